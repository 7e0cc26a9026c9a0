// heartpro's appointment time table (appointmentMvc/appointment/addMultipleTimetable on 203.0.113.1:8084): the
// "yyyy-MM-dd HH:mm" slots a user picks for an expert, kept per expert and account.
package standin.heartpro;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class TimetableApi {

    /** expertNo + "/" + account -> the slots picked */
    public static final Map<String, Set<String>> slots = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("appointmentMvc/appointment/addMultipleTimetable", r -> {
            if (r.param("expertNo") == null) return WalletApi.error("没有指定专家");
            Set<String> picked = new TreeSet<>();
            for (String t : String.valueOf(r.param("dateTimes")).split(",")) {
                if (!t.trim().isEmpty()) picked.add(t.trim());
            }
            slots.put(r.param("expertNo") + "/" + r.param("aceeptAccount"), picked);
            return WalletApi.data(picked.size());
        });
    }
}
