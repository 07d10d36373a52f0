/*
 * Logging under one tag, splitting of semicolon-separated URL lists, and the current Unix time in
 * seconds as text.
 */
package com.zalvidor.shentu.util;

import android.util.Log;

import java.util.ArrayList;

public class Tools {

    /**
     * GameTest and LauncherTest look up log lines under this tag.
     */
    private static final String TAG = "shentu";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    /**
     * 把以 ";" 分隔的多个镜像地址依次加入 list
     */
    public static void splitUrlToList(String url, ArrayList<String> list) {
        // Pieces are trimmed and blank ones skipped, so "a; ;b" adds "a" and "b"; the list is
        // appended to, not cleared.
        for (String s : url.split(";")) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
    }

    /**
     * 当前 unix 时间, 单位秒
     */
    public static String getUnixTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
