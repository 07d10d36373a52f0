/*
 * Launcher activity: builds the server-list layout as its whole content, starts the client update,
 * and gives other code the layout, short toasts and the start of the game activity.
 */
package com.zalvidor.shentu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.hzyotoy.base.util.ScreenUtil;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.ui.layout.LayoutSingleServerList5;

/**
 * 启动页: 更新客户端, 然后显示选服界面
 */
public class MainActivity extends Activity {

    private LayoutSingleServerList5 layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtil.sRealPixelWidth = getResources().getDisplayMetrics().widthPixels;
        AppInfo.getInstance().setClientVersion(this);
        layout = new LayoutSingleServerList5(this, null);
        setContentView(layout);
        // Runs after setContentView, so the layout already exists while the update proceeds;
        // LauncherTest waits for this update to fill the group grid.
        DownloadManager.getInstance().startUpdate(this);
    }

    public LayoutSingleServerList5 getLayout() {
        return layout;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void startGame() {
        startActivity(new Intent(this, AppActivity.class));
    }
}
