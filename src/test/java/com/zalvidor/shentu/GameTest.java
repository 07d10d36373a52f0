/*
 * Robolectric tests for the game activity and the static PlatformSDK methods it serves. Before
 * each test the native library is copied into the app's files folder and a fresh AppActivity is
 * started. The tests then check device, battery, network, clipboard, media and exit helpers, and
 * that channel calls reach the Sdk log and return its answers.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.ui.activity.AppActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private Application app;
    private File library;
    private AppActivity game;

    /** The native game library at the fallback path that the game start uses when SoInfo names none. */
    @Before
    public void startGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Fixes the Android id, so getUUID has a known value to return.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        library = new File(app.getFilesDir(), "so/armeabi-v7a/libcocos2dcpp.so");
        library.getParentFile().mkdirs();
        // Copied from target/native, replacing any copy left by an earlier test.
        Files.copy(Paths.get("target/native/libcocos2dcpp.so"), library.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SoInfo.getInstance().setSoPath("");
        // Static state shared with other tests is reset before the activity starts.
        GlobalStatus.sServerID = 0;
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Collects the message text of every captured log line for one tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gameStartLoadsTheLibraryAndStartsEverySdk() {
        assertTrue(logs("shentu").contains("path = " + library.getAbsolutePath()));
        assertEquals("so exist " + library.getAbsolutePath(), CrashReport.getUserData(game, "soPath"));
        // The Sdk log must contain init and the onCreate, onStart and onResume lines, in any
        // order.
        assertTrue(logs("Sdk").containsAll(List.of("init 41725160 9f3a6c12", "onCreate", "onStart", "onResume")));
        // The game hides the navigation bar.
        assertTrue((game.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // Level 40 of scale 50 must read as 80 percent (40 * 100 / 50); the looper is idled first
        // so the battery receiver runs.
        game.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(game.getMainLooper()).idle();
        assertEquals(80, PlatformSDK.getBatteryLevel());
        assertTrue(PlatformSDK.batteryIsCharging());
    }

    @Test
    public void deviceAndNetworkInfo() {
        assertEquals("a1b2", PlatformSDK.getUUID());
        assertTrue(PlatformSDK.getDeviceType().startsWith(Build.MANUFACTURER + ":"));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // With Bluetooth unsupported, the middle part of the device type is empty, leaving
        // manufacturer::model.
        assertEquals(Build.MANUFACTURER + "::" + Build.MODEL, PlatformSDK.getDeviceType());
        assertFalse(PlatformSDK.getMacAddress().contains("\n"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // No active network reads as not Wi-Fi; the Wi-Fi network is then set both as the active
        // one and for TYPE_WIFI, after which the signal level reads 5.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(PlatformSDK.isWifiConnected());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertTrue(PlatformSDK.isWifiConnected());
        assertTrue(AppActivity.isWifiConnected());
        assertEquals(5, PlatformSDK.getNetSignalLevel());
    }

    @Test
    public void clipboardHoldsPlainTextOnly() {
        // Both setter forms, with and without an activity, must write text that getClipboardText
        // reads back.
        PlatformSDK.setPasteboardText("abc");
        assertEquals("abc", PlatformSDK.getClipboardText());
        PlatformSDK.setPasteboardText(game, "xyz");
        assertEquals("xyz", PlatformSDK.getClipboardText());
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newRawUri("uri", Uri.parse("http://127.0.0.1/")));
        assertEquals("", PlatformSDK.getClipboardText());
    }

    @Test
    public void appInfoImagesQQGroupAndExit() throws Exception {
        // Version values are read only after setClientVersion fills AppInfo from the activity.
        AppInfo.getInstance().setClientVersion(game);
        assertEquals(1, PlatformSDK.getAppVersion());
        assertEquals("1.0.0", AppInfo.getInstance().getVersionName());
        assertEquals("com.zalvidor.shentu", AppInfo.getInstance().getPackageName());

        File image = new File(app.getCacheDir(), "shot.jpg");
        Files.write(image.toPath(), new byte[] { 1, 2, 3 });
        // Saving copies the image into a 神途 folder on external storage and broadcasts a media
        // scan; a missing source file returns false.
        assertTrue(PlatformSDK.saveImageToSystemMedia(image.getPath()));
        File[] saved = new File(Environment.getExternalStorageDirectory(), "神途").listFiles();
        assertEquals(1, saved.length);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertFalse(PlatformSDK.saveImageToSystemMedia(new File(app.getCacheDir(), "missing.jpg").getPath()));

        // The key passed in must end the data of the activity the call starts.
        assertTrue(PlatformSDK.joinQQGroup("k42"));
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("k42"));

        // exit must both finish the activity and kill the process.
        PlatformSDK.exit();
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Each call reaches the channel or security SDK stand-in and its answer the native library. */
    @Test
    public void channelAndSecurityCallsReachTheNativeGame() {
        PlatformSDK.quickLogin();
        PlatformSDK.callFunction(1);
        PlatformSDK.quickSetData(true, "r1", "hero", "10", "101", "经典一区", "0", "1", "", "0", "", "m", "99", "", "", "1", "war", "");
        // The last Sdk log line shows what setRoleInfo received: the enter flag and the key=value
        // map.
        assertTrue(logs("Sdk").get(logs("Sdk").size() - 1).matches("setRoleInfo true \\{.*roleID=r1.*\\}"));
        PlatformSDK.qucikPay("r1", "hero", "10", "101", "经典一区", "0", "1", "", "o-1", "60元宝", "g1", 1, 6.0, "");
        assertTrue(logs("Sdk").get(logs("Sdk").size() - 1).matches("pay \\{.*orderID=o-1.*\\}"));
        PlatformSDK.quickLogout();
        PlatformSDK.quickExit();
        PlatformSDK.bangcleSetGuid(42L);
        // The channel answers come back unchanged: type 0, a product_code equal to the first value
        // logged at init, and support for function 1.
        assertEquals(0, PlatformSDK.quickGetChannelType());
        assertEquals("41725160", PlatformSDK.quickGetExtrasConfig("product_code"));
        assertTrue(PlatformSDK.quickIsFunctionSupported(1));
    }
}
