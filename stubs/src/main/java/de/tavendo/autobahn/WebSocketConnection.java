package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.ProxySelector;
import java.net.URI;

/** Stand-in for Autobahn|Android's WebSocketConnection, handed on to Java-WebSocket's client; callbacks run on the main thread. */
public class WebSocketConnection implements WebSocket {
    private final Handler main = new Handler(Looper.getMainLooper());
    private WebSocketClient client;

    @Override
    public void connect(String wsUri, final WebSocketConnectionHandler handler) throws WebSocketException {
        if (isConnected()) throw new WebSocketException("already connected");
        client = new WebSocketClient(URI.create(wsUri)) {
            @Override public void onOpen(ServerHandshake h) {
                main.post(new Runnable() { @Override public void run() { handler.onOpen(); } });
            }

            @Override public void onMessage(final String message) {
                main.post(new Runnable() { @Override public void run() { handler.onTextMessage(message); } });
            }

            @Override public void onClose(final int code, final String reason, boolean remote) {
                main.post(new Runnable() { @Override public void run() { handler.onClose(code, reason); } });
            }

            @Override public void onError(Exception e) {
            }
        };
        // like any socket of the app, through the JVM's default proxy choice
        URI u = URI.create(wsUri);
        client.setProxy(ProxySelector.getDefault().select(URI.create("socket://" + u.getHost() + ":" + u.getPort())).get(0));
        client.connect();
    }

    @Override
    public void sendTextMessage(String payload) {
        if (isConnected()) client.send(payload);
    }

    @Override
    public boolean isConnected() {
        return client != null && client.isOpen();
    }

    @Override
    public void disconnect() {
        if (client != null) client.close();
    }
}
