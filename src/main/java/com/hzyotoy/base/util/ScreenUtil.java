/*
 * Holds the screen pixel width that UIUtil divides by 1280 to scale design sizes; the default of
 * 1280 leaves sizes unchanged.
 */
package com.hzyotoy.base.util;

public class ScreenUtil {
    /**
     * 屏幕的实际像素宽度, 启动页按屏幕设置
     */
    public static int sRealPixelWidth = 1280;
}
