/*
 * Looks up a view id by its resource name in the app's own package at run time.
 */
package com.zalvidor.shentu.util;

import android.content.Context;

public class UIUtil {

    /**
     * 按名称取 view 的 id, 没有时为 0
     */
    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
