package com.pellavex.heartpro.imsdk.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;

/**
 * 聊天服务：用传入的账号密码连接聊天服务器，停止时断开
 */
public class IMChatContactService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("username") != null) {
            IMConfig.VAR_USER_NAME = intent.getStringExtra("username");
            IMConfig.VAR_PASSWORD = intent.getStringExtra("password");
        }
        WebSocketClientUtils.getInstance().setContext(getApplicationContext());
        WebSocketClientUtils.getInstance().connect();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        WebSocketClientUtils.getInstance().disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
