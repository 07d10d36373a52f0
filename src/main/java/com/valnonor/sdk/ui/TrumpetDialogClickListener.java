/*
 * Closes the given activity on click; NickCancelClickListener reuses this for its cancel button.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.view.View;

public class TrumpetDialogClickListener implements View.OnClickListener {
	private Activity activity;

	public TrumpetDialogClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
