// Stand-in for AMap's place search (https://restapi.amap.com/v3/place/around, a form POST of the served search
// package: location "lng,lat", radius, types, offset, page; its key and scode signature are not checked): the places
// of its own list within the radius whose category is among the asked types, nearest first, one page of them in
// the JSON the package parses (status, infocode, count, pois).
package standin.heartpro;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import standin.server.StandInServer.Response;

public class PlaceApi {

    /** name, category, province, city, district, address, "lng,lat" */
    public static final String[][] places = {
            {"浙江大学玉泉校区", "科教文化服务", "浙江省", "杭州市", "西湖区", "浙大路38号", "120.1228,30.2640"},
            {"黄龙体育中心", "体育休闲服务", "浙江省", "杭州市", "西湖区", "黄龙路1号", "120.1386,30.2688"},
            {"西溪湿地", "风景名胜", "浙江省", "杭州市", "西湖区", "天目山路518号", "120.0680,30.2700"},
            {"文三路社区卫生服务中心", "医疗保健服务", "浙江省", "杭州市", "西湖区", "文三路259号", "120.1262,30.2772"},
            {"浙江省中医院", "医疗保健服务", "浙江省", "杭州市", "上城区", "邮电路54号", "120.1694,30.2563"},
            {"古荡菜市场", "购物服务", "浙江省", "杭州市", "西湖区", "古墩路11号", "120.1150,30.2720"},
            {"学院路小学", "科教文化服务", "浙江省", "杭州市", "西湖区", "学院路44号", "120.1300,30.2760"},
            {"文一路邮政所", "生活服务", "浙江省", "杭州市", "西湖区", "文一路125号", "120.1212,30.2836"},
            {"教工路面馆", "餐饮服务", "浙江省", "杭州市", "西湖区", "教工路88号", "120.1350,30.2790"},
            {"西湖文化广场", "风景名胜", "浙江省", "杭州市", "拱墅区", "中山北路", "120.1650,30.2790"},
            {"万塘路公交站", "交通设施服务", "浙江省", "杭州市", "西湖区", "万塘路", "120.1230,30.2748"},
            {"文三路银行网点", "金融保险服务", "浙江省", "杭州市", "西湖区", "文三路90号", "120.1330,30.2770"},
            {"天目山路快捷酒店", "住宿服务", "浙江省", "杭州市", "西湖区", "天目山路176号", "120.1270,30.2690"},
            {"古荡新村", "商务住宅", "浙江省", "杭州市", "西湖区", "古荡新村", "120.1180,30.2700"},
            {"翠苑一区", "商务住宅", "浙江省", "杭州市", "西湖区", "翠苑一区", "120.1240,30.2820"},
            {"西湖区政府", "政府机构及社会团体", "浙江省", "杭州市", "西湖区", "文三路", "120.1290,30.2740"},
            {"黄龙洞", "风景名胜", "浙江省", "杭州市", "西湖区", "曙光路16号", "120.1450,30.2660"},
            {"曙光路药店", "医疗保健服务", "浙江省", "杭州市", "西湖区", "曙光路98号", "120.1420,30.2700"},
            {"文二路超市", "购物服务", "浙江省", "杭州市", "西湖区", "文二路206号", "120.1280,30.2810"},
            {"古翠路咖啡馆", "餐饮服务", "浙江省", "杭州市", "西湖区", "古翠路65号", "120.1160,30.2800"},
            {"浙江大学紫金港校区", "科教文化服务", "浙江省", "杭州市", "西湖区", "余杭塘路866号", "120.0850,30.3050"},
            {"杭州东站", "交通设施服务", "浙江省", "杭州市", "上城区", "天城路1号", "120.2130,30.2910"},
            {"天安门", "风景名胜", "北京市", "北京市", "东城区", "长安街", "116.3975,39.9087"},
            {"北京协和医院", "医疗保健服务", "北京市", "北京市", "东城区", "帅府园1号", "116.4180,39.9130"},
            {"外滩", "风景名胜", "上海市", "上海市", "黄浦区", "中山东一路", "121.4906,31.2397"},
            {"上海瑞金医院", "医疗保健服务", "上海市", "上海市", "黄浦区", "瑞金二路197号", "121.4680,31.2130"},
            {"珠江新城", "商务住宅", "广东省", "广州市", "天河区", "珠江新城", "113.3245,23.1200"},
            {"深圳湾公园", "风景名胜", "广东省", "深圳市", "南山区", "滨海大道", "113.9500,22.5070"},
    };

    public static void register(HeartproServer s) {
        s.on("v3/place/around", r -> {
            String[] at = r.param("location").split(",");
            double lng = Double.parseDouble(at[0]), lat = Double.parseDouble(at[1]);
            int radius = Integer.parseInt(r.param("radius")), size = Integer.parseInt(r.param("offset"));
            int page = Integer.parseInt(r.param("page"));
            String t = r.param("types");
            List<String> types = t == null || t.isEmpty() ? null : Arrays.asList(t.split("\\|"));
            List<Object[]> near = new ArrayList<>();
            for (String[] p : places) {
                String[] ll = p[6].split(",");
                int d = (int) Math.round(meters(lat, lng, Double.parseDouble(ll[1]), Double.parseDouble(ll[0])));
                if (d <= radius && (types == null || types.contains(p[1]))) near.add(new Object[]{p, d});
            }
            near.sort(Comparator.comparingInt(o -> (Integer) o[1]));
            JsonArray pois = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < near.size() && i < page * size; i++) {
                String[] p = (String[]) near.get(i)[0];
                JsonObject o = new JsonObject();
                o.addProperty("id", "P" + Arrays.asList(places).indexOf(p));
                o.addProperty("name", p[0]);
                o.addProperty("type", p[1]);
                o.addProperty("pname", p[2]);
                o.addProperty("cityname", p[3]);
                o.addProperty("adname", p[4]);
                o.addProperty("address", p[5]);
                o.addProperty("location", p[6]);
                o.addProperty("distance", String.valueOf(near.get(i)[1]));
                pois.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", "1");
            o.addProperty("info", "OK");
            o.addProperty("infocode", "10000");
            o.addProperty("count", String.valueOf(near.size()));
            o.add("pois", pois);
            return Response.json(o.toString());
        });
    }

    /** Great-circle distance on a sphere of the earth's mean radius. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }
}
