// Stand-in for heartpro's monitoring services: the ECG minute files the app uploads to object storage (buckets
// ...251 for the Mindray patch, ...252 for the Chero patch) are read when the app notifies them
// (appMvc/ecgMinCsvUploadNotify, ...Notify2): each line is a sample (value, heart rate, abnormal-type code, steps,
// latitude, longitude, lead state, ...), the account and minute come from the file name
// (<phone>_<device>_minEcgBit_<yyyyMMddHHmm>_<battery>_<version>_<status>_...). From them the server answers a
// day's heart rate by the minute (heartrateOfTime), the days that have data (timeOfAccount), the abnormal events (queryAbnormal), the time in
// each heart-rate zone (heartrateRegionOfTime2), an account's latest file (leastOnlineEcgBitOfAccount); the Chero
// patch's data is served the same way under chero/. Reports are PDFs in object storage (reportFileOfAccount).
// Positions: the app's first fix (gpsMvc/gps/addGps) and its day files of fixes (time, latitude, longitude a line),
// read from their bucket when notified (appMvc/gpsCsvUploadNotify).
package standin.heartpro;

import com.google.gson.GsonBuilder;

import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

public class MonitorApi {

    /** One patch's data of an account. */
    public static class Device {
        public final String bucket;
        /** account -> minute (ms) -> heart rate */
        public final Map<String, TreeMap<Long, Integer>> heartRates = new ConcurrentHashMap<>();
        /** account -> abnormal events, oldest first */
        public final Map<String, List<Abnormal>> abnormals = new ConcurrentHashMap<>();
        /** account -> key of the latest file */
        public final Map<String, String> latest = new ConcurrentHashMap<>();

        Device(String bucket) {
            this.bucket = bucket;
        }
    }

    public static class Abnormal {
        public String abnormal;
        public long time;

        public Abnormal(String abnormal, long time) {
            this.abnormal = abnormal;
            this.time = time;
        }
    }

    public static class Report {
        public long time;
        public String piPdfBucketName1, piPdfKey1;
    }

    public static final Device mindray = new Device("8928312837747562323251");
    public static final Device chero = new Device("8928312837747562323252");
    /** account -> positions reported, oldest first: {time, latitude, longitude} */
    public static final Map<String, List<double[]>> positions = new ConcurrentHashMap<>();
    /** account -> reports, newest first */
    public static final Map<String, List<Report>> reports = new ConcurrentHashMap<>();

    static void register(HeartproServer s) {
        s.on("appMvc/ecgMinCsvUploadNotify", req -> notified(mindray, req));
        s.on("appMvc/ecgMinCsvUploadNotify2", req -> notified(chero, req));
        serve(s, "", mindray);
        serve(s, "chero/", chero);
        s.on("appMvc/transform/leastOnlineEcgBitOfAccount", req -> latest(mindray, req.param("account")));
        s.on("appMvc/transform/chero/cheroLeastOnlineEcgBitOfAccount", req -> latest(chero, req.param("account")));
        s.on("gpsMvc/gps/addGps", req -> {
            positions.computeIfAbsent(req.param("account"), k -> new CopyOnWriteArrayList<>()).add(new double[]{
                    System.currentTimeMillis(), Double.parseDouble(req.param("latitude")), Double.parseDouble(req.param("longitude"))});
            return data("ok");
        });
        s.on("appMvc/gpsCsvUploadNotify", req -> {
            String name = req.param("fileName");
            byte[] zip = OssApi.buckets.getOrDefault("gps-offline-01-20170620", new ConcurrentHashMap<String, byte[]>()).get(name);
            if (zip == null) return error("no such file");
            List<double[]> track = positions.computeIfAbsent(name.split("_")[0], k -> new CopyOnWriteArrayList<>());
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                in.getNextEntry();
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = r.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (f.length >= 3) track.add(new double[]{Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2])});
                }
            }
            return data("ok");
        });
        s.on("reportFileOfAccount", req -> data(reports.getOrDefault(String.valueOf(req.param("account")), new ArrayList<Report>())));
    }

    static void serve(HeartproServer s, String prefix, Device d) {
        s.on(prefix + "heartrateOfTime", req -> {
            long day = Long.parseLong(req.param("time"));
            Map<String, Integer> out = new LinkedHashMap<>();
            TreeMap<Long, Integer> hr = d.heartRates.getOrDefault(req.param("account"), new TreeMap<Long, Integer>());
            for (Map.Entry<Long, Integer> e : hr.subMap(day, day + 86400000L).entrySet()) out.put("" + e.getKey(), e.getValue());
            return data(out);
        });
        s.on(prefix + "timeOfAccount", req -> {
            TreeSet<Long> days = new TreeSet<>();
            for (long minute : d.heartRates.getOrDefault(req.param("account"), new TreeMap<Long, Integer>()).keySet()) {
                days.add(dayOf(minute));
            }
            return data(new ArrayList<>(days.descendingSet()));
        });
        s.on(prefix + "queryAbnormal", req -> {
            long from = Long.parseLong(req.param("startTime")), to = Long.parseLong(req.param("endTime"));
            List<Abnormal> out = new ArrayList<>();
            for (Abnormal a : d.abnormals.getOrDefault(req.param("account"), new ArrayList<Abnormal>())) {
                if (a.time >= from && a.time < to) out.add(a);
            }
            return data(out);
        });
        s.on(prefix + "heartrateRegionOfTime2", req -> {
            long day = Long.parseLong(req.param("time"));
            TreeMap<Long, Integer> hr = d.heartRates.getOrDefault(req.param("account"), new TreeMap<Long, Integer>());
            if (hr.subMap(day, day + 86400000L).isEmpty()) return data(null);
            // zones by share of the maximum heart rate (220 - age): under 60 %, 60-70, 70-80, 80-90, 90 and over
            AccountApi.Account a = AccountApi.accounts.get(req.param("account"));
            int age = a == null || !a.age.matches("\\d+") ? 30 : Integer.parseInt(a.age);
            double max = 220 - age;
            int[] seconds = new int[6];
            for (int v : hr.subMap(day, day + 86400000L).values()) {
                int zone = v < 0.6 * max ? 1 : v < 0.7 * max ? 2 : v < 0.8 * max ? 3 : v < 0.9 * max ? 4 : 5;
                seconds[zone] += 60;
                seconds[0] += 60;
            }
            Map<String, Integer> out = new LinkedHashMap<>();
            out.put("hrCount", seconds[0]);
            for (int i = 1; i <= 5; i++) out.put("part" + i + "Count", seconds[i]);
            return data(out);
        });
    }

    /** Reads a minute file the app put into the device's bucket. */
    static Response notified(Device d, Request req) throws Exception {
        String name = req.param("fileName");
        byte[] zip = OssApi.buckets.getOrDefault(d.bucket, new ConcurrentHashMap<String, byte[]>()).get(name);
        if (zip == null) return error("no such file");
        String[] parts = name.split("_");
        String account = parts[0];
        long minute = new SimpleDateFormat("yyyyMMddHHmm").parse(parts[3]).getTime();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            in.getNextEntry();
            BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            int hr = 0;
            String previous = "";
            List<Abnormal> events = d.abnormals.computeIfAbsent(account, k -> new CopyOnWriteArrayList<>());
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split("\t");
                if (f.length < 3) continue;
                if (f[1].matches("\\d+") && Integer.parseInt(f[1]) > 0) hr = Integer.parseInt(f[1]);
                String code = f[2];
                if (!code.equals(previous) && !code.matches("normal|noise|unknown|")) events.add(new Abnormal(code, minute));
                previous = code;
            }
            if (hr > 0) d.heartRates.computeIfAbsent(account, k -> new TreeMap<>()).put(minute, hr);
        }
        d.latest.put(account, name);
        return data("ok");
    }

    static Response latest(Device d, String account) {
        String key = account == null ? null : d.latest.get(account);
        if (key == null) return data(null);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("minCsvBucketName", d.bucket);
        e.put("minCsvKey", key);
        String[] parts = key.split("_");
        e.put("dataTime", parts[3]);
        e.put("deviceNo", parts[1]);
        e.put("electricity", parts[4]);
        if (parts.length > 6) {
            e.put("version", parts[5]);
            e.put("status", parts[6]);
        }
        return data(e);
    }

    static long dayOf(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static Response data(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", null);
        m.put("data", data);
        return Response.json(new GsonBuilder().serializeNulls().create().toJson(m));
    }

    static Response error(String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        m.put("data", null);
        return Response.json(new GsonBuilder().serializeNulls().create().toJson(m));
    }
}
