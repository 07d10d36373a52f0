/*
 * Holds a payment result: a message and the amount as a double.
 */
package com.valnonor.sdk.domain;

/**
 * 充值回调信息
 */
public class PaymentCallbackInfo {
	public String msg;
	public double money;
}
