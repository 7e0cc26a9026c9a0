/*
 * Starts MairuiService for every broadcast this receiver gets, because onReceive never checks the
 * intent's action.
 */
package com.jalnovel.pellavex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnovel.pellavex.service.MairuiService;

/**
 * 开机广播接收器 开机自启
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MairuiService.class));
    }
}
