// Stand-in for dralafen's API (see DralafenServer): the config download that names every API address, then the
// encrypted calls the app makes (RSA-wrapped AES key, HMAC-signed, in the app's own request format), with
// accounts, SMS codes, captchas, events, reports, messages, single records and heart-rate ranges kept in memory; the notify call
// after an upload turns the uploaded recording into a report.
package standin.dralafen;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.server.StandInServer.Request;
import standin.server.StandInServer.Response;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DralafenApi {

    /** The API names of the config ids 000001-000051, in order. */
    static final String[] NAMES = {"config", "userInfoOfOpenId", "idExist", "idBindedPhone", "idBindedWechat", "registWechat",
            "registPhone", "loginWechat", "loginPhone", "check", "refresh", "userInfo", "updateUserInfo", "angel", "sendVerifyCode",
            "checkVerifyCode", "getSlidingImage", "checkSlidingImage", "getPhoneDaySendTimes", "ossToken", "addDataSwitch",
            "reportOfMonth", "addPoint", "beginTime", "saveBeginTime", "saveEndTime", "addEvent", "eventList", "event",
            "longRangeReportOfMonth", "queryMessages", "ackMessage", "queryHistoryMessages", "bindJiGuangRegistrationId",
            "saveBaseInfo", "deleteBaseInfo", "queryBaseInfoList", "hospital", "addAnalysis", "queryAnalysisList", "analysisReport",
            "analysisReportList", "queryCouponList", "receiveCoupon", "couponList", "deleteUser", "addPointOnline", "saveHrRange",
            "queryHrRange", "saveSportStatus", "sportStatus"};
    static final String API = "https://service.example/dralafen/api/";
    static final int CODE_SENDS_BEFORE_CAPTCHA = 3;
    public static final String BUCKET = "dralafen";

    private final DralafenServer server;
    private final Gson gson = new Gson();
    private final KeyPair rsa;
    public final String apiSecret = UUID.randomUUID().toString().replace("-", "");
    private final Random random = new Random();

    public static class Account {
        public String phone, uniqueId, name, sex, birthDay, height, weight, headImgKey, maxHr, minHr;
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** phone to the last code sent, verifyNo to phone */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, String> verifyNos = new ConcurrentHashMap<>();
    public final Map<String, Integer> sendsToday = new ConcurrentHashMap<>();
    /** captcha number to the slider x it expects; numbers that were solved */
    final Map<String, Integer> captchas = new ConcurrentHashMap<>();
    final Map<String, Boolean> solved = new ConcurrentHashMap<>();
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> longReports = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> points = Collections.synchronizedList(new ArrayList<>());
    /** the decrypted requests, in order: API name and its fields */
    public final List<Map.Entry<String, JsonObject>> calls = Collections.synchronizedList(new ArrayList<>());

    DralafenApi(DralafenServer server) {
        this.server = server;
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            rsa = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(DralafenServer s) {
        DralafenApi a = s.api;
        s.on("xingkang/dralafen/config", r -> Response.json(a.config().toString()));
        s.on("xingkang/dralafen/notify", a::notify);
        s.on("dralafen/api/event", r -> Response.json("{\"doing\":[\"散步\",\"跑步\",\"睡觉\",\"工作\"],\"event\":[\"心慌\",\"胸闷\",\"头晕\",\"无不适\"]}"));
        for (String name : NAMES) {
            if (!name.equals("event") && !name.equals("config")) s.on("dralafen/api/" + name, r -> a.call(name, r));
        }
        // the vendor's pages, video and sample report named by the config
        for (String page : new String[]{"jiankangfm", "howtouse", "index.php/privacy-policy", "service", "ads/1"}) {
            s.on(page, r -> new Response(200, "text/html;charset=UTF-8", ("<html><body><h1>" + page + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
        }
        s.on("APP/XIAOBAITIEX1.mp4", r -> new Response(200, "video/mp4", new byte[1024]));
        s.on("APP/sample.pdf", r -> new Response(200, "application/pdf", Pdf.page("Sample report")));
        s.on("APP/banner.png", r -> new Response(200, "image/png", Base64.getDecoder().decode(Pdf.PNG)));
    }

    JsonObject config() {
        JsonObject c = new JsonObject();
        for (int i = 0; i < NAMES.length; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("description", NAMES[i]);
            u.addProperty("param", "json");
            u.addProperty("remark", "");
            u.addProperty("url", API + NAMES[i]);
            c.add(String.format("%06d", i + 1), u);
        }
        c.addProperty("healthyCurriculum", "https://www.vendor.example/jiankangfm/");
        c.addProperty("homePageVideo", "https://web.vendor.example/APP/XIAOBAITIEX1.mp4");
        c.addProperty("privacyAgreement", "https://blog.vendor.example/index.php/privacy-policy/");
        c.addProperty("serviceAgreement", "https://www.vendor.example/service");
        c.addProperty("usingCourse", "https://www.vendor.example/howtouse/");
        c.addProperty("sample", "https://files.vendor.example/APP/sample.pdf");
        c.addProperty("aliyunOssEndpoint", "https://oss.example:8443");
        c.addProperty("rsaPublicKey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()));
        c.addProperty("pellavexApiSecret", apiSecret);
        JsonArray ads = new JsonArray();
        JsonObject ad = new JsonObject();
        ad.addProperty("image", "https://files.vendor.example/APP/banner.png");
        ad.addProperty("url", "https://www.vendor.example/ads/1");
        ads.add(ad);
        c.add("advertisement", ads);
        return c;
    }

    /** Decrypts the request, runs the API and answers in the app's encrypted ResultData. */
    Response call(String name, Request r) throws Exception {
        String json = r.param("json");
        if (json == null) json = JsonParser.parseString(r.bodyText()).getAsJsonObject().get("json").getAsString();
        JsonObject body = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(json), StandardCharsets.UTF_8)).getAsJsonObject();
        Cipher rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsaCipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        byte[] key = rsaCipher.doFinal(Base64.getMimeDecoder().decode(body.get("key").getAsString()));
        JsonObject req = JsonParser.parseString(aes(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(body.get("param").getAsString()))).getAsJsonObject();
        calls.add(Map.entry(name, req));
        JsonObject result = new JsonObject();
        String signed = apiSecret + str(req, "random") + str(req, "timestamp");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(signed.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        if (!hex.toString().equalsIgnoreCase(str(req, "sign"))) {
            result.addProperty("error", "签名错误");
        } else {
            try {
                result.add("data", answer(name, req));
            } catch (ApiError e) {
                result.addProperty("error", e.getMessage());
            }
        }
        result.addProperty("random", UUID.randomUUID().toString().replace("-", ""));
        result.addProperty("sign", "");
        result.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        byte[] out = Base64.getEncoder().encode(aesBytes(Cipher.ENCRYPT_MODE, key, result.toString().getBytes(StandardCharsets.UTF_8)));
        return new Response(200, "text/plain;charset=UTF-8", out);
    }

    static class ApiError extends Exception {
        ApiError(String message) {
            super(message);
        }
    }

    private JsonElement answer(String name, JsonObject q) throws ApiError {
        switch (name) {
            case "getPhoneDaySendTimes":
                return num(sendsToday.getOrDefault(str(q, "phone"), 0));
            case "getSlidingImage": {
                String no = UUID.randomUUID().toString().replace("-", "");
                int x = 40 + random.nextInt(Pdf.CAPTCHA_WIDTH - Pdf.PIECE - 60);
                captchas.put(no, x);
                String[] images = Pdf.captcha(x);
                JsonObject c = new JsonObject();
                c.addProperty("backImage", images[0]);
                c.addProperty("slidingImage", images[1]);
                c.addProperty("slidingImageNo", no);
                return c;
            }
            case "checkSlidingImage": {
                Integer want = captchas.get(str(q, "slidingImageNo"));
                boolean ok = want != null && Math.abs(want - (int) Double.parseDouble(str(q, "x"))) <= 5;
                if (ok) solved.put(str(q, "slidingImageNo"), true);
                JsonObject c = new JsonObject();
                c.addProperty("check", ok);
                c.addProperty("x", str(q, "x"));
                return c;
            }
            case "sendVerifyCode": {
                String phone = str(q, "phone");
                int sent = sendsToday.getOrDefault(phone, 0);
                if (sent >= CODE_SENDS_BEFORE_CAPTCHA && !solved.containsKey(String.valueOf(str(q, "slidingImageNo")))) {
                    throw new ApiError("请先完成滑块验证");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                String verifyNo = UUID.randomUUID().toString().replace("-", "");
                codes.put(phone, code);
                verifyNos.put(verifyNo, phone);
                sendsToday.put(phone, sent + 1);
                return new com.google.gson.JsonPrimitive(verifyNo);
            }
            case "checkVerifyCode":
                return new com.google.gson.JsonPrimitive(codeMatches(q));
            case "idExist":
                return new com.google.gson.JsonPrimitive(accounts.containsKey(str(q, "id")));
            case "registPhone": {
                if (!codeMatches(q)) throw new ApiError("验证码错误");
                Account a = new Account();
                a.phone = str(q, "phone");
                a.uniqueId = String.valueOf(100000 + accounts.size() + 1);
                fill(a, q);
                accounts.put(a.phone, a);
                return JsonNull.INSTANCE;
            }
            case "loginPhone": {
                if (!codeMatches(q)) throw new ApiError("验证码错误");
                Account a = accounts.get(str(q, "phone"));
                if (a == null) throw new ApiError("用户不存在");
                String token = UUID.randomUUID().toString().replace("-", "");
                // one device at a time: a new login ends the account's earlier sessions
                tokens.values().removeIf(a.phone::equals);
                tokens.put(token, a.phone);
                JsonObject t = new JsonObject();
                t.addProperty("accessToken", token);
                t.addProperty("uniqueId", a.uniqueId);
                t.addProperty("scope", "app");
                t.addProperty("expiresIn", "2592000");
                return t;
            }
            case "check":
                return new com.google.gson.JsonPrimitive(tokens.containsKey(String.valueOf(str(q, "accessToken"))));
            case "refresh": {
                Account a = account(q);
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.remove(str(q, "accessToken"));
                tokens.put(token, a.phone);
                return new com.google.gson.JsonPrimitive(token);
            }
            case "userInfo": {
                Account a = account(q);
                JsonObject u = new JsonObject();
                u.addProperty("headImgKey", a.headImgKey);
                u.addProperty("name", a.name);
                u.addProperty("sex", a.sex);
                u.addProperty("birthDay", a.birthDay);
                u.addProperty("height", a.height);
                u.addProperty("weight", a.weight);
                return u;
            }
            case "updateUserInfo":
                fill(account(q), q);
                return JsonNull.INSTANCE;
            case "deleteUser": {
                Account a = account(q);
                accounts.remove(a.phone);
                tokens.values().removeIf(a.phone::equals);
                return JsonNull.INSTANCE;
            }
            case "angel": {
                account(q);
                server.storage.put("angel.png", Base64.getDecoder().decode(Pdf.PNG));
                JsonObject g = new JsonObject();
                g.addProperty("headImgKey", "angel.png");
                g.addProperty("welcomeTitle", "您好，我是您的健康小天使");
                g.addProperty("welcome", "有任何问题都可以添加我的微信咨询");
                g.addProperty("wechatAccount", "angel_standin");
                return g;
            }
            case "ossToken": {
                account(q);
                JsonObject o = new JsonObject();
                o.addProperty("accessKeyId", "STS.standin");
                o.addProperty("accessKeySecret", UUID.randomUUID().toString());
                o.addProperty("securityToken", UUID.randomUUID().toString());
                o.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600_000)));
                o.addProperty("lastRefreshTime", String.valueOf(System.currentTimeMillis()));
                o.addProperty("endPoint", "oss.example:8443");
                o.addProperty("bucketName", BUCKET);
                return o;
            }
            case "addEvent": {
                Account a = account(q);
                JsonObject e = new JsonObject();
                e.addProperty("doing", str(q, "doing"));
                e.addProperty("event", str(q, "event"));
                e.addProperty("eventNo", UUID.randomUUID().toString().replace("-", ""));
                e.addProperty("nextNo", "");
                e.addProperty("personNo", a.uniqueId);
                e.addProperty("previousNo", "");
                e.addProperty("timestamp", str(q, "time"));
                events.add(e);
                return JsonNull.INSTANCE;
            }
            case "eventList": {
                Account a = account(q);
                JsonArray list = new JsonArray();
                synchronized (events) {
                    for (int i = events.size() - 1; i >= 0; i--) if (a.uniqueId.equals(str(events.get(i), "personNo"))) list.add(events.get(i));
                }
                return list;
            }
            case "reportOfMonth":
                account(q);
                return ofMonth(reports, str(q, "dataTimestamp"));
            case "longRangeReportOfMonth":
                account(q);
                return ofMonth(longReports, str(q, "dataTimestamp"));
            case "queryMessages":
            case "queryHistoryMessages": {
                account(q);
                JsonArray page = new JsonArray();
                String before = str(q, "messageNo");
                synchronized (messages) {
                    boolean take = before == null || before.isEmpty();
                    for (int i = messages.size() - 1; i >= 0 && page.size() < 10; i--) {
                        if (take) page.add(messages.get(i));
                        else if (before.equals(str(messages.get(i), "messageNo"))) take = true;
                    }
                }
                return page;
            }
            case "addPoint": {
                // a record the phone couldn't hand over with the recording, kept as it came
                if (str(q, "data") == null || str(q, "data").isEmpty() || str(q, "dataTimestamp") == null) throw new ApiError("数据为空");
                points.add(q);
                return JsonNull.INSTANCE;
            }
            case "ackMessage":
                account(q);
                return JsonNull.INSTANCE;
            case "saveHrRange": {
                Account a = account(q);
                a.maxHr = str(q, "maxHr");
                a.minHr = str(q, "minHr");
                return JsonNull.INSTANCE;
            }
            case "queryHrRange": {
                Account a = account(q);
                if (a.maxHr == null) return JsonNull.INSTANCE;
                JsonObject h = new JsonObject();
                h.addProperty("minHr", a.minHr);
                h.addProperty("maxHr", a.maxHr);
                return h;
            }
            default:
                throw new ApiError("暂不支持");
        }
    }

    /** The upload notify: the recording behind fileUrl becomes a day report (a long one past 24 h) and a message. */
    Response notify(Request r) throws Exception {
        String fileUrl = r.param("fileUrl");
        String key = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);
        byte[] zip = server.storage.get(key);
        JsonObject result = new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("currentTime", System.currentTimeMillis());
        result.add("data", data);
        if (zip == null) {
            result.addProperty("error", "file not found");
            result.addProperty("message", "文件不存在");
            result.addProperty("status", "404");
            return Response.json(result.toString());
        }
        long first = Long.MAX_VALUE, last = Long.MIN_VALUE;
        int lines = 0;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    int i = line.indexOf('#');
                    if (i <= 0) continue;
                    long t = Long.parseLong(line.substring(0, i).trim());
                    first = Math.min(first, t);
                    last = Math.max(last, t);
                    lines++;
                }
            }
        }
        if (lines == 0) {
            result.addProperty("error", "empty recording");
            result.addProperty("message", "没有心电数据");
            result.addProperty("status", "400");
            return Response.json(result.toString());
        }
        boolean isLong = last - first > 24 * 3600_000L;
        String reportKey = "report/" + UUID.randomUUID().toString().replace("-", "") + ".pdf";
        server.storage.put(reportKey, Pdf.page("ECG report: " + lines + " samples"));
        JsonObject report = new JsonObject();
        report.addProperty("isLongReport", isLong);
        report.addProperty("dataTimestamp", String.valueOf(first));
        report.addProperty("version", "1");
        report.addProperty("key", reportKey);
        report.addProperty("reportTimestamp", String.valueOf(System.currentTimeMillis()));
        report.addProperty("reportNo", UUID.randomUUID().toString().replace("-", ""));
        report.addProperty("startTimestamp", String.valueOf(first));
        report.addProperty("endTimestamp", String.valueOf(last));
        (isLong ? longReports : reports).add(report);
        JsonObject m = new JsonObject();
        m.addProperty("messageNo", UUID.randomUUID().toString().replace("-", ""));
        m.addProperty("title", isLong ? "长程报告已生成" : "心健康报告已生成");
        m.addProperty("content", "您的心电报告已生成，请查收");
        m.addProperty("type", isLong ? "longReport" : "dayReport");
        m.addProperty("key", reportKey);
        m.addProperty("bucketName", BUCKET);
        m.addProperty("endPoint", "oss.example:8443");
        m.addProperty("dataTimestamp", String.valueOf(first));
        m.addProperty("reportTimestamp", report.get("reportTimestamp").getAsString());
        m.addProperty("version", "1");
        m.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        messages.add(m);
        result.add("error", JsonNull.INSTANCE);
        result.addProperty("message", "ok");
        result.addProperty("status", "200");
        return Response.json(result.toString());
    }

    private JsonArray ofMonth(List<JsonObject> list, String monthTimestamp) {
        JsonArray out = new JsonArray();
        String month = new SimpleDateFormat("yyyyMM").format(new Date(Long.parseLong(monthTimestamp)));
        synchronized (list) {
            for (JsonObject o : list) {
                if (month.equals(new SimpleDateFormat("yyyyMM").format(new Date(Long.parseLong(str(o, "dataTimestamp")))))) out.add(o);
            }
        }
        return out;
    }

    private boolean codeMatches(JsonObject q) {
        String phone = str(q, "phone");
        return phone != null && phone.equals(verifyNos.get(String.valueOf(str(q, "verifyNo"))))
                && str(q, "verifyCode") != null && str(q, "verifyCode").equals(codes.get(phone));
    }

    private Account account(JsonObject q) throws ApiError {
        String phone = tokens.get(String.valueOf(str(q, "accessToken")));
        Account a = phone == null ? null : accounts.get(phone);
        if (a == null) throw new ApiError("授权凭证无效");
        return a;
    }

    private static void fill(Account a, JsonObject q) {
        a.name = str(q, "name");
        a.sex = str(q, "sex");
        a.birthDay = str(q, "birthDay");
        a.height = str(q, "height");
        a.weight = str(q, "weight");
        a.headImgKey = str(q, "headImgKey");
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonElement num(int n) {
        return new com.google.gson.JsonPrimitive(n);
    }

    private static String aes(int mode, byte[] key, byte[] data) throws Exception {
        return new String(aesBytes(mode, key, data), StandardCharsets.UTF_8);
    }

    private static byte[] aesBytes(int mode, byte[] key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }
}
