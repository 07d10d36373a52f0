/*
 * Passes work between the game and the multi-channel SDK in both directions. Calls from the game
 * go through the one shared instance to Sdk.getInstance(), with role and payment details packed
 * into string maps by toMap. Results come back through the listener that init registers, which
 * forwards each event to a static PlatformSDK method, turning only the payment flag into 1 or 0.
 * init has to run before login or pay, since no results reach the game until the listener is set.
 */
package com.zalvidor.shentu.sdk;

import android.app.Activity;

import com.quicksdk.Sdk;
import com.zalvidor.shentu.PlatformSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 多渠道 SDK: 游戏的调用转给渠道 SDK, 渠道 SDK 的结果交给游戏 (PlatformSDK 的 native 回调)
 */
public class QuickDelegate {

    /**
     * Created on the first getInstance call and then kept; nothing here clears it.
     */
    private static QuickDelegate instance;

    public static QuickDelegate getInstance() {
        if (instance == null) {
            instance = new QuickDelegate();
        }
        return instance;
    }

    /**
     * Each callback passes its arguments straight on, so their order must match the PlatformSDK
     * method signatures.
     */
    public void init() {
        Sdk.getInstance().setListener(new Sdk.Listener() {

            @Override
            public void onLogin(boolean isSuccess, String userID, String token, String timeStamp, String nickName, String extrasParams) {
                PlatformSDK.onQuickLogin(isSuccess, userID, token, timeStamp, nickName, extrasParams);
            }

            @Override
            public void onSwitchAccount(boolean isSuccess, String userID, String token, String timeStamp, String nickName, String extrasParams) {
                PlatformSDK.onQuickSwitchAccount(isSuccess, userID, token, timeStamp, nickName, extrasParams);
            }

            @Override
            public void onLogout() {
                PlatformSDK.onLogout();
            }

            @Override
            public void onPay(boolean isPaid, String orderID) {
                // 1 支付成功, 0 未支付
                PlatformSDK.onPayResult(isPaid ? 1 : 0, orderID);
            }

            @Override
            public void onExit() {
                PlatformSDK.onExit();
            }
        });
    }

    public void doLogin(Activity activity) {
        Sdk.getInstance().login(activity);
    }

    public void doLogout(Activity activity) {
        Sdk.getInstance().logout(activity);
    }

    /**
     * Sends role info as a map of 17 named string entries, with isEnterServer passed separately.
     * Empty or null values are stored as given, so the SDK receives every key even when the game
     * has no value for it.
     */
    public void setData(Activity activity, boolean isEnterServer, String roleID, String roleName, String roleLev,
            String serverID, String serverName, String balance, String vip, String notyParty, String createTime,
            String folderID, String roleGender, String rolePower, String partyRoleID, String partyRoleName, String professionID,
            String profession, String friendlist) {
        Sdk.getInstance().setRoleInfo(activity, isEnterServer, toMap("roleID", roleID, "roleName", roleName,
                "roleLev", roleLev, "serverID", serverID, "serverName", serverName, "balance", balance, "vip", vip,
                "notyParty", notyParty, "createTime", createTime, "folderID", folderID, "roleGender", roleGender,
                "rolePower", rolePower, "partyRoleID", partyRoleID, "partyRoleName", partyRoleName,
                "professionID", professionID, "profession", profession, "friendlist", friendlist));
    }

    public void exit(Activity activity) {
        Sdk.getInstance().exit(activity);
    }

    /**
     * Packs the order into 14 string entries; multiple and amount become text through
     * String.valueOf, so a multiple of 1 and an amount of 6.0 arrive as "1" and "6.0".
     */
    public void pay(Activity activity, String roleID, String roleName, String roleLev, String serverID, String serverName,
            String balance, String vip, String partyName, String orderID, String goodName, String goodID, int multiple,
            double amount, String extrasParams) {
        Sdk.getInstance().pay(activity, toMap("roleID", roleID, "roleName", roleName, "roleLev", roleLev,
                "serverID", serverID, "serverName", serverName, "balance", balance, "vip", vip, "partyName", partyName,
                "orderID", orderID, "goodName", goodName, "goodID", goodID, "multiple", String.valueOf(multiple),
                "amount", String.valueOf(amount), "extrasParams", extrasParams));
    }

    public int getChannelType() {
        return Sdk.getInstance().getChannelType();
    }

    public String getExtrasConfig(String key) {
        return Sdk.getInstance().getExtrasConfig(key);
    }

    public boolean isFunctionSupported(int funcType) {
        return Sdk.getInstance().isFunctionSupported(funcType);
    }

    public void callFunction(Activity activity, int funcType) {
        Sdk.getInstance().callFunction(activity, funcType);
    }

    /**
     * Takes arguments as alternating key and value, so ("a", "1", "b", "2") gives {a=1, b=2}. The
     * loop needs both i and i + 1 in range, so an odd trailing key is dropped, and a repeated key
     * keeps its last value because HashMap.put overwrites.
     */
    private static Map<String, String> toMap(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
