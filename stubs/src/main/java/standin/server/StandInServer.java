// Stand-in for the apps' backends on this machine: an HTTP server plus a SOCKS5 front. start() points the JVM's
// standard socksProxyHost/socksProxyPort at the front, so every socket the apps open to an address their code
// names (203.0.113.x, *.example) reaches this process instead; the URL literals in the apps stay as they are.
// Subclasses register the endpoints; what they store lives in memory.
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One HTTP request as the endpoints see it. */
    public static class Request {
        public String method, path, host, contentType;
        public Map<String, String> params = new LinkedHashMap<>();
        /** Parts of a multipart body that carry a file name: field name to bytes. */
        public Map<String, byte[]> files = new LinkedHashMap<>();
        public Map<String, String> fileNames = new LinkedHashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body = new byte[0];

        public String param(String name) {
            return params.get(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static class Response {
        public int status = 200;
        public String contentType = "application/json;charset=UTF-8";
        public byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    public interface Endpoint {
        Response handle(Request request) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> prefixes = new ConcurrentHashMap<>();
    private final Map<String, Endpoint> hosts = new ConcurrentHashMap<>();
    private final Map<Integer, InetSocketAddress> portBackends = new ConcurrentHashMap<>();
    /** Every request in arrival order, for a run to read what reached the server. */
    public final List<Request> received = new java.util.concurrent.CopyOnWriteArrayList<Request>();
    private HttpServer http;
    private ServerSocket socks;

    /** Registers an endpoint by its path, whatever host or port the app sent it to. */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(trim(path), endpoint);
    }

    /** Registers an endpoint for every path under a prefix (object storage keys, file downloads). */
    public void onPrefix(String prefix, Endpoint endpoint) {
        prefixes.put(trim(prefix), endpoint);
    }

    /** Registers an endpoint for every request to a host ending in the suffix (object storage buckets). */
    public void onHost(String suffix, Endpoint endpoint) {
        hosts.put(suffix, endpoint);
    }

    /** Sends connections to a port of the apps' hosts to another local server (a websocket, say). */
    public void routePort(int port, InetSocketAddress backend) {
        portBackends.put(port, backend);
    }

    public synchronized StandInServer start() throws IOException {
        if (http != null) return this;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(daemon("standin-http")));
        http.start();
        socks = new ServerSocket(0, 50, loopback);
        daemon("standin-socks").newThread(this::acceptSocks).start();
        System.setProperty("socksProxyHost", loopback.getHostAddress());
        System.setProperty("socksProxyPort", String.valueOf(socks.getLocalPort()));
        return this;
    }

    public int socksPort() {
        return socks.getLocalPort();
    }

    /** The addresses the apps' code names; anything else is refused. */
    protected boolean isAppHost(String host) {
        return host.startsWith("203.0.113.") || host.endsWith(".example");
    }

    private static String trim(String path) {
        path = path.trim();
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    private void serve(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = trim(URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8"));
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        for (String k : ex.getRequestHeaders().keySet()) r.headers.put(k.toLowerCase(), ex.getRequestHeaders().getFirst(k));
        r.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(r.bodyText(), r.params);
        } else if (r.contentType != null && r.contentType.startsWith("multipart/form-data")) {
            parseMultipart(r);
        }
        received.add(r);
        Response res;
        try {
            Endpoint e = null;
            String host = r.host == null ? "" : r.host.replaceAll(":\\d+$", "");
            for (String h : hosts.keySet()) {
                if (host.endsWith(h)) e = hosts.get(h);
            }
            if (e == null) e = endpoints.get(r.path);
            if (e == null) {
                String best = null;
                for (String p : prefixes.keySet()) {
                    if ((r.path.equals(p) || r.path.startsWith(p + "/")) && (best == null || p.length() > best.length())) best = p;
                }
                if (best != null) e = prefixes.get(best);
            }
            res = e == null ? new Response(404, "text/plain", ("no endpoint " + r.path).getBytes(StandardCharsets.UTF_8)) : e.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        byte[] body = res.body == null ? new byte[0] : res.body;
        ex.sendResponseHeaders(res.status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(Request r) {
        String boundary = r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        String s = new String(sep, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(s))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h);
            String data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                r.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
                r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                r.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    // SOCKS5, no authentication, CONNECT only (RFC 1928)
    private void acceptSocks() {
        while (true) {
            try {
                Socket c = socks.accept();
                daemon("standin-socks-conn").newThread(() -> tunnel(c)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            in.readUnsignedByte();
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            String host;
            if (type == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (type == 3) {
                byte[] a = new byte[in.readUnsignedByte()];
                in.readFully(a);
                host = new String(a, StandardCharsets.US_ASCII);
            } else {
                byte[] a = new byte[16];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            }
            int port = in.readUnsignedShort();
            InetSocketAddress backend = null;
            if (cmd == 1 && isAppHost(host)) {
                backend = portBackends.getOrDefault(port, http.getAddress());
            } else if (cmd == 1 && InetAddress.getByName(host).isLoopbackAddress()) {
                backend = new InetSocketAddress(host, port);
            }
            Socket up = null;
            if (backend != null) {
                try {
                    up = new Socket(Proxy.NO_PROXY);
                    up.connect(backend, 5000);
                } catch (IOException e) {
                    up = null;
                }
            }
            if (up == null) {
                out.write(new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                client.close();
                return;
            }
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            Socket upstream = up;
            daemon("standin-pipe").newThread(() -> pipe(upstream, client)).start();
            pipe(client, upstream);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] b = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
            }
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }
}
