/*
 * Title-less dialog that renders the agreement text from Config as HTML and, when the agree button
 * is tapped, stores acceptance in SharedPreference before closing.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.R;
import com.zalvidor.shentu.db.Config;
import com.zalvidor.shentu.db.SharedPreference;

/**
 * 用户协议: 同意后记住, 不再弹出
 */
public class UserProtocolDialog extends Dialog {

    public UserProtocolDialog(Context context) {
        super(context);
        // Must precede setContentView, because Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.st_dialog_user_protocol);
        ((TextView) findViewById(R.id.TextUserProtocol)).setText(Html.fromHtml(Config.getInstance().getUserProtocol()));
        findViewById(R.id.BtnAgreeUserProtocol).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stored before dismiss; LauncherTest reads the flag back through
                // getAccptUserProtocol after the tap.
                SharedPreference.getInstance().setAccptUserProtocol(getContext(), true);
                dismiss();
            }
        });
    }

    public void setDialogWindowAttr() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UIUtil.getVisibleSize(1000);
        // Both sizes go through UIUtil.getVisibleSize instead of being used as raw pixels.
        params.height = UIUtil.getVisibleSize(600);
        getWindow().setAttributes(params);
    }
}
