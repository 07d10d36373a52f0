/*
 * Reports the active network's ConnectivityManager type constant, or -1 when getActiveNetworkInfo
 * returns null because no network is active.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * 当前网络类型 (ConnectivityManager.TYPE_*, WIFI 为 1), 无网络时为 -1
     */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
