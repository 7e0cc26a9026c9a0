/*
 * Shown when the account is signed in elsewhere. On creation it marks the logout as active, both
 * in IMConfig and in SPUtils under "active_loginout", and clears push notifications. It also stops
 * the IM service and disconnects the WebSocket client. Back only sends the task to the background,
 * so the user must leave through exitbutton0 or reLogin.
 */
package com.pellavex.heartpro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.support.util.common.SPUtils;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.base.BaseAppManager;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Service.IMServiceUtil;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;
import com.pellavex.heartpro.service.PushService;
import com.jalnovel.pellavex.R;

public class ConflictLoginActivity extends Activity {

	String type;
	TextView tv_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conflict_login);
		setFinishOnTouchOutside(false);
		// getExtras() must not return null, so the starting intent has to carry extras. Only type
		// "android" replaces the layout's default message.
		type = getIntent().getExtras().getString("type");
		tv_content = (TextView) this.findViewById(R.id.tv_content);
		if (type != null)
		{
			if ("android".equals(type))
			{
				tv_content.setText("您的账号已在另一台Android设备上登录!");
			}
		}

		IMConfig.IS_ACTIVE_LOGINOUT = "1";
		SPUtils.put(ConflictLoginActivity.this,  "active_loginout", "1");
		PushService.clearAllNotification(App.context);
		//停止远程服务
		IMServiceUtil.stopIMService(App.context);
		WebSocketClientUtils.getInstance().disconnect();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Consumes the back key, so the screen cannot be dismissed without choosing one of the
			// two actions.
			moveTaskToBack(false);

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
	public void exitbutton0(View v) {
		Intent intent = new Intent(App.context, LoginOrRegisterActivity.class);
		startActivity(intent);
		finish();
		// Runs after this screen is finished and the login screen has been started.
		BaseAppManager.getInstance().clear();
	}


	public void reLogin(View v) {
		// Restarts the IM service that onCreate stopped and opens HomeActivity. This screen is not
		// finished here.
		IMServiceUtil.startIMService(App.context);
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
	}
}
