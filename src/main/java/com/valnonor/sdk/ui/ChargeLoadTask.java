/*
 * Sends the order held by ZhangYiPayActivity to the SDK server's charge path on a background
 * thread. It then shows the returned HTML in that activity's WebView, or a toast when the request
 * failed.
 */
package com.valnonor.sdk.ui;

import android.os.AsyncTask;
import android.widget.Toast;

/**
 * 把订单发给 SDK 服务器, 并把它返回的充值页面加载到 WebView
 */
public class ChargeLoadTask extends AsyncTask<Void, Void, String> {
	private ZhangYiPayActivity activity;

	public ChargeLoadTask(ZhangYiPayActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Arguments alternate between name and value, and null fields are sent as empty values;
		// price is sent in its String.valueOf form.
		return NoticeLoadTask.request(activity, "charge", "orderid", activity.orderId,
				"price", String.valueOf(activity.price), "username", activity.username, "cid", activity.channelId,
				"productdesc", activity.productDesc, "roleid", activity.roleId, "serverid", activity.serverId,
				"attach", activity.attach, "type", activity.payType);
	}

	@Override
	protected void onPostExecute(String html) {
		// request returns null only on failure; an empty reply still loads and gives a blank page.
		if (html == null) {
			Toast.makeText(activity, "充值页面加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// This runs on the UI thread, where the WebView may be touched.
		activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
