package com.pellavex.heartpro.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.jalnovel.pellavex.R;
import com.pellavex.heartpro.app.App;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Message.ItemTextMessage;
import com.pellavex.heartpro.ui.activity.HomeActivity;

/**
 * 应用不在前台时，把收到的聊天消息显示成通知，点击回到管家聊天
 */
public class PushService {
    private static final int NOTIFY_ID = 1001;

    public static void clearAllNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    public static void parseMessage(BaseMessage message) {
        Context context = App.context;
        String text;
        String code = message.getMessageCode();
        if (IMConfig.MESSAGE_TYPE_RECEIVE_TEXT.equals(code)) {
            ItemTextMessage item = JSON.parseObject(message.getMessageContent(), ItemTextMessage.class);
            text = item == null ? "" : item.getContent();
        } else if (IMConfig.MESSAGE_TYPE_RECEIVE_IMAGE.equals(code)) {
            text = "[图片]";
        } else if (IMConfig.MESSAGE_TYPE_RECEIVE_VOICE.equals(code)) {
            text = "[语音]";
        } else if (IMConfig.MESSAGE_TYPE_RECEIVE_VIDEO.equals(code)) {
            text = "[视频]";
        } else if (IMConfig.MESSAGE_TYPE_RECEIVE_LOCATION.equals(code)) {
            text = "[位置]";
        } else {
            text = "您有一条新消息";
        }
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("tabIndex", 3);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "message")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(message.getDisplay_name() == null ? context.getString(R.string.app_name) : message.getDisplay_name())
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pi);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFY_ID, builder.build());
    }
}
