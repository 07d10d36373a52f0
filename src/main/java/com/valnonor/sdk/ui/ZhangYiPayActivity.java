/*
 * Hosts a recharge page in a WebView. onCreate copies the payment details from the intent into
 * fields, generates a new order id, sets a ChargeWebViewClient and starts a ChargeLoadTask to load
 * the page. Each user exit path (the back and close controls, the back key with no page history,
 * and system back) sets result code 300 before finishing.
 */
package com.valnonor.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnonor.sdk.domain.PaymentCallbackInfo;
import com.valnonor.sdk.util.MResource;

import java.util.Random;

public class ZhangYiPayActivity extends Activity implements View.OnClickListener {

	/**
	 * Starts as a placeholder: onCreate gives it a message saying it is not an accurate callback,
	 * and sets money to 0.
	 */
	private PaymentCallbackInfo callbackInfo = new PaymentCallbackInfo();// 充值回调信息

	WebView webView;
	String channelId;
	double price;
	double costPrice;
	double discount;
	String username;
	String productDesc;
	String callbackUrl;
	String roleId;
	String serverId;
	String attach;
	String account;
	String orderId;
	String payType;
	private TextView titleView;
	private TextView backButton;
	private ImageView closeButton;

	// 根据系统当前时间和1000~9999的随机数生成订单号
	private String generateOrderId() {
		// nextInt(9999) gives 0..9998, and % 9000 + 1000 folds that into 1000..9999; for example,
		// 9500 becomes 500 + 1000 = 1500. These four digits are appended to the current time in
		// milliseconds.
		Random rand = new Random();
		int code = rand.nextInt(9999);
		code = code % 9000 + 1000;
		return "" + System.currentTimeMillis() + code;
	}

	private String payId;

	private void loadChargePage() {
		new ChargeLoadTask(this).execute();
	}

	@Override
	public void onBackPressed() {
		setResult(300);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backButton.getId()) {
			setResult(300);
			finish();
		}
		if (v.getId() == closeButton.getId()) {
			setResult(300);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getApplication(), "layout",
				"valnonor_sdk_float_web"));
		Intent intent = getIntent();
		// A missing price, discount or cost_price defaults to 1, not 0.
		price = intent.getDoubleExtra("price", 1);
		discount = intent.getDoubleExtra("discount", 1);
		costPrice = intent.getDoubleExtra("cost_price", 1);
		payId = intent.getStringExtra("payid");
		username = intent.getStringExtra("username");
		// account and username both come from the same username extra.
		account = intent.getStringExtra("username");
		// 用户数据
		channelId = intent.getStringExtra("cid");
		productDesc = intent.getStringExtra("productdesc");
		callbackUrl = intent.getStringExtra("fcallbackurl");
		roleId = intent.getStringExtra("roleid");
		serverId = intent.getStringExtra("serverid");
		attach = intent.getStringExtra("attach");
		orderId = generateOrderId();
		payType = intent.getStringExtra("type");
		callbackInfo.msg = "这不是准确回调";
		callbackInfo.money = 0;

		webView = (WebView) findViewById(MResource.getIdByName(getApplication(),
				"id", "wv_content"));
		backButton = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_back"));
		closeButton = (ImageView) findViewById(MResource.getIdByName(
				getApplication(), "id", "iv_cancel"));
		titleView = (TextView) findViewById(MResource.getIdByName(
				getApplication(), "id", "tv_charge_title"));
		titleView.setText("充值");

		webView.getSettings().setJavaScriptEnabled(true); // 设置支持js
		webView.getSettings().setLoadsImagesAutomatically(true);// 设置是否加载图片
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new ChargeWebViewClient(this));
		// Runs after the WebView client is set, so the page load goes through that client.
		loadChargePage();
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		setResult(300);
		finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key first steps back through the page history. Only when there is no history
		// does it set 300 and finish. Other keys return false, so default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(300);
			finish();
		}

		return false;
	}

}
