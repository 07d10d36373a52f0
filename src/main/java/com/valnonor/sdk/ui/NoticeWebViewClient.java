/*
 * Keeps links followed on the notice page inside its WebView, as PreloadWebViewClient does.
 */
package com.valnonor.sdk.ui;

public class NoticeWebViewClient extends PreloadWebViewClient {

	public NoticeWebViewClient(NoticeWebviewActivity activity) {
		super(activity);
	}
}
