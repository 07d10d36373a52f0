/*
 * Title-less dialog that shows the service layout and dismisses itself when its close button is
 * tapped; setDialogWindowAttr widens it.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.R;

/**
 * 联系我们: 客服信息与关闭按钮
 */
public class ServiceCenterDialog extends Dialog {

    public ServiceCenterDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.st_dialog_service_center);
        findViewById(R.id.BtnServiceCenterClose).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setDialogWindowAttr() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width changes; the height stays as the window already had it.
        params.width = UIUtil.getVisibleSize(800);
        getWindow().setAttributes(params);
    }
}
