/*
 * Shows a notice page in a WebView over a background image for the current orientation, with the
 * view sized from the screen density. onCreate reads the notice id and URL from the intent, sizes
 * the view, configures the WebView and a JavaScript bridge, loads the URL and starts a
 * NoticeLoadTask. Pressing back passes login data from the launching intent to the static
 * listener, which must be set beforehand through setLoginListener.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnonor.sdk.domain.CloseWindowJavaScriptInterface;
import com.valnonor.sdk.domain.LogincallBack;
import com.valnonor.sdk.domain.OnLoginListener;
import com.valnonor.sdk.util.MResource;

public class NoticeWebviewActivity extends Activity {
	private WebView webView;
	private double density;
	private ImageView background;
	private ImageView closeButton;
	private String url;
	String noticeId;
	/**
	 * Static, so it holds whichever listener was set last, for every instance, and must be set
	 * before back is pressed.
	 */
	static OnLoginListener loginListener;

	public static void setLoginListener(OnLoginListener loginListener) {
		NoticeWebviewActivity.loginListener = loginListener;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Rebuilds the login result from the launching intent: time defaults to 0 when absent,
		// while sign and username are null when absent. The result goes to loginSuccess before the
		// activity finishes.
		LogincallBack call = new LogincallBack();
		call.logintime = this.getIntent().getLongExtra("time", 0);
		call.sign = this.getIntent().getStringExtra("sign");
		call.username = this.getIntent().getStringExtra("username");
		loginListener.loginSuccess(call);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Same sizing as onCreate, except that any orientation other than landscape is treated as
		// portrait here.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			param.height = (int) (805 * density / 480);
			param.width = (int) (1157 * density / 480);
			background.setImageResource(MResource.getIdByName(this, "drawable",
					"valnonor_notice_heng"));
			webView.setLayoutParams(param);
		} else {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			background.setImageResource(MResource.getIdByName(this, "drawable",
					"valnonor_notice_shu"));
			param.height = (int) (1100 * density / 480);
			param.width = (int) (850 * density / 480);
			webView.setLayoutParams(param);
		}
	}

	/**
	 * 竖屏：1100*850
	 * 横屏:805*1157 480 density/480
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(this, "layout",
				"activity_notice_webview"));
		webView = (WebView) findViewById(MResource.getIdByName(this, "id",
				"webview"));
		background = (ImageView) findViewById(MResource.getIdByName(this, "id",
				"notice_bg"));
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// DENSITY_DEFAULT (160) times the scale factor gives the screen dpi, and the sizes below
		// are designed for 480 dpi. At scale 1.5 (240 dpi), landscape becomes 1157*240/480 = 578
		// wide by 805*240/480 = 402 high, and portrait becomes 425 by 550.
		density = DisplayMetrics.DENSITY_DEFAULT * metric.density;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			param.height = (int) (805 * density / 480);
			param.width = (int) (1157 * density / 480);
			background.setImageResource(MResource.getIdByName(this, "drawable",
					"valnonor_notice_heng"));
			webView.setLayoutParams(param);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) webView.getLayoutParams();
			background.setImageResource(MResource.getIdByName(this, "drawable",
					"valnonor_notice_shu"));
			param.height = (int) (1100 * density / 480);
			param.width = (int) (850 * density / 480);
			webView.setLayoutParams(param);
		}
		noticeId = getIntent().getStringExtra("id");
		url = getIntent().getStringExtra("url");
		closeButton = (ImageView) findViewById(MResource.getIdByName(this, "id",
				"valnonor_dialog_close"));
		closeButton.setOnClickListener(new CloseButtonListener(this));
		webView.setWebViewClient(new PreloadWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持js
		webView.getSettings().setLoadsImagesAutomatically(true);// 设置是否加载图片
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		CloseWindowJavaScriptInterface closeWindowInterface = new CloseWindowJavaScriptInterface();
		closeWindowInterface.ctx = this;
		// Page scripts reach the bridge object under the name ttw_w, and the bridge is given this
		// activity as ctx.
		webView.addJavascriptInterface(closeWindowInterface, "ttw_w");

		// 加载界面
		webView.setWebViewClient(new NoticeWebViewClient(this));
		webView.loadUrl(url);
		new NoticeLoadTask(this).execute();
	}

}
