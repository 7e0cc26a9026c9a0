// heartpro's wallet and coupon service (walletMvc, couponMvc on 203.0.113.10:80): balances, pay passwords, coupon
// codes and the coupons they give, wallet records; amounts in fen.
package standin.heartpro;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer;
import standin.server.StandInServer.Response;

public class WalletApi {
    static final Gson GSON = new Gson();

    public static class Wallet {
        public long balance;
        public String password;
        public final List<Map<String, Object>> records = new ArrayList<>();
    }

    /** Wallets by account (the user's phone). */
    public static final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    /** Coupon codes handed out by the operator: code to the coupon it gives (title, fee, endTime, ...). */
    public static final Map<String, Map<String, Object>> couponCodes = new ConcurrentHashMap<>();
    /** Coupons received, by account. */
    public static final Map<String, List<Map<String, Object>>> coupons = new ConcurrentHashMap<>();

    static Response data(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return Response.json(GSON.toJson(m));
    }

    static Response error(String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", error);
        return Response.json(GSON.toJson(m));
    }

    public static Wallet wallet(String account) {
        return wallets.computeIfAbsent(String.valueOf(account), a -> new Wallet());
    }

    /** One page of a list: the request's index and size. */
    static <T> List<T> page(List<T> all, StandInServer.Request r) {
        int index = r.param("index") == null ? 0 : Integer.parseInt(r.param("index"));
        int size = r.param("size") == null ? all.size() : Integer.parseInt(r.param("size"));
        synchronized (all) {
            return new ArrayList<>(all.subList(Math.min(index, all.size()), Math.min(index + size, all.size())));
        }
    }

    public static void register(HeartproServer s) {
        s.on("walletMvc/wallet/walletOfAccount", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("account", r.param("account"));
            m.put("balance", wallet(r.param("account")).balance);
            return data(m);
        });
        s.on("walletMvc/wallet/hasSetPassword", r -> data(wallet(r.param("account")).password != null));
        s.on("walletMvc/wallet/initPassword", r -> {
            Wallet w = wallet(r.param("account"));
            if (w.password != null) return error("已设置过支付密码");
            w.password = r.param("newPassword");
            return data(true);
        });
        s.on("walletMvc/wallet/updatePassword", r -> {
            Wallet w = wallet(r.param("account"));
            if (w.password == null) return error("尚未设置支付密码");
            if (!w.password.equals(r.param("oldPassword"))) return error("原密码错误");
            w.password = r.param("newPassword");
            return data(true);
        });
        s.on("walletMvc/wallet/queryWalletRecords", r -> data(page(wallet(r.param("account")).records, r)));
        s.on("couponMvc/coupon/receiveCouponOfCode", r -> {
            Map<String, Object> coupon = couponCodes.remove(String.valueOf(r.param("code")));
            if (coupon == null) return error("兑换码无效或已使用");
            Map<String, Object> mine = new LinkedHashMap<>(coupon);
            mine.put("couponNo", "C" + System.nanoTime());
            mine.put("useStatus", "create");
            coupons.computeIfAbsent(r.param("account"), a -> new ArrayList<>()).add(mine);
            return data(mine);
        });
        s.on("couponMvc/coupon/queryCouponList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : coupons.getOrDefault(String.valueOf(r.param("account")), new ArrayList<>())) {
                if (r.param("useStatus") == null || r.param("useStatus").equals(c.get("useStatus"))) out.add(c);
            }
            return data(page(out, r));
        });
    }
}
