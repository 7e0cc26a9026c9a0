package com.jalnovel.pellavex.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.jalnovel.pellavex.app.Constants;
import com.kelberos.develop.superclass.ParentActivity;

/**
 * 医生资料页（网页），extra uuid 为医生
 */
public class UserinfoActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(Constants.doctor_url + getIntent().getStringExtra("uuid"));
	}
}
