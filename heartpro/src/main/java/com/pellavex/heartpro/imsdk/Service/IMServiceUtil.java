/*
 * Static helpers that start and stop the IM chat service and the alarm that drives heartbeats.
 * Starting first checks the running-service list so a second start is skipped, then hands the
 * context to WebSocketClientUtils and passes user name and password to the service as extras. The
 * one-argument variant reads both values from SPUtils first. Stopping acts only when the chat
 * service is found running, and then also stops HeartbeatService and cancels the heartbeat alarm.
 */
package com.pellavex.heartpro.imsdk.Service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.support.util.common.LogUtil;
import com.support.util.common.SPUtils;
import com.support.util.common.StringUtils;
import com.pellavex.heartpro.imsdk.BroadcastReceiver.WebSocketActionReceiver;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * IM 服务类的管理类，其他地方如果想要改变IM的服务启动状态，可以用该类
 */
public class IMServiceUtil {

    /**
     * 判断某个服务是否正在运行的方法
     * mServiceName是你判断的服务（完整类名,如：包名.***.class）
     */
    public static boolean isWorked(String mServiceName, Context context) {
        // Matches the full class name against each running service. Integer.MAX_VALUE asks for no
        // limit on the list length, and entries with a null class name are skipped.
        ActivityManager myManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName() != null && runningService.get(i).service.getClassName()
                    .equals(mServiceName)) {
                return true;
            }
        }
        return false;
    }

    public static void startIMService(Context context, String userName, String password) {
        if (context == null) {
            return;
        }
        // Nothing happens when the service is already running, so the given credentials are
        // ignored in that case.
        if (!isWorked("com.pellavex.heartpro.imsdk.Service.IMChatContactService", context)) {
            WebSocketClientUtils.getInstance().setContext(context);
            LogUtil.i("websocket", "启动服务");
            Intent intent = new Intent(context, IMChatContactService.class);
            intent.putExtra("username", userName);
            intent.putExtra("password", password);
            context.startService(intent);
        }
    }

    public static void startIMService(Context context) {
        try {
            LogUtil.e("websocket", "context " + context);
            if (context == null) {
                return;
            }
            String userName = null;
            String psd = null;
            // Each stored value is read twice. With the empty-string default, a missing key leaves
            // the local variable null, and the check below returns early if either value is empty.
            if (!StringUtils.isEmpty((String) SPUtils.get(context, "user_name", ""))) {
                userName = (String) SPUtils.get(context, "user_name", "");
            }
            if (!StringUtils.isEmpty((String) SPUtils.get(context, "pass_word", ""))) {
                psd = (String) SPUtils.get(context, "pass_word", "");
            }
            if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(psd)) {
                return;
            }
            if (!isWorked("com.pellavex.heartpro.imsdk.Service.IMChatContactService", context)) {
                WebSocketClientUtils.getInstance().setContext(context);
                LogUtil.e("websocket", "启动服务");
                Intent intent = new Intent(context, IMChatContactService.class);
                intent.putExtra("username", userName);
                intent.putExtra("password", psd);
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startMairuiService(Context context){
    }

    /**
     * 结束服务
     * @param context
     */
    public static void stopIMService(Context context) {
        if (context == null) {
            return;
        }
        // When the chat service is not found running, HeartbeatService is not stopped and the
        // alarm is not cancelled.
        if (isWorked("com.pellavex.heartpro.imsdk.Service.IMChatContactService", context)) {
            LogUtil.i("websocket", "关闭服务");
            Intent intent = new Intent(context, IMChatContactService.class);
            context.stopService(intent);


            Intent intent2 = new Intent(context, HeartbeatService.class);
            context.stopService(intent2);

            stopIMHeartBeatService(context);
        }
    }

    /**
     * 开启服务发送心跳包
     * @param context
     */
    public static void startIMHeartBeatService(Context context) {
        LogUtil.i("websocket", "启动心跳闹钟");
        try {
            Intent intent = new Intent(context, WebSocketActionReceiver.class);
            intent.setAction("IMChatContactService.HearService");
            // Request code 0, this component and this action must stay identical in
            // stopIMHeartBeatService, because AlarmManager.cancel only removes an alarm whose
            // PendingIntent matches.
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The first broadcast fires 10 seconds from now and then repeats every 30000 ms, with
            // RTC_WAKEUP waking the device. Starting at time t gives firings at t+10 s, t+40 s and
            // t+70 s.
            calendar.add(Calendar.SECOND, 10);
            AlarmManager am;
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(), 30000, sender);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 结束服务发送心跳包
     * @param context
     */
    public static void stopIMHeartBeatService(Context context) {
        LogUtil.i("websocket", "结束心跳闹钟");
        try {
            // Builds the same intent as startIMHeartBeatService so the cancel matches the alarm
            // set there; if no such alarm exists, the cancel has no effect.
            Intent intent = new Intent(context, WebSocketActionReceiver.class);
            intent.setAction("IMChatContactService.HearService");
            PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am;
            am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
