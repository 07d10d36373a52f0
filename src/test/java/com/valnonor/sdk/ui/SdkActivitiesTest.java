/*
 * Robolectric tests for the SDK's web and dialog activities, run against a local StubServer. The
 * notice page must hand a login result back through its static listener whichever of three ways
 * closes it. The nick dialog must check its input and report the new nick, and the recharge page
 * must render its order and close with result code 300.
 */
package com.valnonor.sdk.ui;

import static com.zalvidor.shentu.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valnonor.sdk.domain.CloseWindowJavaScriptInterface;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.zalvidor.shentu.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SdkActivitiesTest {

    /**
     * Started once per class; the notice and nick tests wait for requests recorded in
     * StubServer.requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * Points the intent at the activity class; setup then runs create, start and resume before the
     * instance is returned.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Each notice activity gets the same extras, so every login callback in the first test must
     * carry alice, s1 and the same time.
     */
    private static NoticeWebviewActivity startNotice() {
        return start(NoticeWebviewActivity.class, new Intent().putExtra("url", "http://127.0.0.1/notice.html")
                .putExtra("id", "7").putExtra("username", "alice").putExtra("sign", "s1").putExtra("time", 1700000000L));
    }

    @Test
    public void noticeLoadsReportsAndHandsLoginOnBackCloseAndScript() throws Exception {
        final List<LogincallBack> calls = new ArrayList<LogincallBack>();
        // The listener is static, so it collects the callbacks of all three notice activities
        // started below.
        NoticeWebviewActivity.setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack call) {
                calls.add(call);
            }
        });
        NoticeWebviewActivity back = startNotice();
        WebView webView = back.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/notice.html", shadowOf(webView).getLastLoadedUrl());
        // Loading the page also reports the notice to the server with id and username; the wait
        // covers that background request.
        waitFor(() -> StubServer.requests.contains("/sdk/notice?id=7&username=alice"));
        back.onBackPressed();

        NoticeWebviewActivity close = startNotice();
        close.findViewById(R.id.valnonor_dialog_close).performClick();

        NoticeWebviewActivity script = startNotice();
        WebView scriptView = script.findViewById(R.id.webview);
        ((CloseWindowJavaScriptInterface) shadowOf(scriptView).getJavascriptInterface("ttw_w")).closeWindow();
        waitFor(() -> script.isFinishing());

        assertTrue(back.isFinishing() && close.isFinishing());
        // Back key, close button and script each produced exactly one callback.
        assertEquals(3, calls.size());
        for (LogincallBack call : calls) {
            assertEquals("alice", call.username);
            assertEquals("s1", call.sign);
            assertEquals(1700000000L, call.logintime);
        }
    }

    @Test
    public void trumpetDialogCloses() {
        TrumpetDialog dialog = start(TrumpetDialog.class, new Intent());
        dialog.findViewById(R.id.button).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void nickDialogRefusesEmptyNickAndReturnsTheNewOne() throws Exception {
        Intent intent = new Intent().putExtra("username", "alice").putExtra("gid", "3").putExtra("nick", "老王");
        final TrumpetNickDialog dialog = start(TrumpetNickDialog.class, intent);
        assertEquals("老王", ((TextView) dialog.findViewById(R.id.nick_1)).getText().toString());
        EditText input = dialog.findViewById(R.id.nick_2);

        // An empty field is refused at once with a toast; whitespace only is refused after a wait
        // and leaves the dialog open.
        dialog.findViewById(R.id.button).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        input.setText("  ");
        dialog.findViewById(R.id.button).performClick();
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isFinishing());

        input.setText("小李");
        dialog.findViewById(R.id.button).performClick();
        waitFor(() -> dialog.isFinishing());
        // A valid nick finishes with RESULT_OK and the nick in the result intent, and the server
        // must have received it encoded into the query.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals("小李", shadowOf(dialog).getResultIntent().getStringExtra("nick"));
        assertTrue(StubServer.requests.contains("/sdk/nick?username=alice&gid=3&nick=%E5%B0%8F%E6%9D%8E"));

        TrumpetNickDialog cancelled = start(TrumpetNickDialog.class, intent);
        // The cancel button, id cancle, closes the dialog without any of these checks.
        cancelled.findViewById(R.id.cancle).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void rechargeLoadsTheChargePageForItsOrderAndClosesWith300() throws Exception {
        Intent intent = new Intent().putExtra("price", 6.0).putExtra("username", "alice").putExtra("cid", "1001")
                .putExtra("productdesc", "60元宝").putExtra("roleid", "r1").putExtra("serverid", "101")
                .putExtra("attach", "x").putExtra("type", "alipay");
        ZhangYiPayActivity pay = start(ZhangYiPayActivity.class, intent);
        final WebView webView = pay.findViewById(R.id.wv_content);
        // The charge page is loaded as data with a base URL once it is ready, so the test polls
        // for it.
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // The order number must have at least 17 digits, and the price 6.0 must appear as "6.0 元"
        // next to the product and role.
        assertTrue(page, page.matches("(?s).*订单号: \\d{17,}.*商品: 60元宝.*金额: 6\\.0 元.*角色: r1 服务器: 101.*状态: 未支付.*"));

        // An unrelated key such as volume up must not close the page.
        pay.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(pay.isFinishing());
        pay.findViewById(R.id.tv_back).performClick();
        ZhangYiPayActivity close = start(ZhangYiPayActivity.class, intent);
        close.findViewById(R.id.iv_cancel).performClick();
        ZhangYiPayActivity back = start(ZhangYiPayActivity.class, intent);
        back.onBackPressed();
        // Back text, cancel icon and the back key all finish the page with result code 300.
        for (ZhangYiPayActivity activity : new ZhangYiPayActivity[] { pay, close, back }) {
            assertTrue(activity.isFinishing());
            assertEquals(300, shadowOf(activity).getResultCode());
        }
    }
}
