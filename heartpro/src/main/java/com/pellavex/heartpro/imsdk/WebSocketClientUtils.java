package com.pellavex.heartpro.imsdk;

import android.content.Context;

import com.pellavex.heartpro.core.event.ReConnectEvent;
import com.pellavex.heartpro.imsdk.Constant.IMConfig;
import com.pellavex.heartpro.imsdk.Listener.ConnectListener;
import com.pellavex.heartpro.imsdk.Listener.IConnectListener;
import com.pellavex.heartpro.imsdk.Listener.IMessageListener;
import com.pellavex.heartpro.imsdk.Listener.MessageListener;
import com.support.util.common.GsonUtil;
import com.support.util.common.LogUtil;

import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 聊天的 websocket 连接（IMConfig.address）：收到的消息交给 MessageListener
 */
public class WebSocketClientUtils {
    private static final String TAG = "WebSocketClientUtils";
    private static WebSocketClientUtils instance;
    /**
     * 正在连接
     */
    public static boolean doConnecting = false;
    /**
     * 连续连接失败的次数，连上后清零
     */
    public static int reconectCount = 0;

    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(0, TimeUnit.SECONDS).build();
    private final IConnectListener connectListener = new ConnectListener();
    private final IMessageListener messageListener = new MessageListener();
    private Context context;
    private WebSocketClient webSocketClient;

    /**
     * 一条 websocket 连接
     */
    public class WebSocketClient extends WebSocketListener {
        private WebSocket socket;
        private boolean connected;

        public boolean isConnected() {
            return connected;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connected = true;
            doConnecting = false;
            reconectCount = 0;
            connectListener.onSuccess(response);
            EventBus.getDefault().post(new ReConnectEvent(1));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            messageListener.onMessage(text);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connected = false;
            doConnecting = false;
            connectListener.onClose(code, reason, true);
            EventBus.getDefault().post(new ReConnectEvent(-1));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            connected = false;
            doConnecting = false;
            reconectCount++;
            connectListener.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            EventBus.getDefault().post(new ReConnectEvent(-1));
        }
    }

    public static synchronized WebSocketClientUtils getInstance() {
        if (instance == null) {
            instance = new WebSocketClientUtils();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public WebSocketClient getWebSocketClient() {
        return webSocketClient;
    }

    public synchronized void connect() {
        if (doConnecting || (webSocketClient != null && webSocketClient.isConnected())) {
            return;
        }
        doConnecting = true;
        EventBus.getDefault().post(new ReConnectEvent(0));
        webSocketClient = new WebSocketClient();
        webSocketClient.socket = client.newWebSocket(new Request.Builder().url(IMConfig.address).build(), webSocketClient);
    }

    public synchronized void disconnect() {
        if (webSocketClient != null && webSocketClient.socket != null) {
            webSocketClient.socket.close(1000, "disconnect");
            webSocketClient.connected = false;
        }
        doConnecting = false;
    }

    /**
     * 发送 json 文本，没连上时返回 false
     */
    public boolean sendMsg(String text) {
        LogUtil.d(TAG, "send " + text);
        return webSocketClient != null && webSocketClient.isConnected() && webSocketClient.socket.send(text);
    }

    /**
     * 发送消息对象（BaseMessage、MessageReceipt 等），转成 json
     */
    public boolean sendMsg(Object message) {
        return sendMsg(GsonUtil.GsonToString(message));
    }
}
