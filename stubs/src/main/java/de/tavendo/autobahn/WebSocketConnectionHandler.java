package de.tavendo.autobahn;

/** Stand-in for Autobahn|Android's WebSocketConnectionHandler. */
public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
