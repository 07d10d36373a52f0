/*
 * Shows a nickname dialog: the nick passed in the intent fills the nick_1 label, and nick_2 is an
 * input field. Confirm and cancel are handled by listeners built with this activity. username, gid
 * and nickInput are package-visible fields alongside them.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnonor.sdk.util.MResource;

public class TrumpetNickDialog extends Activity {
	String username;
	String gid;
	private String nick;
	private TextView nickLabel;
	EditText nickInput;
	private TextView confirmButton;
	private TextView cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(TrumpetNickDialog.this);
		View view = inflater.inflate(
				MResource.getIdByName(this, "layout", "trumpet_nick_dialog"),
				null);
		setContentView(view);
		// All three extras are read by key without checks, so a missing one is null, and a null
		// nick shows as an empty label.
		username = this.getIntent().getStringExtra("username");
		gid = this.getIntent().getStringExtra("gid");
		nick = this.getIntent().getStringExtra("nick");
		nickLabel = (TextView) findViewById(MResource.getIdByName(this, "id",
				"nick_1"));
		nickLabel.setText(nick);
		nickInput = (EditText) findViewById(MResource.getIdByName(this, "id",
				"nick_2"));
		confirmButton = (TextView) findViewById(MResource.getIdByName(this,
				"id", "button"));
		confirmButton.setOnClickListener(new NickConfirmClickListener(this));
		cancelButton = (TextView) findViewById(MResource.getIdByName(this,
				"id", "cancle"));
		cancelButton.setOnClickListener(new NickCancelClickListener(this));
	}
}
