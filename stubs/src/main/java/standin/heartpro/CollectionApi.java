// Stand-in for heartpro's message collection (appMvc on 203.0.113.10:8081): addCollection keeps a chat message
// an account collected (its type and the message as json), queryCollections pages them newest first,
// deleteCollectionOfNo removes one.
package standin.heartpro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CollectionApi {

    public static class Collection {
        public String collectionNo, phone, type, information, collectionTime;
    }

    /** every collection, oldest first */
    public static final List<Collection> collections = new CopyOnWriteArrayList<>();
    static final AtomicInteger next = new AtomicInteger(1);

    public static void register(HeartproServer s) {
        s.on("appMvc/addCollection", r -> {
            if (r.param("phone") == null || r.param("information") == null) return MonitorApi.error("缺少参数");
            Collection c = new Collection();
            c.collectionNo = "C" + next.getAndIncrement();
            c.phone = r.param("phone");
            c.type = r.param("type");
            c.information = r.param("information");
            c.collectionTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            collections.add(c);
            return MonitorApi.data(c.collectionNo);
        });
        s.on("appMvc/queryCollections", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Collection c : collections) {
                if (!c.phone.equals(r.param("phone"))) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("collectionNo", c.collectionNo);
                d.put("type", c.type);
                d.put("information", c.information);
                d.put("collectionTime", c.collectionTime);
                out.add(0, d);
            }
            return MonitorApi.data(WalletApi.page(out, r));
        });
        s.on("appMvc/deleteCollectionOfNo", r -> collections.removeIf(c -> c.collectionNo.equals(r.param("collectionNo")))
                ? MonitorApi.data(true) : MonitorApi.error("收藏不存在"));
    }
}
