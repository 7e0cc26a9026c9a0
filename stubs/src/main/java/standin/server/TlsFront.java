// Stand-in for the TLS of the apps' https hosts: a TLS server on loopback with a certificate for *.example and
// the other names the apps call, made here by the JDK's keytool; it hands each decrypted connection on to the
// stand-in's HTTP server, or to another backend of the stand-in (one port each). The JVM's trust store is pointed at that certificate (tests and runs only).
package standin.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class TlsFront {

    /** Starts the TLS front for a server and answers its address (for routePort). */
    public static InetSocketAddress start(final StandInServer server, String... dnsNames) throws Exception {
        return start(server, new InetSocketAddress[1], dnsNames)[0];
    }

    /**
     * One certificate, and a TLS port for each backend (null: the server's HTTP); answers the ports' addresses in the
     * order of the backends.
     */
    public static InetSocketAddress[] start(final StandInServer server, InetSocketAddress[] backends, String... dnsNames) throws Exception {
        File dir = java.nio.file.Files.createTempDirectory("standin-tls").toFile();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        StringBuilder san = new StringBuilder();
        for (String n : dnsNames) san.append(san.length() == 0 ? "SAN=" : ",").append("dns:").append(n);
        File keys = new File(dir, "keys.p12"), cert = new File(dir, "cert.pem"), trust = new File(dir, "trust.p12");
        run(keytool, "-genkeypair", "-keystore", keys.getPath(), "-storepass", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-alias", "standin", "-dname", "CN=standin", "-validity", "3650", "-ext", san.toString());
        run(keytool, "-exportcert", "-keystore", keys.getPath(), "-storepass", "standin", "-alias", "standin", "-rfc", "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-keystore", trust.getPath(), "-storepass", "standin", "-alias", "standin", "-file", cert.getPath());
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        InetSocketAddress[] fronts = new InetSocketAddress[backends.length];
        for (int i = 0; i < backends.length; i++) {
            final ServerSocket ss = ctx.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
            final InetSocketAddress backend = backends[i];
            Thread t = new Thread(() -> {
                while (true) {
                    try {
                        final Socket c = ss.accept();
                        Thread h = new Thread(() -> relay(server, backend, c), "standin-tls-conn");
                        h.setDaemon(true);
                        h.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "standin-tls");
            t.setDaemon(true);
            t.start();
            fronts[i] = new InetSocketAddress(InetAddress.getLoopbackAddress(), ss.getLocalPort());
        }
        return fronts;
    }

    /** The decrypted bytes go to the backend, or to the HTTP server through the server's own SOCKS front. */
    private static void relay(StandInServer server, InetSocketAddress backend, Socket client) {
        try {
            Socket up;
            if (backend == null) {
                up = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), server.socksPort())));
                up.connect(InetSocketAddress.createUnresolved("tls.example", 80));
            } else {
                up = new Socket(Proxy.NO_PROXY);
                up.connect(backend);
            }
            Thread back = new Thread(() -> pipe(up, client), "standin-tls-pipe");
            back.setDaemon(true);
            back.start();
            pipe(client, up);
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
            to.close();
        } catch (IOException e) {
            try {
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException(String.join(" ", cmd) + ": " + new String(out));
    }
}
