/*
 * Keeps links followed on the charge page inside its WebView, as PreloadWebViewClient does.
 */
package com.valnonor.sdk.ui;

public class ChargeWebViewClient extends PreloadWebViewClient {

	public ChargeWebViewClient(ZhangYiPayActivity activity) {
		super(activity);
	}
}
