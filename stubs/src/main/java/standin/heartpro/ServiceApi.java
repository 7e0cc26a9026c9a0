// Stand-in for heartpro's service catalogue (serviceMvc on 203.0.113.17:8084): the services on offer live in
// memory, each with the places of the discovery page it shows in; discoverServices builds the page from them,
// serviceOfNo shows one, recommendServices those of its group (all without one), appMvc/addCharge books one (a charge kept in ChargeApi),
// queryFinds lists those shown in the banner as the find page's entries, findPage is an entry's web page.
package standin.heartpro;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

public class ServiceApi {

    public static class Service {
        public String serviceNo, title, img, description;
        /** price in fen */
        public int fee;
        /** shown in the banner (find), to new users (newcomer), as a recommendation (recomm) */
        public boolean find, newcomer, recomm, isMember;
        /** the group it is listed under on the page, or null */
        public String tag;

        public Service(String serviceNo, String title, int fee, String tag) {
            this.serviceNo = serviceNo;
            this.title = title;
            this.fee = fee;
            this.tag = tag;
            this.img = "http://service.oss.example/" + serviceNo + ".png";
            this.description = title;
        }
    }

    public static final List<Service> services = new CopyOnWriteArrayList<>();

    static {
        Service s1 = new Service("S001", "24小时心电监测", 19900, "心脏监测");
        s1.find = true;
        s1.newcomer = true;
        Service s2 = new Service("S002", "心电报告解读", 4900, "心脏监测");
        s2.recomm = true;
        Service s3 = new Service("S003", "会员专属健康顾问", 0, "健康管理");
        s3.recomm = true;
        s3.isMember = true;
        Service s4 = new Service("S004", "每日健康计划", 0, "健康管理");
        s4.find = true;
        services.add(s1);
        services.add(s2);
        services.add(s3);
        services.add(s4);
    }

    static Service find(String serviceNo) {
        for (Service sv : services) if (sv.serviceNo.equals(serviceNo)) return sv;
        return null;
    }

    public static void register(HeartproServer s) {
        s.on("serviceMvc/service/serviceOfNo", req -> {
            Service sv = find(req.param("serviceNo"));
            if (sv == null) return AccountApi.error("服务不存在");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("serviceNo", sv.serviceNo);
            d.put("title", sv.title);
            d.put("fee", sv.fee);
            d.put("type", sv.tag);
            d.put("detail", sv.description);
            d.put("detailImg", sv.img);
            return AccountApi.data(d);
        });
        s.on("serviceMvc/service/recommendServices", req -> {
            List<Object> list = new ArrayList<>();
            for (Service sv : services) {
                if (req.param("type") != null && !req.param("type").equals(sv.tag)) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("serviceNo", sv.serviceNo);
                m.put("title", sv.title);
                m.put("careImg", sv.img);
                list.add(m);
            }
            return AccountApi.data(list);
        });
        s.on("appMvc/addCharge", req -> {
            Service sv = find(req.param("serviceNo"));
            if (sv == null) return AccountApi.error("服务不存在");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("chargeNo", "C" + System.currentTimeMillis() + ChargeApi.next.getAndIncrement());
            c.put("account", req.param("account"));
            c.put("type", req.param("type"));
            c.put("fee", Integer.parseInt(req.param("fee")));
            c.put("paid", sv.fee == 0);
            c.put("serviceNo", sv.serviceNo);
            c.put("ordername", sv.title);
            ChargeApi.charges.add(c);
            return AccountApi.data(c.get("chargeNo"));
        });
        s.on("serviceMvc/service/queryFinds", req -> {
            List<Object> list = new ArrayList<>();
            for (Service sv : services) {
                if (!sv.find) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", sv.serviceNo);
                m.put("picture", sv.img);
                m.put("header", sv.title);
                m.put("content", sv.description);
                m.put("redirectUrl", "http://203.0.113.17:8084/serviceMvc/service/findPage?serviceNo=" + sv.serviceNo);
                list.add(m);
            }
            return AccountApi.data(list);
        });
        s.on("serviceMvc/service/findPage", req -> {
            Service sv = find(req.param("serviceNo"));
            if (sv == null) return new StandInServer.Response(404, "text/plain", new byte[0]);
            String html = "<html><head><title>" + sv.title + "</title></head><body><h1>" + sv.title + "</h1><p>" + sv.description + "</p></body></html>";
            return new StandInServer.Response(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.on("serviceMvc/service/discoverServices", req -> {
            Map<String, Object> d = new LinkedHashMap<>();
            List<Object> find = new ArrayList<>(), newcomer = new ArrayList<>(), recomm = new ArrayList<>();
            Map<String, List<Object>> tags = new LinkedHashMap<>();
            for (Service sv : services) {
                Map<String, Object> child = child(sv);
                if (sv.find) find.add(child);
                if (sv.newcomer) newcomer.add(child);
                if (sv.recomm) recomm.add(child);
                if (sv.tag != null) tags.computeIfAbsent(sv.tag, t -> new ArrayList<>()).add(child);
            }
            d.put("find", find);
            d.put("newcomer", newcomer);
            d.put("recomm", recomm);
            int i = 0;
            for (Map.Entry<String, List<Object>> e : tags.entrySet()) {
                if (++i > 6) break;
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("tagName", e.getKey());
                tag.put("list", e.getValue());
                d.put("tag" + i, tag);
            }
            return AccountApi.data(d);
        });
    }

    static Map<String, Object> child(Service sv) {
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("serviceNo", sv.serviceNo);
        service.put("title", sv.title);
        service.put("img", sv.img);
        service.put("description", sv.description);
        service.put("fee", sv.fee);
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("type", "service");
        child.put("isMember", sv.isMember);
        child.put("service", service);
        return child;
    }
}
