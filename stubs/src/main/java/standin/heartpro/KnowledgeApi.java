// heartpro's health-knowledge library (knowledgeMvc on 203.0.113.10/.17:8083): items of audio, video, live and
// image-text, grouped in special columns and categories 1 to 10; lists, search and purchases are computed from it.
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KnowledgeApi {

    public static class Item {
        public String knowledgeNo, title, knowledgeType, type, link, preImage, shortWord, keyword, specialColumnNo;
        public String introduction, suitablePeople, statement, liveNo;
        public double price;
        public int browse;
        public boolean free, top, recommend;

        Item(String knowledgeNo, String title, String knowledgeType, String type, double price) {
            this.knowledgeNo = knowledgeNo;
            this.title = title;
            this.knowledgeType = knowledgeType;
            this.type = type;
            this.price = price;
            this.free = price == 0;
            this.link = "http://media.oss.example/" + knowledgeNo + ("audio".equals(knowledgeType) ? ".mp3" : ".html");
            this.preImage = "http://media.oss.example/" + knowledgeNo + ".png";
            this.keyword = title;
        }
    }

    public static final List<Item> items = new CopyOnWriteArrayList<>();
    /** Knowledge numbers each account has bought. */
    public static final Map<String, Set<String>> bought = new ConcurrentHashMap<>();

    static {
        Item column = new Item("SC01", "心脏康复读书会", "specialColumn", "1", 19.9);
        column.specialColumnNo = "SC01";
        column.shortWord = "心内科医生带你读懂心脏";
        column.introduction = "十二期音频，讲清心脏康复的饮食、运动与用药。";
        column.suitablePeople = "心脏病患者及家属";
        column.statement = "订阅后可收听全部内容";
        column.top = true;
        items.add(column);
        Item a1 = new Item("K001", "心脏的四个腔室", "audio", "1", 0);
        a1.specialColumnNo = "SC01";
        a1.recommend = true;
        items.add(a1);
        Item a2 = new Item("K002", "早搏要不要紧", "audio", "1", 0);
        a2.specialColumnNo = "SC01";
        items.add(a2);
        Item v = new Item("K003", "八段锦跟练", "video", "3", 0);
        v.recommend = true;
        items.add(v);
        Item l = new Item("K004", "心内科主任直播答疑", "live", "1", 0);
        l.liveNo = "L001";
        items.add(l);
        items.add(new Item("K005", "低盐饮食一周食谱", "imageText", "2", 0));
        items.add(new Item("K006", "好好入睡的呼吸法", "audio", "6", 9.9));
    }

    static Map<String, Object> json(Item i, String account) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", i.title);
        m.put("knowledgeType", i.knowledgeType);
        m.put("type", i.type);
        m.put("price", i.price);
        m.put("free", i.free);
        m.put("chargeStatus", account != null && bought.getOrDefault(account, Set.of()).contains(i.knowledgeNo));
        m.put("link", i.link);
        m.put("preImage", i.preImage);
        m.put("shortWord", i.shortWord);
        m.put("introduction", i.introduction);
        m.put("suitablePeople", i.suitablePeople);
        m.put("statement", i.statement);
        m.put("keyword", i.keyword);
        m.put("specialColumnNo", i.specialColumnNo);
        m.put("liveNo", i.liveNo);
        if ("audio".equals(i.knowledgeType)) m.put("audioNo", i.knowledgeNo);
        if ("imageText".equals(i.knowledgeType)) m.put("imageTextNo", i.knowledgeNo);
        return m;
    }

    interface Filter {
        boolean keep(Item i);
    }

    static List<Object> list(String account, Filter f) {
        List<Object> out = new ArrayList<>();
        for (Item i : items) if (f.keep(i)) out.add(json(i, account));
        return out;
    }

    public static void register(HeartproServer s) {
        s.on("knowledgeMvc/knowledge/queryRecommendKnowledges", r -> WalletApi.data(list(r.param("account"), i -> i.recommend)));
        s.on("knowledgeMvc/knowledge/queryTopKnowledges", r -> WalletApi.data(list(r.param("account"), i -> i.top)));
        // without a type: the lives now on
        s.on("knowledgeMvc/knowledge/querySingleKnowledgesByType", r -> WalletApi.data(list(r.param("account"), i -> r.param("type") == null
                ? "live".equals(i.knowledgeType) : r.param("type").equals(i.type) && !"specialColumn".equals(i.knowledgeType))));
        s.on("knowledgeMvc/knowledge/healthForumNeedPay", r -> WalletApi.data(WalletApi.page(list(r.param("account"), i -> !i.free), r)));
        s.on("knowledgeMvc/knowledge/healthForumSpecialColumnNeedPay", r -> WalletApi.data(list(r.param("account"), i -> !i.free && "specialColumn".equals(i.knowledgeType))));
        // the day's free audio album: the free audios in one folder
        s.on("knowledgeMvc/knowledge/everyDayHealthAudio", r -> {
            Map<String, Object> folder = new LinkedHashMap<>();
            folder.put("title", "每日听健康");
            folder.put("knowledgeType", "audio");
            folder.put("link", "http://media.oss.example/daily");
            folder.put("list", list(r.param("account"), i -> i.free && "audio".equals(i.knowledgeType)));
            return WalletApi.data(folder);
        });
        s.on("knowledgeMvc/knowledge/knowledgesOfSpecialColumn", r -> WalletApi.data(WalletApi.page(list(r.param("account"),
                i -> !"specialColumn".equals(i.knowledgeType) && String.valueOf(r.param("specialColumnNo")).equals(i.specialColumnNo)), r)));
        s.on("knowledgeMvc/knowledge/queryKnowledgesByAttr", r -> {
            String attr = String.valueOf(r.param("attr"));
            Map<String, Object> found = new LinkedHashMap<>();
            String[][] kinds = {{"audios", "audio"}, {"lives", "live"}, {"videos", "video"}, {"imageTexts", "imageText"}, {"specialColumns", "specialColumn"}};
            for (String[] k : kinds) {
                found.put(k[0], list(r.param("account"), i -> k[1].equals(i.knowledgeType) && (i.title.contains(attr) || i.keyword.contains(attr))));
            }
            return WalletApi.data(found);
        });
    }
}
