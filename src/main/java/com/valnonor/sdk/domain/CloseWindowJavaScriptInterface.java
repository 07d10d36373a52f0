/*
 * Lets page script close the activity held in ctx the same way the back key does.
 */
package com.valnonor.sdk.domain;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * 网页中的 js 通过 ttw_w.closeWindow() 关闭公告, 与关闭按钮相同
 */
public class CloseWindowJavaScriptInterface {
	/**
	 * Must be set before the page calls closeWindow.
	 */
	public Activity ctx;

	@JavascriptInterface
	public void closeWindow() {
		// Methods called from page script run off the UI thread, so the back press is posted to
		// the UI thread.
		ctx.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ctx.onBackPressed();
			}
		});
	}
}
