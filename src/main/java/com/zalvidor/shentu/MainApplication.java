/*
 * Application subclass that publishes itself as a static instance. It keeps a list of registered
 * activities so exitApp can finish them all before ending the process. It also provides the device
 * ANDROID_ID, the files directory path and string meta-data from the manifest.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import com.zalvidor.shentu.util.Tools;

import java.util.ArrayList;

public class MainApplication extends Application {

    private static MainApplication instance;
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
    private boolean isLoadSo = false;

    public static MainApplication getInstance() {
        // This is null until the system has run onCreate, so callers such as Config need the
        // application to be created first.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public String getIMEI() {
        // Returns Settings.Secure.ANDROID_ID.
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void addActivity(Activity activity) {
        // Entries stay in the list until exitApp clears it.
        activityList.add(activity);
    }

    /**
     * 结束所有页面并退出进程
     */
    public void exitApp() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Clearing drops the references to the finished activities before the process is killed.
        activityList.clear();
        Process.killProcess(Process.myPid());
    }

    public String getWritablePath() {
        // Internal files directory; DataManager and DownloadManager build their paths under it.
        return getFilesDir().getAbsolutePath();
    }

    public void setLoadSo(boolean isLoadSo) {
        this.isLoadSo = isLoadSo;
    }

    public String getAppMetaDataString(String key, String defValue) {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // Returns defValue when the key is missing or its value is not a String.
                return metaData.getString(key, defValue);
            }
        } catch (Exception e) {
            // A failed lookup falls through to defValue.
            Tools.printExceptionInfo(e);
        }
        return defValue;
    }
}
