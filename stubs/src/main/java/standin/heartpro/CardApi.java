// Stand-in for heartpro's card, express and proposal endpoints: VIP and gift cards handed out by the operator
// (couponMvc/coupon/exchangeCard, exchangeGiftCard; a card is used once, a VIP card adds a plan, a gift card adds to
// the wallet), order shipments with their routes (expressMvc/express/expressOfOrderNo, routeOfNo) and the doctors'
// proposals on tasks (taskMvc/task/updateProposal). All in memory.
package standin.heartpro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer.Response;

public class CardApi {

    public static class Card {
        public String cardNo, password, vipName, vipCode, usedBy;
        /** days of VIP a VIP card gives, or fen a gift card gives */
        public int days, amount;
        public boolean gift;
    }

    public static class Shipment {
        public String orderNo, expressNo, originalNo, companyType = "sf";
        /** route steps, oldest first: acceptTime, acceptAddress, remark, opcode */
        public final List<Map<String, Object>> route = new ArrayList<>();
    }

    public static final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** shipments by order number */
    public static final Map<String, Shipment> shipments = new ConcurrentHashMap<>();
    /** proposals (json) by task number */
    public static final Map<String, String> proposals = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("couponMvc/coupon/exchangeCard", r -> {
            Card c = use(r.param("cardNo"), r.param("password"), false, r.param("user"));
            if (c == null) return Response.json("{\"error\":\"卡号或密码错误，或已兑换\"}");
            AccountApi.Vip v = new AccountApi.Vip();
            v.vipName = c.vipName;
            v.vipCode = c.vipCode;
            v.vipDay = String.valueOf(c.days);
            v.expireTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + c.days * 86400000L));
            AccountApi.vips.computeIfAbsent(r.param("user"), a -> new ArrayList<>()).add(v);
            return Response.json("{\"error\":null,\"data\":\"" + c.vipName + "\"}");
        });
        s.on("couponMvc/coupon/exchangeGiftCard", r -> {
            Card c = use(r.param("cardNo"), r.param("password"), true, r.param("user"));
            if (c == null) return Response.json("{\"error\":\"卡号或密码错误，或已兑换\"}");
            WalletApi.wallet(r.param("user")).balance += c.amount;
            return Response.json("{\"error\":null,\"data\":" + c.amount + "}");
        });
        s.on("expressMvc/express/expressOfOrderNo", r -> {
            Shipment sh = shipments.get(String.valueOf(r.param("orderNo")));
            if (sh == null) return Response.json("{}");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("companyType", sh.companyType);
            d.put("expressNo", sh.expressNo);
            d.put("originalNo", sh.originalNo);
            return WalletApi.data(d);
        });
        s.on("expressMvc/express/routeOfNo", r -> {
            for (Shipment sh : shipments.values()) {
                if (sh.expressNo.equals(r.param("expressNo"))) {
                    Map<String, Object> information = new LinkedHashMap<>();
                    information.put("route", sh.route);
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("information", WalletApi.GSON.toJson(information));
                    return WalletApi.data(d);
                }
            }
            return Response.json("{}");
        });
        s.on("taskMvc/task/updateProposal", r -> {
            for (TaskApi.Task t : TaskApi.tasks) {
                if (t.taskNo.equals(r.param("taskNo"))) {
                    proposals.put(t.taskNo, r.param("proposal"));
                    return WalletApi.data(t.taskNo);
                }
            }
            return Response.json("{\"error\":\"没有这个任务\"}");
        });
    }

    private static synchronized Card use(String cardNo, String password, boolean gift, String user) {
        Card c = cards.get(String.valueOf(cardNo));
        if (c == null || c.gift != gift || c.usedBy != null || !c.password.equals(password)) return null;
        c.usedBy = user;
        return c;
    }
}
