// Stand-in for the BLE SDK's cloud (token, data ingestion, subject and event services the SDK's CloudApi calls under
// its environment address, *.example): endpoints that issue tokens, check them and keep what is uploaded in memory.
// Any StandInServer can carry them (register); Server is a StandInServer of its own for runs that need only the SDK.
package standin.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.server.StandInServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkCloud {

    /** Tokens issued, by token: the app id they were issued to. */
    public static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** What was uploaded, by "projectId/kind" (events, rts, logs, user, sensor, connect). */
    public static final Map<String, List<JsonObject>> uploads = new ConcurrentHashMap<>();
    private static final AtomicInteger nextToken = new AtomicInteger(1);

    public static void register(StandInServer s) {
        s.on("token", r -> {
            JsonObject body = JsonParser.parseString(r.bodyText()).getAsJsonObject();
            String appId = text(body, "appId");
            String appKey = text(body, "appKey");
            if (appId.isEmpty() || appKey.isEmpty()) {
                return answer(400, "appId and appKey are needed", null);
            }
            String token = "token-" + nextToken.getAndIncrement();
            tokens.put(token, appId);
            JsonObject data = new JsonObject();
            data.addProperty("token", token);
            return answer(200, "ok", data);
        });
        s.onPrefix("ingestion", r -> {
            if (!authorized(r)) {
                return answer(401, "token expired", null);
            }
            String[] parts = r.path.split("/");
            int stored = store(parts[1] + "/" + parts[2], r.bodyText());
            return answer(200, "Batch ingestion done: " + stored, null);
        });
        s.onPrefix("projects", r -> {
            if (!authorized(r)) {
                return answer(401, "token expired", null);
            }
            String[] parts = r.path.split("/");
            store(parts[1] + "/" + parts[parts.length - 1], r.bodyText());
            return answer(200, "ok", new JsonObject());
        });
        s.on("providers", r -> {
            if (!authorized(r)) {
                return answer(401, "token expired", null);
            }
            JsonObject data = new JsonObject();
            data.add("providers", new JsonArray());
            return answer(200, "ok", data);
        });
    }

    private static boolean authorized(StandInServer.Request r) {
        String header = r.headers.get("authorization");
        return header != null && header.startsWith("Bearer ") && tokens.containsKey(header.substring(7));
    }

    /** Keeps each object of a JSON array (or the one object) under the key; returns how many. */
    private static int store(String key, String body) {
        List<JsonObject> list = uploads.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>());
        if (body == null || body.isEmpty()) {
            return 0;
        }
        JsonElement element = JsonParser.parseString(body);
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(item.isJsonObject() ? item.getAsJsonObject() : wrap(item));
            }
            return element.getAsJsonArray().size();
        }
        list.add(element.isJsonObject() ? element.getAsJsonObject() : wrap(element));
        return 1;
    }

    private static JsonObject wrap(JsonElement element) {
        JsonObject object = new JsonObject();
        object.add("value", element);
        return object;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static StandInServer.Response answer(int code, String message, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", data);
        }
        StandInServer.Response response = StandInServer.Response.json(json.toString());
        response.status = code;
        return response;
    }

    public static Set<String> uploadKeys() {
        return uploads.keySet();
    }

    public static class Server extends StandInServer {
        private static Server instance;

        public static synchronized Server get() {
            if (instance == null) {
                try {
                    instance = (Server) new Server().start();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return instance;
        }

        protected Server() {
            register(this);
        }
    }
}
