/*
 * Robolectric tests for the launcher, run against a local StubServer, that drive the real update
 * sequence and the server-selection layout through clicks and grid item clicks. They cover the
 * group, server and recent-login grids, the content tabs, the agreement and contact dialogs, the
 * checks before starting, merged and removed servers, and the hidden test group. GlobalStatus and
 * the list singletons outlive each test, so setup resets the values the tests depend on.
 */
package com.zalvidor.shentu.ui.activity;

import static com.zalvidor.shentu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvidor.shentu.R;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.db.SharedPreference;
import com.zalvidor.shentu.ui.dialog.ServiceCenterDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private MainActivity launcher;

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** The launcher as the program starts it, once its update sequence has shown the groups. */
    @Before
    public void start() throws Exception {
        // sServerID and the test-group flag are static, so without this reset a previous test's
        // choice would carry over.
        GlobalStatus.sServerID = 0;
        OEMServerList.getInstance().setShowTestServer(false);
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The update sequence runs in the background, and groups appear only after it finishes.
        waitFor(() -> grid(R.id.GridViewServerGroup).getAdapter().getCount() > 0);
    }

    private GridView grid(int id) {
        return launcher.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        launcher.findViewById(id).performClick();
    }

    /**
     * Joins the adapter's items with single spaces, for example "经典版 怀旧版".
     */
    private static String titles(GridView grid) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.append(grid.getAdapter().getItem(i)).append(' ');
        }
        return titles.toString().trim();
    }

    /**
     * The array lets the lambda store the intent; getNextStartedActivity removes it from the
     * queue, so each call sees the next start.
     */
    private Intent startedGame() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        assertEquals(AppActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void startUpdatesAndShowsGroupsVersionsAndAgreement() {
        // Only the two normal groups show while setShowTestServer is false.
        assertEquals("经典版 怀旧版", titles(grid(R.id.GridViewServerGroup)));
        assertEquals("App v1.0.0", text(R.id.LabelAppVersion3));
        assertEquals("Nav v1.0.3", text(R.id.LabelSoVersion3));
        assertEquals("1001", ServerList.getInstance().getMapValue("m_AgentID"));
        // The agent list URL carries the channel, a Unix time in seconds and a 32-digit uppercase
        // hex sign.
        assertTrue(AppInfo.getInstance().getAgentListUrl().matches(".*/agentlist\\.xml\\?channel=1&unixtime=\\d+&sign=[0-9A-F]{32}"));

        // The agreement dialog is showing after start; agreeing closes it and stores acceptance.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof UserProtocolDialog && agreement.isShowing());
        agreement.findViewById(R.id.BtnAgreeUserProtocol).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(SharedPreference.getInstance().getAccptUserProtocol(launcher));

        click(R.id.BtnContactUs);
        Dialog contact = ShadowDialog.getLatestDialog();
        assertTrue(contact instanceof ServiceCenterDialog && contact.isShowing());
        contact.findViewById(R.id.BtnServiceCenterClose).performClick();
        assertFalse(contact.isShowing());
    }

    @Test
    public void stoppedServerToastsTheFailedStep() throws Exception {
        // With the server down and an OEM list that has no groups, the update fails and the toast
        // names the failed step.
        StubServer.stop();
        try {
            File noGroups = File.createTempFile("oem", ".xml");
            noGroups.deleteOnExit();
            Files.writeString(noGroups.toPath(), "<OEMServerList/>");
            OEMServerList.getInstance().parseXML(noGroups);
            launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("CLIENT_VERSION_DOWN"));
            // Even then, two clicks on the recent tab still show its grid.
            click(R.id.Btn1);
            click(R.id.Btn1);
            assertEquals(View.VISIBLE, grid(R.id.GridViewLoginedServer).getVisibility());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void groupServersAndContentPages() {
        // Picking a group shows its servers and selects the first one, 101, along with the group's
        // app id.
        grid(R.id.GridViewServerGroup).performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, grid(R.id.GridViewServer).getVisibility());
        assertEquals("经典一区 经典二区", titles(grid(R.id.GridViewServer)));
        assertEquals(101, GlobalStatus.sServerID);
        assertEquals("10001", GlobalStatus.sGroupAppID);
        assertEquals("经典版", text(R.id.Btn0));
        assertEquals("版本公告", text(R.id.Btn1));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.Btn4).getVisibility());
        grid(R.id.GridViewServer).performItemClick(null, 1, 1);
        assertEquals(102, GlobalStatus.sServerID);

        // Btn1 to Btn3 show the notice, ban rules and guide in the same text view, and Btn0 goes
        // back to the servers.
        click(R.id.Btn1);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.SViewEdition).getVisibility());
        assertEquals("经典版公告\n每周三维护", text(R.id.textContent));
        click(R.id.Btn2);
        assertTrue(text(R.id.textContent).startsWith("封号规则"));
        click(R.id.Btn3);
        assertTrue(text(R.id.textContent).startsWith("游戏攻略"));
        click(R.id.Btn0);
        assertEquals(View.VISIBLE, grid(R.id.GridViewServer).getVisibility());
        click(R.id.Btn4);
        // Back at the groups, the label asks for a group again and Btn2 is hidden.
        assertEquals(View.VISIBLE, grid(R.id.GridViewServerGroup).getVisibility());
        assertEquals("请先选版本", text(R.id.Btn0));
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.Btn2).getVisibility());
    }

    @Test
    public void startGameChecksAgreementAndServerThenStartsAndRemembersIt() throws Exception {
        ((CheckBox) launcher.findViewById(R.id.CheckBoxUserProtocol3)).setChecked(false);
        click(R.id.BtnStartGame);
        assertEquals("请勾选同意下方的服务协议, 才可进入游戏哦", ShadowToast.getTextOfLatestToast());
        ((CheckBox) launcher.findViewById(R.id.CheckBoxUserProtocol3)).setChecked(true);
        click(R.id.BtnStartGame);
        assertEquals("请先选择一个游戏版本", ShadowToast.getTextOfLatestToast());

        // Starting group 1 and then group 0 puts the later one first in the recent list.
        grid(R.id.GridViewServerGroup).performItemClick(null, 1, 1);
        click(R.id.BtnStartGame);
        startedGame();
        click(R.id.Btn4);
        grid(R.id.GridViewServerGroup).performItemClick(null, 0, 0);
        click(R.id.BtnStartGame);
        startedGame();

        click(R.id.Btn4);
        click(R.id.Btn1);
        assertEquals(View.VISIBLE, grid(R.id.GridViewLoginedServer).getVisibility());
        assertEquals("经典一区 怀旧一区", titles(grid(R.id.GridViewLoginedServer)));
        // Opening the recent tab selects its first entry.
        assertEquals(101, GlobalStatus.sServerID);
        grid(R.id.GridViewLoginedServer).performItemClick(null, 1, 1);
        assertEquals(201, GlobalStatus.sServerID);
        // Picking a recent entry also restores its resource type.
        assertEquals("nostalgia", GlobalStatus.sResourceType);
    }

    /** Server 100 was merged into 101; server 999 is gone. Both stay in the recent logins without a row. */
    @Test
    public void mergedServerStartsTheServerItWentInto() throws Exception {
        // Recent order is merged 100, removed 999, then 201; opening the tab selects 100.
        SharedPreference.getInstance().setRecentLoginServerList(launcher,
                "[{\"ServerID\":\"100\",\"ServerName\":\"老一区\",\"Res\":\"classic\"},{\"ServerID\":\"999\",\"ServerName\":\"旧区\",\"Res\":\"classic\"},"
                + "{\"ServerID\":\"201\",\"ServerName\":\"怀旧一区\",\"Res\":\"nostalgia\"}]");
        click(R.id.Btn1);
        click(R.id.BtnStartGame);
        startedGame();
        // Starting from 100 enters 101 instead, and 101 takes its place at the top of the recent
        // list.
        assertEquals(101, GlobalStatus.sServerID);
        assertEquals("101", RecentLoginServerList.getInstance().getArrayList().get(0).get("ServerID"));

        click(R.id.Btn0);
        click(R.id.Btn1);
        assertEquals("经典一区 怀旧一区", titles(grid(R.id.GridViewLoginedServer)));
        grid(R.id.GridViewLoginedServer).performItemClick(null, 1, 1);
        assertEquals(201, GlobalStatus.sServerID);

        // With only the removed server left, start shows the not-found toast instead of starting
        // the game.
        SharedPreference.getInstance().setRecentLoginServerList(launcher, "[{\"ServerID\":\"999\",\"ServerName\":\"旧区\",\"Res\":\"classic\"}]");
        click(R.id.Btn0);
        click(R.id.Btn1);
        click(R.id.BtnStartGame);
        assertEquals("该游戏版本已不存在, 请重新选择", ShadowToast.getTextOfLatestToast());
    }

    /** Five taps within 2 s on the screen (below the right buttons) show the test group; its server gets the test library, which the game then loads. */
    @Test
    public void fiveTapsShowTestServersWhoseGameLoadsTheTestLibrary() throws Exception {
        View screen = launcher.getLayout();
        // Five ACTION_DOWN events near the right edge at half height, sent back to back so they
        // fall within the time window.
        for (int i = 0; i < 5; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, screen.getWidth() - 2, screen.getHeight() / 2, 0));
        }
        // The test group is added third, and the server grid opens.
        assertEquals("经典版 怀旧版 内部测试", titles(grid(R.id.GridViewServerGroup)));
        assertEquals(View.VISIBLE, grid(R.id.GridViewServer).getVisibility());
        click(R.id.Btn4);
        grid(R.id.GridViewServerGroup).performItemClick(null, 2, 2);
        assertEquals(901, GlobalStatus.sServerID);
        click(R.id.BtnStartGame);
        Intent game = startedGame();

        // The game is started with the launcher's intent, so it must log the testso library path
        // instead of the normal so path.
        Robolectric.buildActivity(AppActivity.class, game).setup();
        String library = launcher.getFilesDir() + "/testso/armeabi-v7a/libcocos2dcpp.so";
        boolean loaded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("shentu")) {
            loaded |= item.msg.equals("path = " + library);
        }
        assertTrue(loaded);
    }
}
