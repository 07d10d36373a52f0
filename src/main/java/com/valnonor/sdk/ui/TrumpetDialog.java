/*
 * Shows the trumpet_dialog layout as a full activity and wires its single button to a
 * TrumpetDialogClickListener built with this activity. The layout and the view id are both looked
 * up by name through MResource.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

public class TrumpetDialog extends Activity {

	private TextView button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(TrumpetDialog.this);
		View view = inflater.inflate(
				MResource.getIdByName(this, "layout", "trumpet_dialog"), null);
		setContentView(view);
		button = (TextView) findViewById(MResource.getIdByName(this, "id",
				"button"));
		button.setOnClickListener(new TrumpetDialogClickListener(this));
	}
}
