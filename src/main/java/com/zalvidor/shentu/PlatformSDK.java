/*
 * Static bridge between a Cocos2d-x game and Android: the engine calls these methods for device
 * details, clipboard, network, battery, media saving, and channel login, payment and exit, and the
 * native methods at the end carry results back into the engine. init must run first with a
 * Cocos2dxActivity, because most methods use the stored activity and would throw a
 * NullPointerException without it. Battery state lives in static fields: other code pushes it in
 * through the setters, and the engine reads it through the getters. Every channel call is
 * forwarded to the QuickDelegate singleton.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zalvidor.shentu.constants.PayPlatformType;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.sdk.QuickDelegate;
import com.zalvidor.shentu.util.FileUtil;
import com.zalvidor.shentu.util.NetUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.File;
import java.io.FileInputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PlatformSDK {

    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every method that needs a Context or the UI thread; it stays null until init runs.
     */
    private static Cocos2dxActivity cocosActivity;
    /**
     * Cached values with no range check: they hold whatever the setters last received, starting at
     * 0 and false.
     */
    private static int batteryLevel = 0;
    /**
     * Stays 0 until some code assigns it; getAppVersion only returns it.
     */
    public static int appVersion = 0;
    private static boolean batteryCharging = false;

    public static void init(Activity activity) {
        // The cast throws ClassCastException if the activity passed is not a Cocos2dxActivity.
        cocosActivity = (Cocos2dxActivity) activity;
    }

    /**
     * 获取UUID
     */
    public static String getUUID() {
        // Delegates to the application singleton's getIMEI; no identifier is generated here.
        return MainApplication.getInstance().getIMEI();
    }

    /**
     * 获取mac address
     */
    public static String getMacAddress() {
        String mac = null;
        String wlan0Path = "sys/class/net/wlan0/address";
        // Reads the eth0 address file first and falls back to wlan0 only when opening or reading
        // it throws.
        try {
            String eth0Path = "sys/class/net/eth0/address";
            FileInputStream fis = new FileInputStream(eth0Path);
            byte[] buffer = new byte[8192];
            int byteCount = fis.read(buffer);
            if (byteCount > 0) {
                mac = new String(buffer, 0, byteCount, "utf-8");
            }

            // If eth0 opens but yields no bytes, the method returns "" here without trying wlan0.
            if (mac == null) {
                fis.close();
                return "";
            }

            fis.close();
        } catch (Exception e) {
            try {
                FileInputStream fis = new FileInputStream(wlan0Path);
                byte[] buffer = new byte[8192];
                int byteCount = fis.read(buffer);
                if (byteCount > 0) {
                    mac = new String(buffer, 0, byteCount, "utf-8");
                }

                fis.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Trims the trailing newline these files end with, so "aa:bb:cc:dd:ee:ff\n" becomes
        // "aa:bb:cc:dd:ee:ff"; a failure on both paths gives "".
        return mac == null ? "" : mac.trim();
    }

    /**
     * 获取设备类型
     */
    public static String getDeviceType() {
        // getDefaultAdapter returns null on devices without Bluetooth, whose name part is then "".
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        String deviceName = bluetoothAdapter == null ? "" : bluetoothAdapter.getName();
        // Joined with colons, so maker "Maker", adapter name "Name" and model "Model1" give
        // "Maker:Name:Model1".
        String deviceType = Build.MANUFACTURER + ":" + deviceName + ":" + Build.MODEL;
        Tools.log("device type = " + deviceType);

        return deviceType;
    }

    /**
     * 判断wifi是否连接
     */
    public static boolean isWifiConnected() {
        // True only when NetUtil reports type 1; any other value counts as not connected to Wi-Fi.
        int curNetType = NetUtil.getNetType(cocosActivity.getBaseContext());
        return (curNetType == 1);
    }

    /**
     * 获取网络信号强度
     */
    public static int getNetSignalLevel() {
        // Used when there is no Wi-Fi or the connection has no BSSID, so those cases report the
        // top level.
        int signalLevel = 5;
        if (isWifiConnected()) {
            WifiManager wifiManager = (WifiManager) cocosActivity.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo.getBSSID() != null) {
                int level = wifiInfo.getRssi();
                // With 6 levels the result runs from 0 to 5, so the default of 5 matches the
                // strongest Wi-Fi reading.
                signalLevel = WifiManager.calculateSignalLevel(level, 6);
            }
        }

        return signalLevel;
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    public static void setBatteryLevel(int level) {
        PlatformSDK.batteryLevel = level;
    }

    public static boolean batteryIsCharging() {
        return batteryCharging;
    }

    public static void setBatteryIsCharging(boolean isCharging) {
        PlatformSDK.batteryCharging = isCharging;
    }

    public static void setPasteboardText(final String text) {
        // Posts the write to the UI thread and returns at once, so a getClipboardText call right
        // after may still see the old text.
        cocosActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) cocosActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", text);
                cm.setPrimaryClip(clipData);
            }
        });
    }

    /**
     * Works like the one-argument form but uses the given activity, so it does not depend on init;
     * a null activity makes it do nothing.
     */
    public static void setPasteboardText(final Activity activity, final String text) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", text);
                    cm.setPrimaryClip(clipData);
                }
            });
        }
    }

    /**
     * Runs on the calling thread, unlike the setters. Returns "" when the clipboard is empty or
     * does not hold plain text, or when its plain-text item holds only a URI or intent.
     */
    public static String getClipboardText() {
        String resultString = "";
        ClipboardManager cm = (ClipboardManager) cocosActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm.hasPrimaryClip()) {
            if (cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // Only the first item of the clip is read; any further items are ignored.
                ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                if (item.getText() != null) {
                    resultString = item.getText().toString();
                }
            }
        }

        return resultString;
    }

    // ////////////////////////////////  支付  ////////////////////////////////
    /**
     * 支付
     */
    public static void pay(int payPlat, String orderInfo) {
        if (payPlat == PayPlatformType.WECHAT.value()) {
        } else if (payPlat == PayPlatformType.ALIPAY.value()) {
        }
    }

    public static boolean hasPayPlatform(int payPlat) {
        return true;
    }

    public static boolean saveImageToSystemMedia(String path) {
        boolean res = false;
        try {
            File file = new File(path);
            if (file.exists()) {
                // Copies into a folder named after the app at the root of external storage, with
                // the current time in milliseconds as the name and .jpg appended whatever the
                // source format, e.g. <external>/<appName>/<millis>.jpg.
                String destPath = Environment.getExternalStorageDirectory() + "/" + AppInfo.getInstance().getAppName()
                        + "/" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                FileUtil.saveFile(path, destPath);
                File destFile = new File(destPath);
                // Success is judged by whether the copy exists, not by anything saveFile returns;
                // only then is the media scanner asked to index it so gallery apps can list it.
                if (destFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile));
                    cocosActivity.sendBroadcast(intent);
                    res = true;
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing app name or storage failure, is logged and
            // reported as false.
            Tools.printExceptionInfo(e);
        }

        return res;
    }
    // ============================ 多渠道 ============================

    public static void quickLogin() {
        // These channel methods forward to the QuickDelegate singleton, passing the stored
        // activity wherever the delegate takes one.
        QuickDelegate.getInstance().doLogin(cocosActivity);
    }

    public static void quickLogout() {
        QuickDelegate.getInstance().doLogout(cocosActivity);
    }

    public static void quickSetData(boolean isEnterServer, String roleID, String roleName, String roleLev,
            String serverID, String serverName, String balance, String vip, String notyParty, String createTime,
            String folderID, String roleGender, String rolePower, String partyRoleID, String partyRoleName, String professionID,
            String profession, String friendlist) {
        // Passes every argument through in the same order; the role fields are strings, so the
        // caller formats any numbers.
        QuickDelegate.getInstance().setData(cocosActivity, isEnterServer, roleID, roleName, roleLev,
                serverID, serverName, balance, vip, notyParty, createTime, folderID, roleGender,
                rolePower, partyRoleID, partyRoleName, professionID, profession, friendlist);
    }

    public static void quickExit() {
        QuickDelegate.getInstance().exit(cocosActivity);
    }

    /**
     * 支付
     */
    public static void qucikPay(String roleID, String roleName, String roleLev,
            String serverID, String serverName, String balance, String vip, String partyName,
            String orderID, String goodName, String goodID, int multiple, double amount,
            String extrasParams) {
        // amount is a double and multiple an int; the other order fields go through as unchanged
        // strings.
        QuickDelegate.getInstance().pay(cocosActivity, roleID, roleName, roleLev,
                serverID, serverName, balance, vip, partyName, orderID, goodName, goodID, multiple, amount, extrasParams);
    }

    public static int quickGetChannelType() {
        return QuickDelegate.getInstance().getChannelType();
    }

    public static String quickGetExtrasConfig(String key) {
        return QuickDelegate.getInstance().getExtrasConfig(key);
    }

    public static boolean quickIsFunctionSupported(int funcType) {
        return QuickDelegate.getInstance().isFunctionSupported(funcType);
    }

    public static void callFunction(int funcType) {
        QuickDelegate.getInstance().callFunction(cocosActivity, funcType);
    }

    // ============================ /多渠道 ============================
    /**
     * 退出游戏
     */
    public static void exit() {
        MainApplication.getInstance().exitApp();
    }

    /**
     * 加入Q群
     */
    public static boolean joinQQGroup(String qqKey) {
        Intent intent = new Intent();
        // The key is appended without URL encoding after an already encoded inner URL, so it must
        // hold only URL-safe characters.
        intent.setData(
                Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqKey));
        boolean success = false;
        try {
            // Throws when no installed app handles this URI scheme; the catch turns that into a
            // false return.
            cocosActivity.startActivity(intent);
            success = true;
        } catch (Exception e) {
            success = false;
        }

        return success;
    }

    public static int getAppVersion() {
        return appVersion;
    }

    public static void bangcleSetGuid(long guid) {
        // Forwards the id unchanged to the BangcleDelegate singleton.
        BangcleDelegate.getInstance().setGuid(guid);
    }

    /**
     * JAVA -> Cocos2d-x 回调函数
     */
    public static native void onLogout();
    /**
     * Implemented in the native library; calling any of these before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void onExit();
    public static native void onPayResult(int type, String orderIDs);
    public static native void onBancleHeartBeat(int paramNum, int paramLen, byte[] vec);
    public static native void onQuickLogin(boolean isSuccess, String userID, String token, String timeStamp, String nickName, String extrasParams);
    public static native void onQuickSwitchAccount(boolean isSuccess, String userID, String token, String timeStamp, String nickName, String extrasParams);
}
