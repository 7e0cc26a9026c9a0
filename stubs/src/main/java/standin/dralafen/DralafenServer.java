// Stand-in for dralafen's backend (https://service.example: the config with the API addresses, the encrypted
// account/record/report API and the upload notify), the vendor's web hosts (*.vendor.example: agreements, video,
// sample report) and the Aliyun object storage the STS token names: a StandInServer that answers over TLS, as
// the app only speaks https (TlsFront, which also sets the JVM to trust its certificate); state lives in memory.
// The API groups register themselves from DralafenApi and ObjectStorage.
package standin.dralafen;

import standin.server.StandInServer;
import standin.server.TlsFront;

import java.io.IOException;
import java.net.InetSocketAddress;

public class DralafenServer extends StandInServer {

    private static DralafenServer instance;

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
        InetSocketAddress[] tls = TlsFront.start(this, new InetSocketAddress[]{null, storage.address()},
                "*.example", "*.vendor.example", "oss.example", "*.oss.example");
        routePort(443, tls[0]);
        routePort(8443, tls[1]);
    }
}
