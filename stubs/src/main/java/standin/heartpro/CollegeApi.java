// Stand-in for heartpro's college (203.0.113.10:8002): the special columns live in memory, each in a group;
// starCollege builds the college page (banner and groups) from them.
package standin.heartpro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollegeApi {

    public static class Column {
        public String specialColumnNo, name, group, type, pic, describe;
        public int browse;
        public boolean banner;

        public Column(String specialColumnNo, String name, String group, String type) {
            this.specialColumnNo = specialColumnNo;
            this.name = name;
            this.group = group;
            this.type = type;
            this.pic = "http://college.oss.example/" + specialColumnNo + ".png";
            this.describe = name;
        }
    }

    public static final List<Column> columns = new CopyOnWriteArrayList<>();

    static {
        Column c1 = new Column("C001", "读懂心电图", "心脏课堂", "audio");
        c1.banner = true;
        columns.add(c1);
        columns.add(new Column("C002", "心律失常十讲", "心脏课堂", "audio"));
        columns.add(new Column("C003", "高血压饮食", "健康生活", "video"));
    }

    public static void register(HeartproServer s) {
        s.on("starCollege", req -> {
            List<Object> banner = new ArrayList<>();
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Column c : columns) {
                Map<String, Object> child = new LinkedHashMap<>();
                child.put("specialColumnNo", c.specialColumnNo);
                child.put("name", c.name);
                child.put("type", c.type);
                child.put("pic", c.pic);
                child.put("browse", c.browse);
                child.put("describe", c.describe);
                if (c.banner) banner.add(child);
                groups.computeIfAbsent(c.group, g -> new ArrayList<>()).add(child);
            }
            List<Object> body = new ArrayList<>();
            for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("title", e.getKey());
                group.put("list", e.getValue());
                body.add(group);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("starBanner", banner);
            d.put("starbody", body);
            return AccountApi.data(d);
        });
    }
}
