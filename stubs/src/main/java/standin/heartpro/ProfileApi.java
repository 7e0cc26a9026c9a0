// heartpro's profile update (appMvc/updateAttribute on 203.0.113.1/.10:8081): writes the given attributes onto
// the account that AccountApi keeps (others beside it), so the next look-up returns them.
package standin.heartpro;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProfileApi {

    /** Attributes an account has beside AccountApi's fields (the bound device, say), by phone. */
    public static final Map<String, Map<String, String>> others = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("appMvc/updateAttribute", r -> {
            AccountApi.Account a = AccountApi.accounts.get(String.valueOf(r.param("phone")));
            if (a == null) return WalletApi.error("账号不存在");
            JsonObject attribute = JsonParser.parseString(r.param("attribute")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : attribute.entrySet()) {
                Field f;
                try {
                    f = AccountApi.Account.class.getField(e.getKey());
                } catch (NoSuchFieldException other) {
                    others.computeIfAbsent(a.phone, p -> new ConcurrentHashMap<>()).put(e.getKey(), e.getValue().getAsString());
                    continue;
                }
                if (f.getType() == int.class) f.setInt(a, e.getValue().getAsInt());
                else if (f.getType() == boolean.class) f.setBoolean(a, e.getValue().getAsBoolean());
                else f.set(a, e.getValue().getAsString());
            }
            return WalletApi.data(true);
        });
    }
}
