/*
 * Reports to the SDK server that a notice was shown. It also holds request, the shared GET helper
 * that the charge and nickname tasks call. request builds the URL from the valnonor_sdk_url string
 * resource plus a path and name/value pairs, reads the whole reply as text, and turns any failure
 * into null.
 */
package com.valnonor.sdk.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.valnonor.sdk.util.MResource;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 通知 SDK 服务器: 公告 noticeId 已展示给用户
 */
public class NoticeLoadTask extends AsyncTask<Void, Void, String> {
	private NoticeWebviewActivity activity;

	public NoticeLoadTask(NoticeWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Sends the notice id along with the username extra from the intent that started the
		// activity.
		return request(activity, "notice", "id", activity.noticeId, "username",
				activity.getIntent().getStringExtra("username"));
	}

	/**
	 * GET valnonor_sdk_url + path, 参数为 名称, 值, 名称, 值 ...; 返回应答内容, 失败时返回 null
	 */
	static String request(Context context, String path, String... params) {
		try {
			StringBuilder url = new StringBuilder(context.getString(MResource.getIdByName(context, "string",
					"valnonor_sdk_url"))).append(path);
			// Pairs are read two at a time, and a trailing name with no value is skipped. For
			// example, request(ctx, "nick", "username", "a b", "gid", null) yields base +
			// "nick?username=a+b&gid=".
			for (int i = 0; i + 1 < params.length; i += 2) {
				// Names are appended as given; only the values are URL-encoded.
				url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			try (Scanner in = new Scanner(new URL(url.toString()).openStream(), "UTF-8")) {
				// The \A delimiter makes the whole stream a single token, so an empty body gives
				// "" rather than null.
				return in.useDelimiter("\\A").hasNext() ? in.next() : "";
			}
		} catch (Exception e) {
			// Any failure, including a network call made on the main thread, is logged and
			// reported as null.
			Log.e("valnonor_sdk", "request " + path + " failed", e);
			return null;
		}
	}
}
