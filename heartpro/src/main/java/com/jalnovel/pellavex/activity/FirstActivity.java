/*
 * Start screen offering login, registration and the user agreement. The login and register buttons
 * each open their own activity. The agreement text opens WebViewActivity for a fixed page. The
 * xUtils OnClick annotation routes clicks on all three views to clickImpl, which picks the target
 * by view id.
 */
package com.jalnovel.pellavex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.kelberos.develop.superclass.ParentActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.ui.activity.WebViewActivity;

//启动页面
public class FirstActivity extends ParentActivity {
	
	@ViewInject(R.id.bt_login)Button bt_login;
	@ViewInject(R.id.tv_agreement)View tv_agreement;
	@ViewInject(R.id.bt_register)Button bt_register;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first);
		initView();
	}
	
	@Override
	@OnClick({R.id.bt_login,R.id.bt_register,R.id.tv_agreement})
	public void clickImpl(View v) {
		switch (v.getId()) {
		case R.id.bt_login:
			Intent intent = new Intent(this,ChatLoginActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_agreement:
			// intent is declared in the bt_login case; all cases share one switch scope, so the
			// later cases assign it instead of redeclaring it.
			intent = new Intent(this,WebViewActivity.class);
			// The extras pass WebViewActivity a fixed heading and the agreement page address, so
			// no other screen state is needed.
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", "http://www.medchat.example/customerservice/protocol.html");
			startActivity(intent);
			break;
		case R.id.bt_register:
			 intent = new Intent(this,ChatRegisterActivity.class);
			startActivity(intent);
			break;
		}
	
	}

}
