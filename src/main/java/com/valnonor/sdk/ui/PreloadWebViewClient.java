/*
 * Base WebViewClient that loads each followed link in the same WebView.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的跳转留在 WebView 中打开
 */
public class PreloadWebViewClient extends WebViewClient {
	protected Activity activity;

	public PreloadWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the load was handled here, so no other app is asked to
		// open the link.
		return true;
	}
}
