/*
 * Finishes the nickname dialog without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;

/**
 * 取消修改昵称: 关闭对话框
 */
public class NickCancelClickListener extends TrumpetDialogClickListener {

	public NickCancelClickListener(Activity activity) {
		super(activity);
	}
}
