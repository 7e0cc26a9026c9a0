package com.jalnovel.pellavex.weidget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求中的等待框
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		this(context, "正在加载...");
	}

	public MyProgressDialog(Context context, String msg) {
		super(context);
		setMessage(msg);
		setCancelable(false);
	}
}
