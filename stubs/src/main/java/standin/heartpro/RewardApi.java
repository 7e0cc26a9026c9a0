// heartpro's invitation rewards on 203.0.113.1:8085 (beside AccountApi's basicInfoOfAccount): the invitation
// posters, each carrying the inviter's link, and cash withdrawals of the reward bonus to the wallet or to Alipay.
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class RewardApi {

    /** The poster pictures handed out for invitations. */
    public static final List<String> posters = new CopyOnWriteArrayList<>(List.of(
            "http://invite.oss.example/poster1.png", "http://invite.oss.example/poster2.png", "http://invite.oss.example/poster3.png"));
    /** Withdrawals, newest last: id, account, bonus (fen), payType, payAccount, payRealName, createTime. */
    public static final List<Map<String, Object>> cashes = new CopyOnWriteArrayList<>();
    static final AtomicInteger next = new AtomicInteger(1);

    public static void register(HeartproServer s) {
        s.on("getRewardImage", r -> {
            List<Object> out = new ArrayList<>();
            for (String p : posters) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("preImg", p);
                m.put("url", "http://www.shop.example/invite?inviter=" + r.param("account"));
                out.add(m);
            }
            return WalletApi.data(out);
        });
        s.on("doAddBonusCash", r -> {
            AccountApi.Account a = AccountApi.accounts.get(String.valueOf(r.param("account")));
            int bonus = Integer.parseInt(r.param("bonus"));
            if (a == null) return WalletApi.error("账号不存在");
            if (bonus <= 0 || bonus > a.bonus) return WalletApi.error("超过可提现金额");
            a.bonus -= bonus;
            Map<String, Object> cash = new LinkedHashMap<>();
            cash.put("id", next.getAndIncrement());
            cash.put("account", a.phone);
            cash.put("bonus", bonus);
            cash.put("payType", r.param("payType"));
            cash.put("payAccount", r.param("payAccount"));
            cash.put("payRealName", r.param("payRealName"));
            cash.put("createTime", System.currentTimeMillis());
            cashes.add(cash);
            if ("wallet".equals(r.param("payType"))) {
                WalletApi.Wallet w = WalletApi.wallet(a.phone);
                w.balance += bonus;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("information", "现金奖励提现");
                record.put("fee", bonus);
                record.put("balance", w.balance);
                record.put("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                w.records.add(record);
            }
            return WalletApi.data(cash.get("id"));
        });
        s.on("queryBonusCashes", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : cashes) if (c.get("account").equals(r.param("account"))) mine.add(0, c);
            return WalletApi.data(WalletApi.page(mine, r));
        });
    }
}
