// Stand-in for heartpro's IM server (ws://203.0.113.10:9090/websocket): a websocket server speaking the app's json
// messages (BaseMessage). "sendConversationMessage" is answered to the sender with the send result (echo, status) and
// relayed to the conversation's other members; "sendMessages" goes to the identities listed in "identitys" (the
// heartbeat comes back to its sender); "ackMessage" is confirmed; "deleteMessage" drops a stored message. A socket
// belongs to the sender of its messages; what an offline member misses waits until it connects. Each conversation's
// durable messages are kept and served to springMvc/msg/queryMessages. A new connection is greeted with the system's
// "clientOnline" notice.
package standin.heartpro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer.Response;

public class ImServer extends WebSocketServer {

    /** The server HeartproServer started. */
    public static ImServer current;

    private final Map<WebSocket, String> identityOf = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> conversations = new ConcurrentHashMap<>();
    private final Map<String, List<String>> pending = new ConcurrentHashMap<>();
    /** Ids of the messages their receivers confirmed. */
    public final Set<String> acked = ConcurrentHashMap.newKeySet();
    /** When set, "sendConversationMessage" is answered "failed" and nothing is relayed. */
    public volatile boolean refuse;
    /** When set, the sender gets no answer (a link that loses the replies); messages are still taken in. */
    public volatile boolean silent;

    static void register(HeartproServer s) {
        ImServer im = new ImServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), freePort()));
        im.setReuseAddr(true);
        im.setDaemon(true);
        im.start();
        current = im;
        s.routePort(9090, im.getAddress());
        s.on("springMvc/msg/queryMessages", req -> {
            List<JsonObject> all = im.messages(req.param("conversation"));
            int index = Integer.parseInt(req.param("index")), size = Integer.parseInt(req.param("size"));
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - index; i >= 0 && page.size() < size; i--) page.add(all.get(i));
            JsonObject res = new JsonObject();
            res.add("data", page);
            return Response.json(res.toString());
        });
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    ImServer(InetSocketAddress address) {
        super(address);
    }

    /** The conversation's stored messages, oldest first. */
    public List<JsonObject> messages(String conversation) {
        List<JsonObject> list = conversation == null ? null : conversations.get(conversation);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    /** The identities with a connected socket. */
    public Set<String> online() {
        return new LinkedHashSet<>(identityOf.values());
    }

    /** Handles a message from a member that has no socket here (the service staff, a relative's phone). */
    public void send(String json) {
        handle(null, json);
    }

    /** Greets a new connection with the system's "clientOnline" notice (the app counts it as traffic). */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.send("{\"sender\":\"system\",\"messageCode\":\"clientOnline\",\"durable\":\"false\"}");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        identityOf.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        handle(conn, text);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }

    private synchronized void handle(WebSocket conn, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        String comand = str(m, "comand"), sender = str(m, "sender"), conversation = str(m, "conversation");
        // a socket is its account's from the first message on, and from each heartbeat (a client also sends as "system")
        if (conn != null && sender != null && !sender.equals(identityOf.get(conn))
                && (!identityOf.containsKey(conn) || "sendMessages".equals(comand))) {
            identityOf.put(conn, sender);
            List<String> waiting = pending.remove(sender);
            if (waiting != null) for (String w : waiting) conn.send(w);
        }
        if ("sendConversationMessage".equals(comand)) {
            String echo = str(m, "echo");
            boolean ok = conversation != null && !refuse;
            if (ok) {
                join(conversation, sender);
                if (str(m, "id") == null) m.addProperty("id", UUID.randomUUID().toString());
                boolean durable = "true".equals(str(m, "durable"));
                if (durable) conversations.computeIfAbsent(conversation, k -> new CopyOnWriteArrayList<>()).add(m);
                for (String member : members.get(conversation)) deliver(member, conn, m.toString(), durable);
            }
            if (conn != null && echo != null && !silent) {
                JsonObject res = new JsonObject();
                res.addProperty("comand", comand);
                res.addProperty("status", ok ? "success" : "failed");
                res.addProperty("echo", echo);
                res.addProperty("conversation", conversation);
                res.addProperty("id", str(m, "id"));
                conn.send(res.toString());
            }
        } else if ("sendMessages".equals(comand)) {
            if (conversation != null) join(conversation, sender);
            String to = str(m, "identitys");
            if (to != null) for (String member : to.split(",")) deliver(member.trim(), null, m.toString(), false);
        } else if ("ackMessage".equals(comand)) {
            acked.add(str(m, "id"));
            JsonObject res = new JsonObject();
            res.addProperty("comand", comand);
            res.addProperty("status", "success");
            res.addProperty("id", str(m, "id"));
            if (conn != null && !silent) conn.send(res.toString());
        } else if ("deleteMessage".equals(comand)) {
            String id = str(m, "id");
            for (List<JsonObject> list : conversations.values()) list.removeIf(x -> id != null && id.equals(str(x, "id")));
        }
    }

    private void join(String conversation, String identity) {
        if (identity != null) members.computeIfAbsent(conversation, k -> ConcurrentHashMap.newKeySet()).add(identity);
    }

    /** Sends to every socket of the identity but the one the message came from; keeps it while none is open. */
    private void deliver(String identity, WebSocket from, String json, boolean keep) {
        boolean sent = false;
        for (Map.Entry<WebSocket, String> e : identityOf.entrySet()) {
            if (e.getValue().equals(identity) && e.getKey() != from && e.getKey().isOpen()) {
                e.getKey().send(json);
                sent = true;
            }
        }
        boolean ownSocket = from != null && identity.equals(identityOf.get(from));
        if (!sent && keep && !ownSocket) pending.computeIfAbsent(identity, k -> new ArrayList<>()).add(json);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }
}
