// Stand-in for heartpro's account services: the SMS code service (smsMvc on 203.0.113.17), sign-in and account
// look-ups (appMvc on .222 and .10), VIP plans (vipMvc) and the rewards service on :8085 (basicInfoOfAccount,
// receiveOfAccount, doReceive). Accounts, codes sent, VIP plans and rewards live in memory; a code is made when it
// is sent and checked against what was sent. A new account holds no VIP plan (unpaid).
package standin.heartpro;

import com.google.gson.Gson;

import standin.server.StandInServer.Response;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountApi {

    public static class Account {
        public String phone, fullname, nickname = "", headImage = "", birthday = "", age = "", email = "", company = "",
                introduction = "", expertNo = "", csSex = "", csType = "", mindrayDeviceNoList = "";
        public int sex, height, weight;
        public boolean isExpert, authentication;
        public String imIdentity, imPassword;
        /** rewards received, in xin and in fen */
        public int xin, bonus;
    }

    public static class SmsCode {
        public String verifyNo, phone, code;
        public long sentAt;
    }

    public static class Vip {
        public String vipName, vipCode, vipDay, expireTime;
    }

    public static class Reward {
        public String receiveNo, account, type, rewardType;
        public int count;
    }

    static final Gson gson = new Gson();
    private static final SecureRandom random = new SecureRandom();

    /** accounts by phone */
    public static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** every SMS code sent, oldest first */
    public static final List<SmsCode> codesSent = new CopyOnWriteArrayList<>();
    /** VIP plans bought, by account (phone) */
    public static final Map<String, List<Vip>> vips = new ConcurrentHashMap<>();
    /** rewards waiting to be received */
    public static final List<Reward> rewards = new CopyOnWriteArrayList<>();
    /** the butler (customer service) account every user talks to */
    public static final Account butler = newAccount("butler", "心卫士管家");

    public static void register(HeartproServer s) {
        s.on("smsMvc/sms/sendVerifyCode/v1_0", req -> {
            String sign = req.param("sign"), timestamp = req.param("timestamp"), rnd = req.param("random");
            if (sign == null || timestamp == null || rnd == null || !sign.equals(md5(timestamp + rnd))) {
                return error("签名错误");
            }
            String phone;
            try {
                phone = new String(Base64.getDecoder().decode(req.param("phone")), StandardCharsets.UTF_8);
            } catch (RuntimeException e) {
                return error("手机号格式不正确");
            }
            if (!phone.matches("\\d{11}|.{16}")) {
                return error("手机号格式不正确");
            }
            SmsCode c = new SmsCode();
            c.phone = phone;
            // 16-character numbers are test numbers: their code is always 123456
            c.code = phone.length() == 16 ? "123456" : String.format("%06d", random.nextInt(1000000));
            c.verifyNo = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            c.sentAt = System.currentTimeMillis();
            codesSent.add(c);
            return data(c.verifyNo);
        });
        s.on("smsMvc/sms/checkVerifyCode", req -> data(String.valueOf(codeOf(req.param("verifyNo"), req.param("verifyCode")) != null)));
        s.on("appMvc/fullnameOfPhone", req -> {
            Account a = accounts.get(String.valueOf(req.param("phone")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("exist", String.valueOf(a != null));
            if (a != null) d.put("fullname", a.fullname);
            return data(d);
        });
        s.on("appMvc/login", req -> {
            SmsCode c = codeOf(req.param("verifyNo"), req.param("verifyCode"));
            if (c == null || !c.phone.equals(req.param("phone"))) {
                return error("验证码不正确");
            }
            Account a = accounts.get(c.phone);
            if (a == null) {
                String fullname = req.param("fullname");
                if (fullname == null || fullname.isEmpty()) return error("请输入姓名");
                a = newAccount(c.phone, fullname);
                accounts.put(a.phone, a);
            }
            return data(accountData(a));
        });
        s.on("appMvc/accountOfPhone", req -> {
            Account a = accounts.get(String.valueOf(req.param("phone")));
            return a == null ? error("账号不存在") : data(accountData(a));
        });
        // which of the given phones (comma-joined) are accounts, with their chat identity
        s.on("appMvc/imIdentitysOfPhones", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String phone : String.valueOf(req.param("phones")).split(",")) {
                Account a = accounts.get(phone);
                if (a == null) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("phone", a.phone);
                m.put("imIdentity", a.imIdentity);
                m.put("headImageUrl", a.headImage);
                found.add(m);
            }
            return data(found);
        });
        s.on("vipMvc/vip/vipsOfAccount", req -> {
            Map<String, Object> d = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Vip v : vips.getOrDefault(String.valueOf(req.param("account")), new ArrayList<>())) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("vipName", v.vipName);
                m.put("vipCode", v.vipCode);
                m.put("vipDay", v.vipDay);
                m.put("expireTime", v.expireTime);
                m.put("expireStatus", v.expireTime.compareTo(now()) < 0);
                list.add(m);
            }
            d.put("vips", list);
            d.put("intergral", 0);
            d.put("growth", 0);
            return data(d);
        });
        s.on("basicInfoOfAccount", req -> {
            Account a = accounts.get(String.valueOf(req.param("account")));
            if (a == null) return error("账号不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("authentication", a.authentication);
            d.put("xin", a.xin);
            d.put("bonus", a.bonus);
            d.put("xinTotal", a.xin);
            d.put("xinReceive", a.xin);
            d.putAll(InviteApi.totals(a.phone));
            return data(d);
        });
        s.on("receiveOfAccount", req -> {
            List<Reward> list = new ArrayList<>();
            for (Reward r : rewards) if (r.account.equals(req.param("account"))) list.add(r);
            return data(list);
        });
        s.on("doReceive", req -> {
            for (Reward r : rewards) {
                if (r.receiveNo.equals(req.param("receiveNo"))) {
                    rewards.remove(r);
                    Account a = accounts.get(r.account);
                    if (a != null && "bonus".equals(r.rewardType)) a.bonus += r.count;
                    else if (a != null) a.xin += r.count;
                    return data("true");
                }
            }
            return error("奖励不存在");
        });
    }

    /** The code sent under verifyNo when it is the one given; null otherwise. */
    static SmsCode codeOf(String verifyNo, String code) {
        for (SmsCode c : codesSent) {
            if (c.verifyNo.equals(verifyNo)) return c.code.equals(code) ? c : null;
        }
        return null;
    }

    static Account newAccount(String phone, String fullname) {
        Account a = new Account();
        a.phone = phone;
        a.fullname = fullname;
        a.imIdentity = "im" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        a.imPassword = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        return a;
    }

    /** The account as appMvc answers it: attribute is a json string holding the IM login and the butler. */
    static Map<String, Object> accountData(Account a) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("phone", a.phone);
        d.put("idString", a.phone);
        d.put("fullname", a.fullname);
        d.put("nickname", a.nickname);
        d.put("headImage", a.headImage);
        d.put("sex", a.sex);
        d.put("age", a.age);
        d.put("birthday", a.birthday);
        d.put("height", a.height);
        d.put("weight", a.weight);
        d.put("email", a.email);
        d.put("company", a.company);
        d.put("introduction", a.introduction);
        d.put("isVip", String.valueOf(hasVip(a.phone)));
        d.put("isExpert", a.isExpert);
        d.put("expertNo", a.expertNo);
        d.put("csSex", a.csSex);
        d.put("csType", a.csType);
        d.put("mindrayDeviceNoList", a.mindrayDeviceNoList);
        Map<String, Object> cs = new LinkedHashMap<>();
        cs.put("account", butler.phone);
        cs.put("fullname", butler.fullname);
        Map<String, Object> csAttribute = new LinkedHashMap<>();
        csAttribute.put("imIdentity", butler.imIdentity);
        cs.put("attribute", gson.toJson(csAttribute));
        Map<String, Object> attribute = new LinkedHashMap<>();
        attribute.put("imIdentity", a.imIdentity);
        attribute.put("imPassword", a.imPassword);
        attribute.put("csAccountInfo", cs);
        d.put("attribute", gson.toJson(attribute));
        d.putAll(ProfileApi.others.getOrDefault(a.phone, Map.of()));
        return d;
    }

    static boolean hasVip(String account) {
        for (Vip v : vips.getOrDefault(account, new ArrayList<>())) {
            if (v.expireTime.compareTo(now()) >= 0) return true;
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Response data(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return Response.json(gson.toJson(m));
    }

    static Response error(String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        return Response.json(gson.toJson(m));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
