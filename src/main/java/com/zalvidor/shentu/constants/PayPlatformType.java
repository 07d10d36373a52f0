/*
 * Payment platforms, each with the numeric code that value() returns: 1 and 2.
 */
package com.zalvidor.shentu.constants;

public enum PayPlatformType {
    WECHAT(1), ALIPAY(2);

    private final int value;

    PayPlatformType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
