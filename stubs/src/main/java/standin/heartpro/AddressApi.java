// Stand-in for heartpro's delivery-address endpoints (appMvc/queryAddresses, addAddress, updateAddress,
// deleteAddressOfNo): each account's addresses, kept in memory.
package standin.heartpro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer.Response;

public class AddressApi {

    /** Addresses by the account's phone, in the order they were added. */
    public static final Map<String, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    private static final AtomicInteger next = new AtomicInteger(1);

    public static void register(HeartproServer s) {
        s.on("appMvc/queryAddresses", r -> {
            List<JsonObject> all = list(r.param("phone"));
            int index = Integer.parseInt(r.param("index")), size = Integer.parseInt(r.param("size"));
            JsonArray data = new JsonArray();
            synchronized (all) {
                for (int i = index; i < all.size() && i < index + size; i++) data.add(all.get(i));
            }
            return data(data);
        });
        s.on("appMvc/addAddress", r -> {
            JsonObject a = JsonParser.parseString(r.param("information")).getAsJsonObject();
            a.addProperty("addressNo", "A" + next.getAndIncrement());
            List<JsonObject> all = list(r.param("phone"));
            synchronized (all) {
                all.add(a);
            }
            return data(a);
        });
        s.on("appMvc/updateAddress", r -> {
            JsonObject a = find(r.param("addressNo"));
            if (a == null) return Response.json("{\"error\":\"no address\"}");
            JsonObject info = JsonParser.parseString(r.param("information")).getAsJsonObject();
            for (String k : info.keySet()) a.add(k, info.get(k));
            return data(a);
        });
        s.on("appMvc/deleteAddressOfNo", r -> {
            JsonObject a = find(r.param("addressNo"));
            if (a == null) return Response.json("{\"error\":\"no address\"}");
            for (List<JsonObject> all : addresses.values()) {
                synchronized (all) {
                    all.remove(a);
                }
            }
            return data(a);
        });
    }

    private static List<JsonObject> list(String phone) {
        return addresses.computeIfAbsent(String.valueOf(phone), p -> new ArrayList<>());
    }

    private static JsonObject find(String addressNo) {
        for (List<JsonObject> all : addresses.values()) {
            synchronized (all) {
                for (JsonObject a : all) if (a.get("addressNo").getAsString().equals(addressNo)) return a;
            }
        }
        return null;
    }

    static Response data(com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        return Response.json(o.toString());
    }
}
