/*
 * Turns push broadcasts into screens. An order push opens ReceiveOrderActivity with a parsed
 * ReceiveOrder, and an evaluation push opens EvaluatePushActivity with a parsed ReceiveEvaluate.
 * Both read a JSON string from the "com.avos.avoscloud.Data" extra. Afterwards it calls
 * MainActivity.showAccept whenever a network is active and MainActivity exists.
 */
package com.jalnovel.pellavex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.LogUtil;
import com.jalnovel.pellavex.activity.EvaluatePushActivity;
import com.jalnovel.pellavex.activity.MainActivity;
import com.jalnovel.pellavex.activity.ReceiveOrderActivity;
import com.jalnovel.pellavex.model.ReceiveEvaluate;
import com.jalnovel.pellavex.model.ReceiveOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class OrderReceiver extends BroadcastReceiver {

    private static final String TAG = "OrderReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.log.d(TAG, "Get Broadcat");
        try {
            String action = intent.getAction();
            if ("com.avos.RECEIVE_ORDER".equals(action)) {
                // The Data extra is parsed as JSON, and its "task" field, itself a JSON string, is
                // mapped onto ReceiveOrder with fastjson.
                JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
                intent.getExtras().getString("com.avos.avoscloud.Channel");
                Log.e("order receiver ", intent.getExtras().getString("com.avos.avoscloud.Data"));

                ReceiveOrder model = JSON.parseObject(json.getString("task"), ReceiveOrder.class);
                // If fastjson yields no model, no activity is started.
                if (model != null) {
                    Intent intent1 = new Intent(context, ReceiveOrderActivity.class);
                    intent1.putExtra("model", model);
                    // NEW_TASK is required because a receiver's context is not an activity.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent1);
                }
            } else if ("com.avos.EVALUATE".equals(action)) {
                JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
                // Unlike the order branch, this activity starts even when the "closeTask" value
                // yields a null model.
                ReceiveEvaluate model = JSON.parseObject(json.getString("closeTask"), ReceiveEvaluate.class);
                Intent intent1 = new Intent(context, EvaluatePushActivity.class);
                intent1.putExtra("model", model);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }

        } catch (JSONException e) {
            // A JSON error is only logged and no activity starts, but the network check below
            // still runs.
            Log.d(TAG, "JSONException: " + e.getMessage());
        }
        // Runs for every broadcast, whatever its action or parse result.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
        if (netWorkInfo != null && MainActivity.getInstance() != null) {
            MainActivity.getInstance().showAccept();
        }
    }
}
