// Stand-in for heartpro's ECG segment look-up (ecgBitMvc3/ecgBit/minEcgBitOfTimes, chero/ecgBit/minEcgBitOfTimes):
// the minute files a patch's app put into object storage (<phone>_<device>_minEcgBit_<yyyyMMddHHmm>_...) are found
// by account and minute range ("dataTime": "<from>,<to>", both yyyyMMddHHmm) and answered with a download address
// on this server (ecgBitMvc3/ecgBit/file/<bucket>/<key>).
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer.Response;

public class EcgBitApi {

    public static void register(HeartproServer s) {
        s.on("ecgBitMvc3/ecgBit/minEcgBitOfTimes", r -> segments(MonitorApi.mindray, r.param("account"), r.param("dataTime")));
        s.on("chero/ecgBit/minEcgBitOfTimes", r -> segments(MonitorApi.chero, r.param("account"), r.param("dataTime")));
        s.onPrefix("ecgBitMvc3/ecgBit/file", r -> {
            String[] p = r.path.split("/");
            byte[] data = OssApi.buckets.getOrDefault(p[3], new ConcurrentHashMap<String, byte[]>()).get(p[4]);
            return data == null ? new Response(404, "text/plain", new byte[0]) : new Response(200, "application/zip", data);
        });
    }

    static Response segments(MonitorApi.Device d, String account, String dataTime) {
        if (account == null || dataTime == null || !dataTime.matches("\\d{12},\\d{12}")) return MonitorApi.error("bad dataTime");
        String from = dataTime.substring(0, 12), to = dataTime.substring(13);
        TreeMap<String, String> found = new TreeMap<>();
        for (String key : OssApi.buckets.getOrDefault(d.bucket, new ConcurrentHashMap<String, byte[]>()).keySet()) {
            String[] parts = key.split("_");
            if (parts.length > 3 && parts[0].equals(account) && parts[2].equals("minEcgBit")
                    && parts[3].compareTo(from) >= 0 && parts[3].compareTo(to) <= 0) found.put(parts[3] + key, key);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (String key : found.values()) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("downloadUrl", "http://203.0.113.10:8080/ecgBitMvc3/ecgBit/file/" + d.bucket + "/" + key);
            e.put("time", key.split("_")[3]);
            out.add(e);
        }
        return MonitorApi.data(out);
    }
}
