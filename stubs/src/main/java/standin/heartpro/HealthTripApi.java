// Stand-in for the health trip's goal endpoint (appMvc/updateMyTarget on 203.0.113.10:8081): keeps each account's
// chosen goals ("myTarget", names joined by commas).
package standin.heartpro;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HealthTripApi {

    /** phone -> goals */
    public static final Map<String, String> targets = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("appMvc/updateMyTarget", r -> {
            if (r.param("phone") == null || r.param("myTarget") == null) return MonitorApi.error("缺少参数");
            targets.put(r.param("phone"), r.param("myTarget"));
            return MonitorApi.data(true);
        });
    }
}
