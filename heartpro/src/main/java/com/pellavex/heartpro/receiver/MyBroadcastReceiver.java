package com.pellavex.heartpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellavex.heartpro.imsdk.Service.HeartbeatService;

/**
 * 每分钟（TIME_TICK）和心跳闹钟到时，确保 HeartbeatService 在运行
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_ALARM = "com.pellavex.heartpro.receiver.ACTION_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context, HeartbeatService.class);
        service.setAction(HeartbeatService.ACTION_SERVICE_INIT);
        context.startService(service);
    }
}
