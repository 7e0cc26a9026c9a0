// Stand-in for heartpro's relative-linkage endpoints (appMvc/addOrUpdateRelativeMember, relativeMemberOfPhone,
// deleteRelativeMember): each account's linked relatives with the role the account gave them, kept in memory.
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RelativeApi {

    /** linked relatives by account phone: relativePhone, fullname, headImage, role */
    public static final Map<String, List<Map<String, Object>>> relatives = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("appMvc/addOrUpdateRelativeMember", r -> {
            List<Map<String, Object>> mine = relatives.computeIfAbsent(String.valueOf(r.param("phone")), p -> new ArrayList<>());
            synchronized (mine) {
                Map<String, Object> m = find(mine, r.param("relativePhone"));
                if (m == null) {
                    m = new LinkedHashMap<>();
                    m.put("phone", r.param("phone"));
                    m.put("relativePhone", r.param("relativePhone"));
                    m.put("relative", "2");
                    mine.add(m);
                }
                for (String k : new String[]{"fullname", "headImage", "role"}) {
                    if (r.param(k) != null) m.put(k, r.param(k));
                }
                return WalletApi.data(m);
            }
        });
        s.on("appMvc/relativeMemberOfPhone", r -> {
            List<Map<String, Object>> mine = relatives.getOrDefault(String.valueOf(r.param("phone")), new ArrayList<>());
            synchronized (mine) {
                // with the patch each relative wears (the device their profile names)
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> m : mine) {
                    Map<String, Object> e = new LinkedHashMap<>(m);
                    e.put("mindrayDeviceNo", ProfileApi.others.getOrDefault(String.valueOf(m.get("relativePhone")), new ConcurrentHashMap<>()).get("mindrayDeviceNo"));
                    out.add(e);
                }
                return WalletApi.data(out);
            }
        });
        s.on("appMvc/deleteRelativeMember", r -> {
            List<Map<String, Object>> mine = relatives.getOrDefault(String.valueOf(r.param("phone")), new ArrayList<>());
            synchronized (mine) {
                Map<String, Object> m = find(mine, r.param("relativePhone"));
                if (m == null) return WalletApi.error("没有这个亲友");
                mine.remove(m);
                return WalletApi.data(m);
            }
        });
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String relativePhone) {
        for (Map<String, Object> m : list) if (String.valueOf(relativePhone).equals(m.get("relativePhone"))) return m;
        return null;
    }
}
