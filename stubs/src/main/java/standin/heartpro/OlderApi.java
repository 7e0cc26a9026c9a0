// Stand-in for the backend of heartpro's older version (the com.jalnovel.pellavex screens): SMS pincode and
// registration, the consult assistant's notices, dictionaries, experts, questions (orders) between patients and
// doctors, live channels, Ping++ charges, invites, family groups, feedback, call-backs and the ECG the patch service
// sends during sport and 30 s recording. State lives in memory;
// chat goes through LeanCloudApi.
package standin.heartpro;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer.Response;

public class OlderApi {

    /** The medical assistant who answers the consult conversations. */
    public static final String ASSISTANT = "assistant";
    /** Users by phone; questions by uuid. */
    public static final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> questions = new ConcurrentHashMap<>();
    public static final Map<String, String> pincodes = new ConcurrentHashMap<>();
    /** Dictionary entries of staticDataOfCode by type/code, each a JSON text. */
    public static final Map<String, String> dictionary = new ConcurrentHashMap<>();
    public static final List<JSONObject> campaigns = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> quickwords = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> experts = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> lives = new CopyOnWriteArrayList<>();
    public static final Map<String, List<JSONObject>> files = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> charges = new ConcurrentHashMap<>();
    public static final List<JSONObject> feedbacks = new CopyOnWriteArrayList<>();
    public static final List<JSONObject> callbacks = new CopyOnWriteArrayList<>();
    /** Abnormal rhythms the heart-rate page reported, in arrival order. */
    public static final List<JSONObject> abnormalEvents = new CopyOnWriteArrayList<>();
    /** The seconds of ECG (convId, hrr, arr, ecg, ecg2, timestamp) the patch service sent, by the account's phone. */
    public static final Map<String, List<JSONObject>> ecgData = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    static {
        dictionary.put("logoInfo/logoInfo", "{\"logo\":\"http://www.app-site.example/logo.png\",\"slogan\":\"心心，用爱感受你\"}");
        dictionary.put("helloSelect/helloSelect", "{\"_lctype\":6,\"_lctext\":\"您好，我是您的健康助理心心，想了解哪方面？\",\"_lcattrs\":{\"items\":["
                + "{\"title\":\"心率监测\",\"content\":\"我想了解心率监测\"},{\"title\":\"预约专家\",\"content\":\"我想预约专家\"}]}}");
        dictionary.put("expertcity/city", "[{\"name\":\"北京\",\"city_x\":116.40,\"city_y\":39.90,\"CityID\":1,\"ProID\":1,\"CitySort\":1},"
                + "{\"name\":\"上海\",\"city_x\":121.47,\"city_y\":31.23,\"CityID\":2,\"ProID\":2,\"CitySort\":2}]");
        expert(1, "E001", "张明", "主任医师", "北京协和医院");
        expert(2, "E002", "李华", "副主任医师", "上海瑞金医院");
        campaigns.add(JSON.parseObject("{\"id\":\"1\",\"picture\":\"http://www.app-site.example/a1.png\",\"header\":\"心脏健康月\","
                + "\"content\":\"免费心电检测\",\"redirectUrl\":\"http://www.app-site.example/activity/1\"}"));
        quickwords.add(JSON.parseObject("{\"uuid\":\"q1\",\"header\":\"胸闷\",\"content\":\"我最近经常胸闷\",\"type\":\"1\"}"));
        quickwords.add(JSON.parseObject("{\"uuid\":\"q2\",\"header\":\"心慌\",\"content\":\"我有时心慌\",\"type\":\"1\"}"));
        lives.add(JSON.parseObject("{\"id\":\"1\",\"name\":\"心脏健康讲座\",\"fullname\":\"张明\",\"status\":1,\"viewCount\":\"12\","
                + "\"pushUrl\":\"rtmp://live.example/push/1\",\"rtmpPullUrl\":\"rtmp://live.example/pull/1\",\"convId\":\"live1\"}"));
        lives.add(JSON.parseObject("{\"id\":\"2\",\"name\":\"高血压答疑\",\"fullname\":\"李华\",\"status\":0,\"viewCount\":\"30\","
                + "\"pushUrl\":\"rtmp://live.example/push/2\",\"convId\":\"live2\"}"));
    }

    static void expert(int city, String no, String fullname, String title, String hospital) {
        JSONObject info = new JSONObject();
        info.put("fullname", fullname);
        info.put("title", title);
        info.put("hospital", hospital);
        info.put("cityid", String.valueOf(city));
        info.put("workinglife", "20");
        info.put("specialNames", "心律失常");
        JSONObject e = new JSONObject();
        e.put("expertNo", no);
        e.put("id", experts.size() + 1);
        e.put("information", info.toJSONString());
        experts.add(e);
    }

    static Response ok(Object data) {
        JSONObject o = new JSONObject();
        o.put("status", "ok");
        if (data != null) o.put("data", data);
        return Response.json(o.toJSONString());
    }

    static Response error(String message) {
        JSONObject o = new JSONObject();
        o.put("status", "error");
        o.put("message", message);
        return Response.json(o.toJSONString());
    }

    public static JSONObject userById(String uuid) {
        for (JSONObject u : users.values()) {
            if (u.getString("uuid").equals(uuid)) return u;
        }
        return null;
    }

    /** An account that accepts questions (accept 1). */
    public static JSONObject doctor(String phone, String fullname) {
        JSONObject u = user(phone, fullname);
        u.put("accept", 1);
        return u;
    }

    public static JSONObject user(String phone, String fullname) {
        JSONObject u = users.get(phone);
        if (u == null) {
            u = new JSONObject();
            u.put("uuid", UUID.randomUUID().toString());
            u.put("fullname", fullname);
            u.put("phone", phone);
            u.put("phoneNo", phone);
            u.put("accept", 0);
            u.put("url", "");
            u.put("consultationConvId", LeanCloudApi.createConversation(u.getString("uuid"), ASSISTANT));
            u.put("familyConvId", u.getString("uuid"));
            users.put(phone, u);
        }
        return u;
    }

    /**
     * A patient's question: an order with its own conversation, offered to every doctor by a push they accept within
     * timeout seconds.
     */
    public static JSONObject createQuestion(String patientId, String title, String content, int timeout) {
        JSONObject patient = userById(patientId);
        JSONObject q = new JSONObject();
        q.put("uuid", UUID.randomUUID().toString());
        q.put("title", title);
        q.put("content", content);
        q.put("status", "01");
        q.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        q.put("createUserUuid", patientId);
        q.put("fullname", patient.getString("fullname"));
        q.put("phone", patient.getString("phone"));
        q.put("url", patient.getString("url"));
        q.put("convId", LeanCloudApi.createConversation(patientId));
        q.put("startTimestamp", System.currentTimeMillis());
        JSONArray members = new JSONArray();
        members.add(member(patient));
        q.put("users", members);
        questions.put(q.getString("uuid"), q);
        JSONObject task = new JSONObject();
        task.put("questionUuid", q.getString("uuid"));
        task.put("title", title);
        task.put("content", content);
        task.put("convId", q.getString("convId"));
        task.put("timeout", timeout);
        task.put("createUserUuid", patientId);
        JSONObject data = new JSONObject();
        data.put("task", task);
        for (JSONObject u : users.values()) {
            if (u.getIntValue("accept") == 1) LeanCloudApi.push(u.getString("phone"), "com.avos.RECEIVE_ORDER", data.toJSONString());
        }
        return q;
    }

    static JSONObject member(JSONObject u) {
        JSONObject m = new JSONObject();
        m.put("uuid", u.getString("uuid"));
        m.put("fullname", u.getString("fullname"));
        m.put("phone", u.getString("phone"));
        m.put("url", u.getString("url"));
        return m;
    }

    static List<JSONObject> questionsWhere(java.util.function.Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : questions.values()) if (p.test(q)) out.add(q);
        return out;
    }

    public static void register(HeartproServer s) {
        s.on("regist/patient/sendPincode.json", req -> {
            String pincode = String.format("%04d", random.nextInt(10000));
            pincodes.put(req.param("phone"), pincode);
            JSONObject d = new JSONObject();
            d.put("pincode", pincode);
            return ok(d);
        });
        s.on("regist/patient/fullname", req -> {
            JSONObject u = users.get(req.param("phone"));
            return u == null ? error("unknown") : ok(u.getString("fullname"));
        });
        s.on("regist/patient/login3", req -> {
            String phone = req.param("phone");
            String pincode = pincodes.get(phone);
            if (pincode == null || !pincode.equals(req.param("pincode"))) return error("验证码不正确");
            pincodes.remove(phone);
            return ok(user(phone, req.param("fullname")));
        });
        s.on("patient/updateUserInfo", req -> {
            JSONObject u = userById(req.param("userId"));
            if (u == null) return error("用户不存在");
            u.put("fullname", req.param("fullname"));
            return ok(null);
        });
        s.on("regist/patient/update/baseinfo", req -> {
            JSONObject u = userById(req.param("userId"));
            if (u == null) return error("用户不存在");
            u.put("url", req.param("url"));
            return ok(null);
        });
        s.on("ecgDataMvc/ecgData/addAbnormalEvent", req -> {
            JSONObject e = new JSONObject();
            e.put("account", req.param("account"));
            e.put("type", req.param("type"));
            e.put("createTime", req.param("createTime"));
            e.put("eventAttribute", req.param("eventAttribute"));
            abnormalEvents.add(e);
            return ok(null);
        });
        s.on("ecgDataMvc/mqtt/sendEcgData", req -> {
            JSONObject m = JSON.parseObject(JSON.parseObject(req.param("data")).getString("messageContent"));
            for (JSONObject u : users.values()) {
                if (u.getString("consultationConvId").equals(m.getString("convId"))) {
                    ecgData.computeIfAbsent(u.getString("phone"), k -> new CopyOnWriteArrayList<>()).add(m);
                    return ok(null);
                }
            }
            return error("用户不存在");
        });
        s.on("regist/activity", req -> campaigns.isEmpty() ? error("none") : ok(campaigns.get(campaigns.size() - 1)));
        s.on("regist/allActivitys", req -> ok(campaigns));
        s.on("regist/patient/quickwords.json", req -> ok(quickwords));
        s.on("regist/sendWelcomeMsg", req -> {
            LeanCloudApi.send(req.param("convId"), ASSISTANT, text("您好，我是您的健康助理心心，很高兴为您服务！"));
            return ok(null);
        });
        s.on("regist/sendOutlineMsg", req -> {
            if (!AVIMClient.getInstance(ASSISTANT).isOpen()) {
                LeanCloudApi.send(req.param("convId"), ASSISTANT, text("心心暂时不在线，上线后会第一时间回复您。"));
            }
            return ok(null);
        });
        s.on("resourceMvc/resource/staticDataOfCode", req -> {
            String d = dictionary.get(req.param("type") + "/" + req.param("code"));
            if (d == null) return error("no data");
            JSONObject data = new JSONObject();
            data.put("type", req.param("type"));
            data.put("code", req.param("code"));
            data.put("data", d);
            return ok(data);
        });
        s.on("expertMvc/expert/queryExpertsByMultipleAttr", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject e : experts) {
                if (JSON.parseObject(e.getString("information")).getString("cityid").equals(req.param("cityid"))) list.add(e);
            }
            JSONObject o = new JSONObject();
            o.put("data", list);
            return Response.json(o.toJSONString());
        });
        s.on("question/queryQuestionByConvId", req -> {
            for (JSONObject q : questions.values()) if (q.getString("convId").equals(req.param("convId"))) return ok(q);
            return error("没有这个任务");
        });
        s.on("question/acceptQuestion", req -> {
            JSONObject q = questions.get(req.param("questionId"));
            JSONObject doctor = userById(req.param("userId"));
            if (q == null || doctor == null) return error("没有这个任务");
            synchronized (q) {
                if (!"01".equals(q.getString("status"))) return error("任务已被其他医生接走");
                q.put("status", "02");
                q.put("acceptUserUuid", doctor.getString("uuid"));
                q.getJSONArray("users").add(member(doctor));
                LeanCloudApi.members.get(q.getString("convId")).add(doctor.getString("uuid"));
            }
            return ok(q);
        });
        s.on("question/closeQuestion", req -> {
            JSONObject q = questions.get(req.param("questionId"));
            if (q == null || !"02".equals(q.getString("status"))) return error("任务不在进行中");
            q.put("status", "03");
            q.put("endTimestamp", System.currentTimeMillis());
            JSONObject close = new JSONObject();
            close.put("orderId", q.getString("uuid"));
            JSONObject doctor = userById(q.getString("acceptUserUuid"));
            close.put("fullname", doctor.getString("fullname"));
            close.put("headUrl", doctor.getString("url"));
            JSONObject data = new JSONObject();
            data.put("closeTask", close);
            LeanCloudApi.push(q.getString("phone"), "com.avos.EVALUATE", data.toJSONString());
            return ok(null);
        });
        s.on("question/evalQuestion", req -> {
            JSONObject q = questions.get(req.param("questionId"));
            if (q == null || !"03".equals(q.getString("status"))) return error("任务还不能评价");
            q.put("status", "04");
            q.put("eval", Integer.parseInt(req.param("eval")));
            q.put("evalContent", req.param("content"));
            return ok(null);
        });
        s.on("question/patientHisQuestions.json", req -> ok(questionsWhere(q -> q.getString("createUserUuid").equals(req.param("userId")))));
        s.on("question/answerQuestions.json", req -> ok(questionsWhere(q -> req.param("userId").equals(q.getString("acceptUserUuid"))
                && ("01".equals(req.param("type")) == "02".equals(q.getString("status"))))));
        s.on("regist/patient/fileList.json", req -> ok(files.getOrDefault(req.param("userId"), new ArrayList<JSONObject>())));
        s.on("yunxin/allChannelList", req -> ok(lives));
        s.on("yunxin/registAccid", req -> {
            JSONObject u = userById(req.param("userId"));
            if (u == null) return error("用户不存在");
            if (u.getString("accid") == null) u.put("accid", u.getString("uuid").replace("-", ""));
            JSONObject d = new JSONObject();
            d.put("accid", u.getString("accid"));
            return ok(d);
        });
        s.onPrefix("pingxx/index", req -> {
            JSONObject charge = new JSONObject();
            charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
            charge.put("order_no", req.path.substring("pingxx/index/".length()));
            charge.put("channel", req.param("channel"));
            charge.put("paid", false);
            charges.put(charge.getString("id"), charge);
            return Response.json(charge.toJSONString());
        });
        s.onPrefix("regist/createInvite", req -> {
            JSONObject u = userById(req.path.substring("regist/createInvite/".length()));
            if (u == null) return error("用户不存在");
            if (u.getString("inviteCode") == null) u.put("inviteCode", String.format("%06d", random.nextInt(1000000)));
            JSONObject d = new JSONObject();
            d.put("logo", "http://www.app-site.example/logo.png");
            d.put("slogan", "邀请好友，一起守护心脏健康");
            d.put("slogan2", "好友注册时填写邀请码");
            d.put("code", u.getString("inviteCode"));
            d.put("content", u.getString("fullname") + "邀请您使用心卫士，邀请码" + u.getString("inviteCode"));
            d.put("download_url", "http://www.app-site.example/download");
            return ok(d);
        });
        s.on("regist/patient/group/family/members.json", req -> {
            JSONObject me = userById(req.param("userId"));
            JSONArray list = new JSONArray();
            for (JSONObject u : users.values()) {
                if (me != null && u != me && me.getString("familyConvId").equals(u.getString("familyConvId"))) list.add(member(u));
            }
            return ok(list);
        });
        s.on("regist/patient/group/family/addMember", req -> {
            JSONObject u = userById(req.param("userId"));
            JSONObject owner = userById(req.param("groupId"));
            if (u == null || owner == null) return error("用户不存在");
            u.put("familyConvId", owner.getString("familyConvId"));
            return ok(null);
        });
        s.on("setting/feedback", req -> {
            feedbacks.add(new JSONObject(new java.util.HashMap<String, Object>(req.params)));
            return ok(null);
        });
        s.on("regist/patient/location/update", req -> {
            JSONObject u = userById(req.param("userId"));
            if (u != null) u.put("location", req.param("latitude") + "," + req.param("longitude"));
            return ok(null);
        });
        s.on("yuntongxun/rest_demo/Demo/CallBack.php", req -> {
            callbacks.add(new JSONObject(new java.util.HashMap<String, Object>(req.params)));
            return Response.json("{\"statusCode\":\"000000\"}");
        });
    }

    static String text(String text) {
        JSONObject o = new JSONObject();
        o.put("_lctype", -1);
        o.put("_lctext", text);
        JSONObject attrs = new JSONObject();
        attrs.put("fullname", "心心");
        o.put("_lcattrs", attrs);
        return o.toJSONString();
    }
}
