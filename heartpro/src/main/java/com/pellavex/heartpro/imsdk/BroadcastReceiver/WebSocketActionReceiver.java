/*
 * Reacts to system connectivity broadcasts. When a network is available it resets the reconnect
 * counter and reopens the WebSocket client; when none is available it posts a no-network event.
 * Connection state reaches other components as ReConnectEvent codes on EventBus: 0 while
 * reconnecting, 1 on success and -1 without network. Broadcasts are ignored while the stored
 * active-logout flag is "1", so a network change does not reconnect after a deliberate logout.
 */
package com.pellavex.heartpro.imsdk.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;
import com.support.util.netstatus.NetUtils;
import com.pellavex.heartpro.core.event.ReConnectEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Message.BaseMessage;
import com.pellavex.heartpro.imsdk.Service.IMServiceUtil;
import com.pellavex.heartpro.imsdk.Service.MsgService;
import com.pellavex.heartpro.imsdk.WebSocketClientUtils;

import de.greenrobot.event.EventBus;

/**
 * 连接广播接收器
 */
public class WebSocketActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            final String action = intent.getAction();
            // The logout flag is read from preferences on each broadcast, so a logout recorded
            // after this receiver was registered takes effect at the next network change.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)&&!IMConfig.getIsActiveLoginout().equals("1")) {// 监听连接变化广播
                LogUtil.e("sjm", "手机网络连接成功");
                //更新网络连接状态
                handleConnectivityChange(context,intent);
            }
        }
    }

    /**
     * 接收消息并加入消息队列
     * @param msg
     */
    protected void receiveMessage(String msg){
        try {
            // Parses the payload, stamps it with the current user id as owner and hands it to the
            // MsgService queue. Any exception from parsing or queueing is caught and only printed,
            // so a bad payload drops just that one message.
            BaseMessage myMessage = GsonUtil.GsonToBean(msg, BaseMessage.class);
            myMessage.setOwner(IMConfig.getUserId());
            MsgService.getInstance().enqueue(myMessage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //处理网络变化
    private void handleConnectivityChange(Context context, Intent intent){
        if (NetUtils.isNetworkAvailable(context)) {
            // The counter is reset before connecting so attempts after the network returns start
            // from zero. startConnect posts state 0 before connect() runs, so listeners see
            // "reconnecting" first.
            WebSocketClientUtils.reconectCount = 0;
            startConnect();
            WebSocketClientUtils.getInstance().connect();
        }else {
            // Only reached when no network is available.
            if(NetUtils.isWifiConnected(context)){
                LogUtil.e("sjm", "手机WIFI网络连接成功");
            }else if(!NetUtils.isNetworkAvailable(context)){
                LogUtil.e("sjm", "手机网络连接失败");
                noNetWork();
            }
        }
    }

    /**
     * 重新连接中
     */
    protected void startConnect(){
        LogUtil.e("sjm", "开始重连");
        EventBus.getDefault().post(new ReConnectEvent(0));
    }

    /**
     * 无网络的连接状态
     */
    protected void noNetWork(){
        EventBus.getDefault().post(new ReConnectEvent(-1));
    }

    /**
     * 重新连接成功
     */
    protected void connectSuccess(){
        LogUtil.e("sjm", "WebSocketActionReceiver.connectSuccess-->连接成功");
        EventBus.getDefault().post(new ReConnectEvent(1));
    }

    /**
     * 重新连接失败
     */
    protected void connectFail(){
    }

    /**
     * 开启IMService
     */
    protected void startIMService(Context context){
        IMServiceUtil.startIMService(context);
    }
}
