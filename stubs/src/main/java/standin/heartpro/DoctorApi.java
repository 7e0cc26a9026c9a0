// Stand-in for heartpro's doctor and device look-ups: the doctors the service schedules (noneSecurity/
// todayFreeDoctor answers the one on duty today, appointmentMvc/appointment/queryAppointments2 lists those a user
// can book, with their average rating) and the registered patch devices (ecgMonitorMvc/ecgMonitor/deviceOfNo).
// All in memory.
package standin.heartpro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class DoctorApi {

    public static class Doctor {
        public String expertNo, fullname, title = "", hospital = "", job = "", major = "", url = "", specialNames = "";
        public final List<Integer> ratings = new ArrayList<>();
    }

    public static final List<Doctor> doctors = new CopyOnWriteArrayList<>();
    /** the expert on duty by day (yyyy-MM-dd) */
    public static final Map<String, String> duty = new ConcurrentHashMap<>();
    /** registered devices by device number: deviceColor, ... */
    public static final Map<String, Map<String, Object>> devices = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("noneSecurity/todayFreeDoctor", r -> {
            Doctor d = find(duty.get(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
            if (d == null) return WalletApi.error("今天没有坐诊专家");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("doctor", d.fullname);
            m.put("major", d.major);
            m.put("doctorImg", d.url);
            return WalletApi.data(m);
        });
        s.on("appointmentMvc/appointment/queryAppointments2", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Doctor d : doctors) {
                Map<String, Object> expert = new LinkedHashMap<>();
                expert.put("expertNo", d.expertNo);
                expert.put("fullname", d.fullname);
                expert.put("title", d.title);
                expert.put("hospital", d.hospital);
                expert.put("job", d.job);
                expert.put("url", d.url);
                expert.put("specialNames", d.specialNames);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("expertNo", d.expertNo);
                m.put("expert", expert);
                int sum = 0;
                for (int x : d.ratings) sum += x;
                m.put("average", d.ratings.isEmpty() ? 0 : sum / d.ratings.size());
                out.add(m);
            }
            return WalletApi.data(WalletApi.page(out, r));
        });
        s.on("ecgMonitorMvc/ecgMonitor/deviceOfNo", r -> {
            Map<String, Object> d = devices.get(String.valueOf(r.param("deviceNo")));
            return d == null ? WalletApi.error("设备不存在") : WalletApi.data(d);
        });
    }

    static Doctor find(String expertNo) {
        for (Doctor d : doctors) if (d.expertNo.equals(expertNo)) return d;
        return null;
    }
}
