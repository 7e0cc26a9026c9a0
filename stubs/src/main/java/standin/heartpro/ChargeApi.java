// heartpro's orders and payment requests (chargeMvc on :8080, payMvc/pay/alipayOrder, wechatPayMvc/pay/create):
// orders (charges) are made, listed and deleted in memory; the payment requests answer the order information the
// Alipay and WeChat SDKs are handed. Paying itself happens in those SDKs, whose stand-ins answer unpaid, so no
// order here turns paid.
package standin.heartpro;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ChargeApi {

    /** orders, oldest first: chargeNo, account, type, fee, paid, createTime and the order's information fields */
    public static final List<Map<String, Object>> charges = new CopyOnWriteArrayList<>();
    static final AtomicInteger next = new AtomicInteger(1);

    static Map<String, Object> find(String chargeNo) {
        for (Map<String, Object> c : charges) if (c.get("chargeNo").equals(chargeNo)) return c;
        return null;
    }

    public static void register(HeartproServer s) {
        s.on("chargeMvc/charge/addChargeReturnInformation", r -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("chargeNo", "C" + System.currentTimeMillis() + next.getAndIncrement());
            c.put("account", r.param("account"));
            c.put("type", r.param("type"));
            c.put("fee", Integer.parseInt(r.param("fee")));
            c.put("paid", false);
            c.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject info = JsonParser.parseString(r.param("information")).getAsJsonObject();
            for (String k : info.keySet()) c.put(k, info.get(k).getAsString());
            charges.add(c);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("chargeNo", c.get("chargeNo"));
            d.put("finish", false);
            return WalletApi.data(d);
        });
        s.on("chargeMvc/charge/queryCharges", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> c : charges) {
                if (c.get("account").equals(r.param("account")) && (r.param("paid") == null || r.param("paid").equals(String.valueOf(c.get("paid"))))) {
                    mine.add(0, c);
                }
            }
            return WalletApi.data(WalletApi.page(mine, r));
        });
        s.on("chargeMvc/charge/deleteCharge", r -> {
            Map<String, Object> c = find(r.param("chargeNo"));
            if (c == null) return WalletApi.error("订单不存在");
            charges.remove(c);
            return WalletApi.data(c.get("chargeNo"));
        });
        // the order information string the Alipay SDK takes
        s.on("payMvc/pay/alipayOrder", r -> {
            Map<String, Object> c = find(r.param("tradeNo"));
            if (c == null) return WalletApi.error("订单不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("link", "out_trade_no=" + c.get("chargeNo") + "&subject=" + r.param("subject") + "&body=" + r.param("body")
                    + "&total_amount=" + r.param("totalFee") + "&show_url=" + r.param("showUrl"));
            return WalletApi.data(d);
        });
        // the prepay request the WeChat SDK takes
        s.on("wechatPayMvc/pay/create", r -> {
            Map<String, Object> c = find(r.param("outTradeNo"));
            if (c == null) return WalletApi.error("订单不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("appid", "YOUR_WECHAT_APP_ID");
            d.put("partnerid", "heartpro");
            d.put("prepayid", "wx" + c.get("chargeNo"));
            d.put("pkg", "Sign=WXPay");
            d.put("noncestr", Long.toHexString(System.nanoTime()));
            d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.put("sign", Integer.toHexString((c.get("chargeNo") + r.param("totalFee")).hashCode()));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", d);
            return standin.server.StandInServer.Response.json(WalletApi.GSON.toJson(m));
        });
    }
}
