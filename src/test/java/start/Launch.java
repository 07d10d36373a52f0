/*
 * Runs the launcher activity and three SDK activities under Robolectric against the local
 * StubServer, and prints what each one shows instead of asserting anything. launcher builds
 * MainActivity, waits until the server-group grid has entries or a toast appears, then dumps the
 * visible view tree and any showing dialog through print. sdk starts each SDK activity through
 * start with the extras it reads, drives it by setting text and clicking, and waits for a server
 * request, the activity finishing, or the WebView's loaded data before printing. Each test calls
 * StubServer.start first; it returns early when the server is already running.
 */
package start;

import static com.zalvidor.shentu.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.ui.NoticeWebviewActivity;
import com.valnonor.sdk.ui.TrumpetNickDialog;
import com.valnonor.sdk.ui.ZhangYiPayActivity;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * The program's start and the SDK example of the README, run under Robolectric with the stand-in
 * server: mvn -B -q test -Dtest='Launch#launcher' (or #sdk). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launcher() throws Exception {
        StubServer.start();
        final MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Either outcome ends the wait, so a run that ends in a toast instead of a filled grid
        // still prints its screen.
        waitFor(() -> ((AdapterView<?>) launcher.findViewById(R.id.GridViewServerGroup)).getCount() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        System.out.println("== screen after the update ==");
        print(launcher.getWindow().getDecorView());
        // getTextOfLatestToast gives null when no toast has been shown, so this line prints only
        // when one was.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The latest dialog can be one that was already dismissed, so isShowing is checked before
        // its window is dumped.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog ==");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
    }

    /**
     * Walks the tree depth-first and skips hidden views together with their children. AdapterView
     * is tested before ViewGroup because an adapter view is also a ViewGroup, and its adapter
     * items should be printed rather than its recycled child views. A TextView with empty text
     * prints nothing, since it is not a ViewGroup.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  [" + list.getItemAtPosition(i) + "]");
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void sdk() throws Exception {
        StubServer.start();
        // The listener is set on the class before the activity starts, so it is in place for any
        // login hand-off the notice screen makes.
        NoticeWebviewActivity.setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack call) {
                System.out.println("login handed on: " + call.username + " " + call.logintime + " " + call.sign);
            }
        });
        NoticeWebviewActivity notice = start(NoticeWebviewActivity.class, new Intent().putExtra("url", "http://127.0.0.1/notice.html")
                .putExtra("id", "7").putExtra("username", "alice").putExtra("sign", "s1").putExtra("time", 1700000000L));
        // Waits until the stub server has recorded at least one request before printing the
        // recorded list.
        waitFor(() -> StubServer.requests.size() > 0);
        System.out.println("notice shown, server told: " + StubServer.requests);
        notice.findViewById(R.id.valnonor_dialog_close).performClick();

        final TrumpetNickDialog nick = start(TrumpetNickDialog.class, new Intent().putExtra("username", "alice").putExtra("gid", "3").putExtra("nick", "老王"));
        ((EditText) nick.findViewById(R.id.nick_2)).setText("小李");
        nick.findViewById(R.id.button).performClick();
        // finish sets isFinishing, and the result intent set before it is then read back from the
        // shadow.
        waitFor(() -> nick.isFinishing());
        System.out.println("nick result: " + shadowOf(nick).getResultIntent().getStringExtra("nick"));

        ZhangYiPayActivity pay = start(ZhangYiPayActivity.class, new Intent().putExtra("price", 6.0).putExtra("username", "alice")
                .putExtra("cid", "1001").putExtra("productdesc", "60元宝").putExtra("roleid", "r1").putExtra("serverid", "101").putExtra("type", "alipay"));
        final WebView page = pay.findViewById(R.id.wv_content);
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call; it stays null
        // until the activity loads the page that way.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        System.out.println("charge page: " + shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    /**
     * setClass targets the intent at the given activity, and setup drives it through create, start
     * and resume so its views are ready to use.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }
}
