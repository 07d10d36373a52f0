/*
 * Converts sizes from a 1280-pixel-wide design to the current screen by the ratio
 * ScreenUtil.sRealPixelWidth / 1280. It applies the scaled values to a view's layout params or
 * text size, and also looks up drawable ids by name.
 */
package com.hzyotoy.base.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 界面尺寸按 1280 像素宽的设计稿给出, 按屏幕实际宽度缩放
 */
public class UIUtil {

    public static int getVisibleSize(int designPx) {
        // The result is truncated toward zero: on a 720-pixel-wide screen, 100 design pixels
        // become 100 * 720 / 1280 = 56.25, which is returned as 56.
        return (int) (designPx * ScreenUtil.sRealPixelWidth / 1280F);
    }

    public static void setVisibleWidth(View view, int width) {
        // The view must already have layout params, such as those set when it was inflated inside
        // a parent, because getLayoutParams returns null otherwise.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getVisibleSize(width);
        // Setting the params again makes the view request a new layout with the changed width.
        view.setLayoutParams(params);
    }

    public static void setVisibleSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = getVisibleSize(width);
        params.height = getVisibleSize(height);
        view.setLayoutParams(params);
    }

    public static void setTextSize(TextView view, int px) {
        // The unit is raw pixels, so the already scaled value is not scaled again by screen
        // density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getVisibleSize(px));
    }

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
