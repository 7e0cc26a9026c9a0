// Stand-in for Aliyun OSS (object storage) as the OSS client talks to it with the STS token DralafenApi hands
// out (endpoint oss.example:8443, which the client takes for its bucket's own domain): create bucket, put object,
// get object, all kept in memory by object key.
package standin.dralafen;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class ObjectStorage {

    /** object key to content */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public final Set<String> buckets = ConcurrentHashMap.newKeySet();
    private HttpServer http;

    static ObjectStorage start() throws IOException {
        ObjectStorage s = new ObjectStorage();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "dralafen-oss");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    InetSocketAddress address() {
        return http.getAddress();
    }

    public void put(String key, byte[] data) {
        objects.put(key, data);
    }

    public byte[] get(String key) {
        return objects.get(key);
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceFirst("^/", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        byte[] out = new byte[0];
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) && key.isEmpty()) {
            buckets.add(host);
        } else if ("PUT".equals(method)) {
            put(key, body);
            ex.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if ("GET".equals(method) && get(key) != null) {
            out = get(key);
            ex.getResponseHeaders().set("ETag", "\"" + md5(out) + "\"");
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        } else {
            status = 404;
            out = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>The specified key does not exist.</Message>"
                    + "<RequestId>standin</RequestId><HostId>" + host + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
        }
        ex.getResponseHeaders().set("x-oss-request-id", "standin");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
