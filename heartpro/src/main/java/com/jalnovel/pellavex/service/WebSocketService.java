package com.jalnovel.pellavex.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import de.tavendo.autobahn.WebSocket;
import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketConnectionHandler;
import de.tavendo.autobahn.WebSocketException;

import java.util.List;

public class WebSocketService extends Service {
    private String TAG = this.getClass().getName();
    private String ServiceName = "com.jalnovel.pellavex.service.WebSocketService";
    // 要连接的 websocket服务器地址
    final String wsuri = "ws://203.0.113.11:9090";
    /**
     * 与 websocket服务器的连接
     */
    public static final WebSocket mConnection = new WebSocketConnection();

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    void connect() {
        try {


                    mConnection.connect(wsuri, new WebSocketConnectionHandler() {

                        @Override
                        public void onOpen() {
                            // 连接服务器成功
                            String req = "{\"comand\":\"initQueue\",\"identity\":\"jbs\",\"password\":\"PASSWORD_PLACEHOLDER\",\"queueName\":\"jbs\"}";
                            mConnection.sendTextMessage(req);
                        }

                        @Override
                        public void onClose(int code, String reason) {
                            Log.d(TAG, "onClose");
                            connect();
                        }

                        @Override
                        public void onTextMessage(String payload) {
                            // 接收到消息
                            Log.d(TAG, "onTextMessage:" + payload);
                        }
                    });

        } catch (WebSocketException e) {
            Log.d(TAG, e.toString());
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(6530, new Notification());
        connect();
        new Thread() {
            public void run() {
                while (true) {
                    boolean workRunning = isServiceRunning(
                            WebSocketService.this, ServiceName);
                    if (!workRunning) {
                        try {
                            Log.i("", "重新启动服务: " + ServiceName);
                            startService(new Intent().setAction(ServiceName).setPackage(getPackageName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Intent localIntent = new Intent();
        localIntent.setClass(this, WebSocketService.class); // 销毁时重新启动Service
        this.startService(localIntent);
    }

    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param mContext
     * @param serviceName
     *            是包名+服务的类名
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public boolean isServiceRunning(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM
                .getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : myList) {
            if (service.service.getClassName().equals(serviceName)) {
                Log.i("Service1进程", service.service.getClassName() + "");
                isWork = true;
            }
        }
        return isWork;
    }

}
