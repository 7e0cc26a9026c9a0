package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalnovel.pellavex.sp.StartData;
import com.jalnovel.pellavex.sp.UserData;
import com.kelberos.develop.superclass.ParentActivity;

/**
 * 启动：已登录进主页，否则进启动页（登录、注册）
 */
public class StartActivity extends ParentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartData.getInstance(this).save();
		Class<?> next = UserData.getInstance(this).isLogin() ? MainActivity.class : FirstActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}
}
