/*
 * Turns battery broadcasts into a percentage and a charging flag and passes both to PlatformSDK.
 */
package com.zalvidor.shentu.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.zalvidor.shentu.PlatformSDK;

/**
 * 电量(百分比)与是否在充电, 交给 PlatformSDK
 */
public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Converts the level to a percentage: a level of 45 on a scale of 50 gives 45 * 100 / 50 =
        // 90, and missing extras give 0 * 100 / 100 = 0.
        PlatformSDK.setBatteryLevel(level * 100 / scale);
        // A full battery also counts as charging.
        PlatformSDK.setBatteryIsCharging(status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL);
    }
}
