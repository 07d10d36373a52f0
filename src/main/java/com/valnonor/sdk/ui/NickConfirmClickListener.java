/*
 * Sends the typed nickname, with the dialog's username and gid, to the server's nick path in a
 * background task. On status 1 it returns the server's nick as the RESULT_OK extra "nick" and
 * closes the dialog. Otherwise it shows the server's msg, or a network error text when the reply
 * is missing or not JSON.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 提交新昵称: 成功时把新昵称作为结果返回并关闭, 否则提示服务器的消息
 */
public class NickConfirmClickListener implements View.OnClickListener {
	private TrumpetNickDialog activity;

	public NickConfirmClickListener(TrumpetNickDialog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String nick = activity.nickInput.getText().toString();
		// Empty input is stopped here, before any request is made.
		if (nick.length() == 0) {
			Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show();
			return;
		}
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// This runs off the UI thread because request opens a network stream.
				return NoticeLoadTask.request(activity, "nick", "username", activity.username, "gid",
						activity.gid, "nick", nick);
			}

			@Override
			protected void onPostExecute(String result) {
				JSONObject json = null;
				try {
					// A null result from a failed request makes the constructor throw, and the
					// catch below absorbs it.
					json = new JSONObject(result);
				} catch (Exception e) {
					// 没有应答或不是 JSON: 按网络异常提示
				}
				// optInt returns 0 when status is missing, so only an explicit 1 counts as
				// success.
				if (json != null && json.optInt("status") == 1) {
					// The extra carries the nickname from the reply, not the typed text.
					activity.setResult(Activity.RESULT_OK, new Intent().putExtra("nick", json.optString("nick")));
					activity.finish();
				} else {
					Toast.makeText(activity, json != null ? json.optString("msg") : "网络异常, 请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
}
