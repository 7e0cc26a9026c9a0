package de.tavendo.autobahn;

/** Stand-in for Autobahn|Android's WebSocket interface. */
public interface WebSocket {
    void connect(String wsUri, WebSocketConnectionHandler handler) throws WebSocketException;

    void sendTextMessage(String payload);

    boolean isConnected();

    void disconnect();
}
