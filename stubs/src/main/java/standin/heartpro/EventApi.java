// Stand-in for heartpro's event endpoints (ecgMonitorMvc/ecgMonitor/...): the diary events, the "I feel unwell"
// events and the diet/sport records of each account, kept in memory, newest first.
package standin.heartpro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;

public class EventApi {

    /** Diary and diet/sport events (each with its "account"), newest first. */
    public static final List<JsonObject> events = new ArrayList<>();
    /** "I feel unwell" events, newest first. */
    public static final List<JsonObject> uncomfortable = new ArrayList<>();
    private static final AtomicInteger next = new AtomicInteger(1);

    public static void register(HeartproServer s) {
        s.on("ecgMonitorMvc/ecgMonitor/addEvent", r -> AddressApi.data(add(events, r, "account", "title", "typeText", "type", "fullName",
                "headImage", "imageBucket", "imageObjKey", "videoBucket", "videoObjKey", "location")));
        s.on("ecgMonitorMvc/ecgMonitor/addDietSportEvent", r -> AddressApi.data(add(events, r, "account", "type", "title")));
        s.on("ecgMonitorMvc/ecgMonitor/addUncomfortableEvent", r -> AddressApi.data(add(uncomfortable, r, "account", "symptom", "activity",
                "timeHour", "timeMinute", "lastHour", "lastMinute", "lastSecond")));
        s.on("ecgMonitorMvc/ecgMonitor/queryEvents", r -> {
            String type = r.param("type");
            int index = r.param("index") == null ? 0 : Integer.parseInt(r.param("index"));
            int size = r.param("size") == null ? Integer.MAX_VALUE : Integer.parseInt(r.param("size"));
            return AddressApi.data(page(events, r.param("account"), type == null ? null : Arrays.asList(type), index, size));
        });
        s.on("ecgMonitorMvc/ecgMonitor/queryDietSportEvents", r ->
                AddressApi.data(page(events, r.param("account"), Arrays.asList("food", "diet", "sport"), 0, Integer.MAX_VALUE)));
        s.on("ecgMonitorMvc/ecgMonitor/queryUncomfortableEvents", r ->
                AddressApi.data(page(uncomfortable, r.param("account"), null, 0, Integer.MAX_VALUE)));
        s.on("ecgMonitorMvc/ecgMonitor/deleteEvent", r -> {
            synchronized (events) {
                boolean gone = events.removeIf(e -> e.get("id").getAsString().equals(r.param("id")));
                return Response.json(gone ? "{\"data\":\"ok\"}" : "{\"error\":\"no event\"}");
            }
        });
    }

    private static JsonObject add(List<JsonObject> list, Request r, String... fields) {
        JsonObject e = new JsonObject();
        e.addProperty("id", next.getAndIncrement());
        for (String f : fields) {
            if (r.param(f) != null) e.addProperty(f, r.param(f));
        }
        e.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        synchronized (list) {
            list.add(0, e);
        }
        return e;
    }

    private static JsonArray page(List<JsonObject> list, String account, List<String> types, int index, int size) {
        JsonArray out = new JsonArray();
        int n = 0;
        synchronized (list) {
            for (JsonObject e : list) {
                if (!String.valueOf(account).equals(e.has("account") ? e.get("account").getAsString() : null)) continue;
                if (types != null && (!e.has("type") || !types.contains(e.get("type").getAsString()))) continue;
                if (n++ >= index && out.size() < size) out.add(e);
            }
        }
        return out;
    }
}
