// Stand-in for dralafen's backend (https://service.example: the config with the API addresses, the encrypted
// account/record/report API and the upload notify), the vendor's web hosts (*.vendor.example: agreements, video,
// sample report) and the Aliyun object storage the STS token names: a StandInServer that answers over TLS, as
// the app only speaks https. Its certificate is made on start (keytool) and the JVM is set to trust it; state
// lives in memory. The API groups register themselves from DralafenApi and ObjectStorage.
package standin.dralafen;

import standin.server.StandInServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.security.KeyStore;

public class DralafenServer extends StandInServer {

    private static DralafenServer instance;
    private static final char[] PASSWORD = "standin".toCharArray();

    public final DralafenApi api = new DralafenApi(this);
    public final ObjectStorage storage;

    /** The running server; the first call starts it and points the JVM's sockets and TLS trust at it. */
    public static synchronized DralafenServer get() {
        if (instance == null) {
            try {
                instance = (DralafenServer) new DralafenServer().start();
                instance.startTls();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    protected DralafenServer() throws IOException {
        DralafenApi.register(this);
        storage = ObjectStorage.start();
    }

    /** https on port 443 of every app host reaches the API, on 8443 the object storage. */
    private void startTls() throws Exception {
        File ks = File.createTempFile("dralafen-standin", ".p12");
        ks.delete();
        ks.deleteOnExit();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "standin",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=service.example",
                "-ext", "SAN=dns:*.example,dns:*.vendor.example,dns:oss.example,dns:*.oss.example",
                "-storetype", "PKCS12", "-keystore", ks.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // clients that build their own trust managers read the default trust store
        System.setProperty("javax.net.ssl.trustStore", ks.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        SSLContext.setDefault(ctx);
        routePort(443, relay(ctx, new InetSocketAddress("api.example", 80), true));
        routePort(8443, relay(ctx, storage.address(), false));
    }

    /** A TLS front on loopback that hands the plain stream on to a backend. */
    private InetSocketAddress relay(SSLContext ctx, InetSocketAddress backend, boolean viaSocks) throws IOException {
        SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket c = server.accept();
                    Thread w = new Thread(() -> pipeTo(c, backend, viaSocks), "dralafen-tls");
                    w.setDaemon(true);
                    w.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "dralafen-tls-accept");
        t.setDaemon(true);
        t.start();
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort());
    }

    private void pipeTo(Socket client, InetSocketAddress backend, boolean viaSocks) {
        try {
            Socket up = viaSocks ? new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), socksPort())))
                    : new Socket(Proxy.NO_PROXY);
            up.connect(viaSocks ? InetSocketAddress.createUnresolved(backend.getHostString(), backend.getPort()) : backend, 5000);
            Thread back = new Thread(() -> copy(up, client), "dralafen-tls-back");
            back.setDaemon(true);
            back.start();
            copy(client, up);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void copy(Socket from, Socket to) {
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
                to.close();
            } catch (IOException ignored) {
            }
        }
    }
}
