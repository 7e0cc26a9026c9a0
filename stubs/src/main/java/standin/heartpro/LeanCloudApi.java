// Stand-in for LeanCloud (IM, files, push and its REST message log) as the older version of heartpro uses it:
// conversations, their messages and files live in memory in this process. The com.avos.avoscloud stand-ins send
// and receive through it; the server side (welcome notices, orders, pushes) and the REST log read the same store.
package standin.heartpro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.StandInServer.Response;

public class LeanCloudApi {

    /** One stored message. */
    public static class Stored {
        public String convId, from, msgId, content;
        public long timestamp;
    }

    static final Map<String, List<Stored>> messages = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Map<String, Context> channels = new ConcurrentHashMap<>();
    private static final AtomicLong clock = new AtomicLong();

    public static void register(HeartproServer s) {
        // REST: the message log of a conversation, newest first, before max_ts
        s.on("1.1/rtm/messages/logs", req -> {
            int limit = req.param("limit") == null ? 100 : Integer.parseInt(req.param("limit"));
            long maxTs = req.param("max_ts") == null ? 0 : Long.parseLong(req.param("max_ts"));
            JSONArray out = new JSONArray();
            for (Stored m : logs(req.param("convid"), limit, maxTs)) {
                JSONObject o = new JSONObject();
                o.put("conv-id", m.convId);
                o.put("from", m.from);
                o.put("msg-id", m.msgId);
                o.put("timestamp", m.timestamp);
                o.put("data", m.content);
                out.add(o);
            }
            return Response.json(out.toJSONString());
        });
        s.onPrefix("lcfile", req -> {
            byte[] b = files.get(req.path.substring("lcfile/".length()));
            return b == null ? new Response(404, "text/plain", new byte[0]) : new Response(200, "application/octet-stream", b);
        });
    }

    public static String createConversation(String... clientIds) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        members.put(id, new CopyOnWriteArraySet<>(java.util.Arrays.asList(clientIds)));
        messages.put(id, Collections.synchronizedList(new ArrayList<Stored>()));
        return id;
    }

    public static Set<String> members(String convId) {
        Set<String> m = members.get(convId);
        return m == null ? Collections.<String>emptySet() : m;
    }

    /** Stores a message (its sender joins the conversation) and delivers it to the other open members. */
    public static Stored send(String convId, String from, String content) {
        Stored m = new Stored();
        m.convId = convId;
        m.from = from;
        m.content = content;
        m.msgId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        long now = System.currentTimeMillis();
        m.timestamp = clock.updateAndGet(t -> Math.max(t + 1, now));
        members.computeIfAbsent(convId, k -> new CopyOnWriteArraySet<String>()).add(from);
        messages.computeIfAbsent(convId, k -> Collections.synchronizedList(new ArrayList<Stored>())).add(m);
        AVIMClient.deliver(convId, from, m.msgId, m.timestamp, content);
        return m;
    }

    /** Up to limit messages of a conversation older than maxTs (all when 0), newest first. */
    public static List<Stored> logs(String convId, int limit, long maxTs) {
        List<Stored> out = new ArrayList<>();
        List<Stored> all = messages.get(convId);
        if (all == null) return out;
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                if (maxTs == 0 || all.get(i).timestamp < maxTs) out.add(all.get(i));
            }
        }
        return out;
    }

    /** Keeps a file's bytes and answers the url it is served under. */
    public static String saveFile(String name, byte[] data) {
        String id = UUID.randomUUID().toString().replace("-", "") + "_" + name.replaceAll("[^A-Za-z0-9._]", "");
        files.put(id, data);
        return "http://files.leancloud.example/lcfile/" + id;
    }

    public static void subscribe(Context context, String channel) {
        channels.put(channel, context);
    }

    public static void unsubscribe(String channel) {
        channels.remove(channel);
    }

    /** A push to a channel: the subscribed app gets a broadcast of the action with the data, as LeanCloud's push does. */
    public static boolean push(final String channel, final String action, final String data) {
        final Context c = channels.get(channel);
        if (c == null) return false;
        post(new Runnable() {
            @Override public void run() {
                c.sendBroadcast(new Intent(action).setPackage(c.getPackageName())
                        .putExtra("com.avos.avoscloud.Channel", channel).putExtra("com.avos.avoscloud.Data", data));
            }
        });
        return true;
    }

    /** Runs a callback on the app's main thread, as the SDK does. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
