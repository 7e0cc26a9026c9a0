// Stand-in for heartpro's backend (the appMvc, taskMvc, ecgMonitorMvc, ... services on 203.0.113.x and the
// IM websocket on port 9090): a StandInServer whose endpoints keep accounts, messages and records in memory,
// so that what one call stores the next returns. Each group of endpoints registers itself from its own class.
package standin.heartpro;

import standin.server.StandInServer;
import standin.server.TlsFront;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;

public class HeartproServer extends StandInServer {

    private static HeartproServer instance;

    /** The running server; the first call starts it and points the JVM's sockets at it. */
    public static synchronized HeartproServer get() {
        if (instance == null) {
            try {
                instance = (HeartproServer) new HeartproServer().start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    protected HeartproServer() {
        AddressApi.register(this);
        WalletApi.register(this);
        KnowledgeApi.register(this);
        AccountApi.register(this);
        OssApi.register(this);
        TaskApi.register(this);
        ServiceApi.register(this);
        CollegeApi.register(this);
        RemindApi.register(this);
        EventApi.register(this);
        ImServer.register(this);
        ChatApi.register(this);
        MonitorApi.register(this);
        RewardApi.register(this);
        CardApi.register(this);
        RelativeApi.register(this);
        ProfileApi.register(this);
        VipApi.register(this);
        LeanCloudApi.register(this);
        OlderApi.register(this);
        DoctorApi.register(this);
        AlbumApi.register(this);
        TaskListApi.register(this);
        VerifyApi.register(this);
        PlayerApi.register(this);
        ChargeApi.register(this);
        TimetableApi.register(this);
        LiveApi.register(this);
        EcgBitApi.register(this);
        HealthTripApi.register(this);
        InviteApi.register(this);
        CollectionApi.register(this);
        PlaceApi.register(this);
    }

    /** The https ports the apps call go to a TLS front of this server. */
    @Override
    public synchronized StandInServer start() throws IOException {
        super.start();
        try {
            InetSocketAddress tls = TlsFront.start(this, "api.example", "*.service.example", "leancloud.cn", "restapi.amap.com");
            routePort(443, tls);
            routePort(8843, tls);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return this;
    }

    /** LeanCloud's own host (the older version's message log) is served here too. */
    @Override
    protected boolean isAppHost(String host) {
        return super.isAppHost(host) || host.equals("leancloud.cn");
    }
}
