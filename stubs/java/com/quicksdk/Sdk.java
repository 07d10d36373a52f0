/*
 * Stand-in for the channel sign-in and billing SDK (no sign-in or billing service is rebuilt):
 * login answers a local guest account made from the device's id, pay answers unpaid, logout and
 * exit answer at once, switch account is the one extra function. Each call is logged under the
 * tag "Sdk".
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Sdk {
    public static final int FUNC_SWITCH_ACCOUNT = 1;
    public static final int CHANNEL_TYPE_GUEST = 0;

    public interface Listener {
        void onLogin(boolean isSuccess, String userID, String token, String timeStamp, String nickName, String extrasParams);

        void onSwitchAccount(boolean isSuccess, String userID, String token, String timeStamp, String nickName, String extrasParams);

        void onLogout();

        void onPay(boolean isPaid, String orderID);

        void onExit();
    }

    private static Sdk instance;
    private Listener listener;
    private final Map<String, String> extrasConfig = new HashMap<String, String>();

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void init(Activity activity, String productCode, String productKey) {
        extrasConfig.put("product_code", productCode);
        log("init " + productCode + " " + productKey);
    }

    public void login(Activity activity) {
        listener.onLogin(true, guestId(activity), "guest-token", String.valueOf(System.currentTimeMillis() / 1000), "游客", "");
    }

    public void logout(Activity activity) {
        listener.onLogout();
    }

    public void setRoleInfo(Activity activity, boolean isEnterServer, Map<String, String> roleInfo) {
        log("setRoleInfo " + isEnterServer + " " + roleInfo);
    }

    public void pay(Activity activity, Map<String, String> order) {
        log("pay " + order);
        listener.onPay(false, order.get("orderID"));
    }

    public void exit(Activity activity) {
        listener.onExit();
    }

    public int getChannelType() {
        return CHANNEL_TYPE_GUEST;
    }

    public String getExtrasConfig(String key) {
        return extrasConfig.get(key);
    }

    public boolean isFunctionSupported(int funcType) {
        return funcType == FUNC_SWITCH_ACCOUNT;
    }

    public void callFunction(Activity activity, int funcType) {
        if (funcType == FUNC_SWITCH_ACCOUNT) {
            listener.onSwitchAccount(true, guestId(activity), "guest-token", String.valueOf(System.currentTimeMillis() / 1000), "游客", "");
        }
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + " " + resultCode);
    }

    private static String guestId(Activity activity) {
        return "guest-" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static void log(String message) {
        Log.i("Sdk", message);
    }
}
