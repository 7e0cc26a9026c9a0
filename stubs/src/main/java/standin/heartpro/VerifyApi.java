// Stand-in for heartpro's real-person verification service on :8085 (getToken, doCheckTicket): it hands out a
// verification token for the name and ID number given; the ticket check asks the vendor's verification, which is a
// sign-in service that can't be had here, so no ticket passes. In memory.
package standin.heartpro;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class VerifyApi {

    /** tokens handed out, by account: name and ID number asked for */
    public static final Map<String, String[]> tokens = new ConcurrentHashMap<>();

    public static void register(HeartproServer s) {
        s.on("getToken", r -> {
            String token = UUID.randomUUID().toString();
            tokens.put(String.valueOf(r.param("account")), new String[]{token, r.param("name"), r.param("identificationNumber")});
            return WalletApi.data(token);
        });
        s.on("doCheckTicket", r -> WalletApi.error("认证未通过"));
    }
}
