// heartpro's VIP catalogue (vipMvc/vip/queryVipCodes2 on 203.0.113.10): the member levels with their privileges
// and prices (fen) per term; what an account has bought is AccountApi's vipsOfAccount.
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VipApi {

    public static class Level {
        public String vipCode, vipName;
        public final List<String> privileges = new ArrayList<>();
        /** vipDayCode, vipDay, sale fee, original fee */
        public final List<Object[]> prices = new ArrayList<>();

        Level(String vipCode, String vipName) {
            this.vipCode = vipCode;
            this.vipName = vipName;
        }
    }

    public static final List<Level> levels = new CopyOnWriteArrayList<>();

    static {
        Level silver = new Level("silver", "银星会员");
        silver.privileges.addAll(List.of("会员折扣95折", "专属管家", "心电数据解读"));
        silver.prices.add(new Object[]{"month", "1个月", 2900, 3900});
        silver.prices.add(new Object[]{"year", "12个月", 29900, 46800});
        levels.add(silver);
        Level black = new Level("black", "黑星会员");
        black.privileges.addAll(List.of("会员折扣9折", "专属管家", "心电数据解读", "名医问诊", "免费心电贴"));
        black.prices.add(new Object[]{"month", "1个月", 9900, 12900});
        black.prices.add(new Object[]{"year", "12个月", 99900, 154800});
        levels.add(black);
    }

    public static void register(HeartproServer s) {
        s.on("vipMvc/vip/queryVipCodes2", r -> {
            List<Object> out = new ArrayList<>();
            for (Level l : levels) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("vipCode", l.vipCode);
                m.put("vipName", l.vipName);
                List<Object> privileges = new ArrayList<>();
                for (String p : l.privileges) {
                    Map<String, Object> pm = new LinkedHashMap<>();
                    pm.put("vipCode", l.vipCode);
                    pm.put("privilegeName", p);
                    privileges.add(pm);
                }
                m.put("privileges", privileges);
                List<Object> prices = new ArrayList<>();
                for (Object[] p : l.prices) {
                    Map<String, Object> pm = new LinkedHashMap<>();
                    pm.put("vipDayCode", p[0]);
                    pm.put("vipDay", p[1]);
                    pm.put("vipSaleFee", p[2]);
                    pm.put("vipOriginalFee", p[3]);
                    pm.put("vipDepositFee", 0);
                    prices.add(pm);
                }
                m.put("priceList", prices);
                out.add(m);
            }
            return WalletApi.data(out);
        });
    }
}
