// heartpro's player services on :8002 beside AlbumApi (noneSecurity/doBrowse, queryMessageboards,
// createMessageboard, recommend, querySubscribes): plays counted per column of the college (CollegeApi.columns),
// and per resource (KnowledgeApi.items), each column's message board with replies, recommendations by plays,
// and the columns an account bought (KnowledgeApi.bought). In memory.
package standin.heartpro;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayerApi {

    public static class Message {
        public String messageboardNo, resourceNo, account, fullname, headImage, content;
        public long createTime;
        public final List<Message> replies = new CopyOnWriteArrayList<>();
    }

    /** messages of every column, oldest first */
    public static final List<Message> messages = new CopyOnWriteArrayList<>();
    static final AtomicInteger next = new AtomicInteger(1);

    static Map<String, Object> column(CollegeApi.Column c) {
        Map<String, Object> column = new LinkedHashMap<>();
        column.put("specialColumnNo", c.specialColumnNo);
        column.put("name", c.name);
        column.put("preImage", c.pic);
        column.put("introduction", c.describe);
        column.put("type", c.type);
        column.put("browse", c.browse);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("specialColumnNo", c.specialColumnNo);
        m.put("specialColumn", column);
        m.put("browse", c.browse);
        m.put("type", c.type);
        return m;
    }

    public static void register(HeartproServer s) {
        s.on("noneSecurity/doBrowse", r -> {
            for (KnowledgeApi.Item i : KnowledgeApi.items) if (i.knowledgeNo.equals(r.param("resourceNo"))) i.browse++;
            for (CollegeApi.Column c : CollegeApi.columns) {
                if (c.specialColumnNo.equals(r.param("specialColumnNo"))) {
                    c.browse++;
                    return WalletApi.data(c.browse);
                }
            }
            return WalletApi.error("专辑不存在");
        });
        s.on("noneSecurity/createMessageboard", r -> {
            Message m = new Message();
            m.messageboardNo = "M" + next.getAndIncrement();
            m.resourceNo = r.param("resourceNo");
            m.account = r.param("account");
            m.fullname = r.param("fullname");
            m.headImage = r.param("headImage");
            m.content = r.param("content");
            m.createTime = System.currentTimeMillis();
            if (r.param("messageboardNo") == null) {
                messages.add(m);
                return WalletApi.data(m.messageboardNo);
            }
            for (Message to : messages) {
                if (to.messageboardNo.equals(r.param("messageboardNo"))) {
                    to.replies.add(m);
                    return WalletApi.data(m.messageboardNo);
                }
            }
            return WalletApi.error("留言不存在");
        });
        // newest first; information is the json the app reads (fullname, headImage, content, reply)
        s.on("noneSecurity/queryMessageboards", r -> {
            List<Object> out = new ArrayList<>();
            for (Message m : messages) {
                if (!m.resourceNo.equals(r.param("resourceNo"))) continue;
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("fullname", m.fullname);
                info.put("headImage", m.headImage);
                info.put("content", m.content);
                List<Object> replies = new ArrayList<>();
                for (Message reply : m.replies) {
                    Map<String, Object> rm = new LinkedHashMap<>();
                    rm.put("fullname", reply.fullname);
                    rm.put("content", reply.content);
                    replies.add(rm);
                }
                info.put("reply", replies);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("messageboardNo", m.messageboardNo);
                c.put("resourceNo", m.resourceNo);
                c.put("createTime", m.createTime);
                c.put("information", WalletApi.GSON.toJson(info));
                out.add(0, c);
            }
            return WalletApi.data(WalletApi.page(out, r));
        });
        s.on("noneSecurity/recommend", r -> {
            List<CollegeApi.Column> all = new ArrayList<>(CollegeApi.columns);
            all.sort(Comparator.comparingInt((CollegeApi.Column c) -> c.browse).reversed());
            List<Object> out = new ArrayList<>();
            for (CollegeApi.Column c : all) out.add(column(c));
            return WalletApi.data(out);
        });
        s.on("noneSecurity/querySubscribes", r -> {
            Set<String> mine = KnowledgeApi.bought.getOrDefault(String.valueOf(r.param("account")), Set.of());
            List<Object> out = new ArrayList<>();
            for (CollegeApi.Column c : CollegeApi.columns) if (mine.contains(c.specialColumnNo)) out.add(column(c));
            return WalletApi.data(WalletApi.page(out, r));
        });
    }
}
