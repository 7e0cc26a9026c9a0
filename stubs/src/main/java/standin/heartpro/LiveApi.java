// heartpro's live service (liveMvc2 on 203.0.113.1:8082): the channels of each live, its message board and the
// host's commentary; the videos of a video series (videoMvc2 on .2:8082); addPublicFile (on .2:8082) keeps a
// picture in ChatApi's file store and answers its public address. In memory.
package standin.heartpro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.server.StandInServer;
import standin.server.StandInServer.Response;

public class LiveApi {

    /** channels by liveNo: name, channelNo, status (1 on air, 0 not started), rtmpPullUrl */
    public static final Map<String, List<Map<String, Object>>> channels = new ConcurrentHashMap<>();
    /** messages by liveNo, oldest first; the board and the commentary apart */
    /** liveNo -> the videos of a video series: title, context (its description), first_image, mp4 */
    public static final Map<String, List<Map<String, Object>>> videos = new ConcurrentHashMap<>();
    public static final Map<String, List<Map<String, Object>>> messageboards = new ConcurrentHashMap<>();
    public static final Map<String, List<Map<String, Object>>> commentaries = new ConcurrentHashMap<>();
    static final AtomicInteger next = new AtomicInteger(1);

    static {
        Map<String, Object> main = new LinkedHashMap<>();
        main.put("name", "主会场");
        main.put("channelNo", "L001-1");
        main.put("liveNo", "L001");
        main.put("status", 1);
        main.put("rtmpPullUrl", "rtmp://live.example/L001-1");
        channels.put("L001", new CopyOnWriteArrayList<>(List.of(main)));
    }

    static Response post(Map<String, List<Map<String, Object>>> into, StandInServer.Request r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", next.getAndIncrement());
        m.put("liveNo", r.param("liveNo"));
        m.put("fullname", r.param("fullname"));
        m.put("headImage", r.param("headImage"));
        m.put("phone", r.param("phone"));
        m.put("content", r.param("content"));
        m.put("imgUrl", r.param("imgUrl"));
        m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        into.computeIfAbsent(String.valueOf(r.param("liveNo")), k -> new CopyOnWriteArrayList<>()).add(m);
        return WalletApi.data(m.get("id"));
    }

    static Response list(Map<String, List<Map<String, Object>>> from, StandInServer.Request r) {
        List<Map<String, Object>> all = new ArrayList<>(from.getOrDefault(String.valueOf(r.param("liveNo")), List.of()));
        java.util.Collections.reverse(all);
        return WalletApi.data(WalletApi.page(all, r));
    }

    public static void register(HeartproServer s) {
        s.on("videoMvc2/live/polyvOfLive", r -> WalletApi.data(WalletApi.page(videos.getOrDefault(String.valueOf(r.param("liveNo")), List.of()), r)));
        s.on("liveMvc2/live/queryLiveChannels", r -> WalletApi.data(channels.getOrDefault(String.valueOf(r.param("liveNo")), List.of())));
        s.on("liveMvc2/live/createMessageboard", r -> post(messageboards, r));
        s.on("liveMvc2/live/createCommentary", r -> post(commentaries, r));
        s.on("liveMvc2/live/queryMessageboards", r -> list(messageboards, r));
        s.on("liveMvc2/live/queryCommentarys", r -> list(commentaries, r));
        s.on("filestoreageMvc/filestoreage/addPublicFile", r -> {
            byte[] data = r.files.get("file");
            if (data == null) return WalletApi.error("没有文件");
            String id = UUID.randomUUID().toString().replace("-", "");
            ChatApi.files.put(id, data);
            return WalletApi.data("http://203.0.113.10/filestoreageMvc/filestoreage/download/" + id);
        });
    }
}
