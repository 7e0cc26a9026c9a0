// Stand-in for Aliyun OSS, the object storage heartpro's App.oss points at (endpoint http://oss.example, each
// bucket as the host <bucket>.oss.example): PUT stores an object, GET/HEAD read it back, DELETE removes it.
// Signatures are not checked.
package standin.heartpro;

import standin.server.StandInServer.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssApi {

    /** bucket -> key -> content */
    public static final Map<String, Map<String, byte[]>> buckets = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.onHost(".oss.example", req -> {
            String bucket = req.host.replaceAll(":\\d+$", "").replaceAll("\\.oss\\.example$", "");
            Map<String, byte[]> objects = buckets.computeIfAbsent(bucket, b -> new ConcurrentHashMap<>());
            switch (req.method) {
                case "PUT":
                case "POST":
                    objects.put(req.path, req.body);
                    return new Response(200, "text/plain", new byte[0]);
                case "DELETE":
                    objects.remove(req.path);
                    return new Response(204, "text/plain", new byte[0]);
                default:
                    byte[] data = objects.get(req.path);
                    if (data == null) {
                        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>NoSuchKey</Code>"
                                + "<Message>The specified key does not exist.</Message><Key>" + req.path + "</Key></Error>";
                        return new Response(404, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
                    }
                    return new Response(200, "application/octet-stream", "HEAD".equals(req.method) ? new byte[0] : data);
            }
        });
    }
}
