// Stand-in for heartpro's special-column pages on :8002 (noneSecurity/specialColumn, hasCollection,
// doAddCollection, doDeleteCollection, queryCollections): a column of the college (CollegeApi.columns) or a paid column of the
// knowledge library (KnowledgeApi.items), with its price and the
// library items filed under it (KnowledgeApi.items), whether the account bought it (KnowledgeApi.bought), and each
// account's collected resources. In memory.
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.server.StandInServer;

public class AlbumApi {

    /** column prices in fen; a column without one is free */
    public static final Map<String, Integer> fees = new ConcurrentHashMap<>();
    /** collected resource numbers by account */
    public static final Map<String, Set<String>> collections = new ConcurrentHashMap<>();
    /** what each collected number is: "specialColumn", or the resource's type (audio, video) */
    public static final Map<String, String> collectedTypes = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("noneSecurity/specialColumn", r -> {
            String no = String.valueOf(r.param("specialColumnNo"));
            Map<String, Object> column = new LinkedHashMap<>();
            CollegeApi.Column c = null;
            for (CollegeApi.Column x : CollegeApi.columns) if (x.specialColumnNo.equals(no)) c = x;
            for (KnowledgeApi.Item i : KnowledgeApi.items) {
                // a paid column of the knowledge library
                if (c == null && i.knowledgeNo.equals(no)) {
                    column.put("name", i.title);
                    column.put("introduction", i.introduction);
                    fees.putIfAbsent(no, (int) Math.round(i.price * 100));
                }
            }
            if (c == null && column.isEmpty()) return WalletApi.error("专辑不存在");
            if (c != null) {
                c.browse++;
                column.put("name", c.name);
                column.put("introduction", c.describe);
                column.put("browse", c.browse);
                column.put("type", c.type);
            }
            int fee = fees.getOrDefault(no, 0);
            column.put("specialColumnNo", no);
            column.put("fee", fee);
            column.put("isFree", fee == 0 ? "1" : "0");
            column.put("createTime", System.currentTimeMillis());
            column.put("preImage", "college-media#" + no + ".png");
            List<Map<String, Object>> resources = new ArrayList<>();
            int id = 1;
            for (KnowledgeApi.Item i : KnowledgeApi.items) {
                if (!no.equals(i.specialColumnNo) || "specialColumn".equals(i.knowledgeType)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", id++);
                m.put("name", i.title);
                // the player reads a resource's url as bucket#key of object storage
                m.put("url", "college-media#" + i.knowledgeNo + ("audio".equals(i.knowledgeType) ? ".mp3" : ".mp4"));
                m.put("audio".equals(i.knowledgeType) ? "audioNo" : "videoNo", i.knowledgeNo);
                m.put("resourceType", i.knowledgeType);
                m.put("shiting", i.free);
                m.put("createTime", System.currentTimeMillis());
                resources.add(m);
            }
            Map<String, Object> company = new LinkedHashMap<>();
            company.put("name", "心卫士学院");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("companyOfNo", company);
            d.put("specialColumnOfNo", column);
            d.put("specialColumnResource", resources);
            d.put("resourceType", c != null ? c.type : resources.isEmpty() ? null : resources.get(0).get("resourceType"));
            d.put("paid", KnowledgeApi.bought.getOrDefault(String.valueOf(r.param("account")), Set.of()).contains(no));
            return WalletApi.data(d);
        });
        s.on("noneSecurity/queryCollections", AlbumApi::collected);
        s.on("noneSecurity/hasCollection", r -> WalletApi.data(mine(r.param("account")).contains(r.param("resourceNo"))));
        s.on("noneSecurity/doAddCollection", r -> {
            mine(r.param("account")).add(r.param("resourceNo"));
            collectedTypes.put(String.valueOf(r.param("resourceNo")), String.valueOf(r.param("resourceType")));
            return WalletApi.data(true);
        });
        s.on("noneSecurity/doDeleteCollection", r -> {
            return mine(r.param("account")).remove(r.param("resourceNo")) ? WalletApi.data(true) : WalletApi.error("没有收藏");
        });
    }

    /** The account's collected columns (type specialColumn) or resources (type resource), a page of them. */
    static StandInServer.Response collected(StandInServer.Request r) {
        boolean columns = "specialColumn".equals(r.param("type"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String no : mine(r.param("account"))) {
            if (columns != "specialColumn".equals(collectedTypes.get(no))) continue;
            Map<String, Object> column = new LinkedHashMap<>();
            Map<String, Object> d = new LinkedHashMap<>();
            for (CollegeApi.Column c : CollegeApi.columns) {
                if (c.specialColumnNo.equals(no)) {
                    column.put("specialColumnNo", no);
                    column.put("name", c.name);
                    column.put("preImage", "college-media#" + no + ".png");
                    d.put("browse", c.browse);
                }
            }
            for (KnowledgeApi.Item i : KnowledgeApi.items) {
                if (!i.knowledgeNo.equals(no)) continue;
                if (columns) {
                    column.put("specialColumnNo", no);
                    column.put("name", i.title);
                } else {
                    d.put("name", i.title);
                    d.put("audio".equals(i.knowledgeType) ? "audioNo" : "videoNo", no);
                    d.put("resourceType", i.knowledgeType);
                    d.put("browse", i.browse);
                    if (i.specialColumnNo != null) column.put("specialColumnNo", i.specialColumnNo);
                }
            }
            d.put("specialColumnNo", column.get("specialColumnNo"));
            if (!column.isEmpty()) d.put("specialColumn", column);
            out.add(d);
        }
        return WalletApi.data(WalletApi.page(out, r));
    }

    private static Set<String> mine(String account) {
        return collections.computeIfAbsent(String.valueOf(account), a -> ConcurrentHashMap.newKeySet());
    }
}
