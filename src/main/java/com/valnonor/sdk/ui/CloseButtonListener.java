/*
 * Makes a click act as a back press on the given activity, so whatever that activity does on back
 * also runs.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.view.View;

/**
 * 关闭公告, 与返回键相同, 登录结果照样交给监听者
 */
public class CloseButtonListener implements View.OnClickListener {
	private Activity activity;

	public CloseButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
