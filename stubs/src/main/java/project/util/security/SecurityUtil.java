package project.util.security;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the vendor's request-signing library: Base64 of the parameter, and a sign of timestamp + random (MD5). */
public class SecurityUtil {

    public static String encryptParam(String value) {
        return android.util.Base64.encodeToString(value.getBytes(), android.util.Base64.NO_WRAP);
    }

    public static Map<String, Object> createSign() {
        Map<String, Object> map = new HashMap<String, Object>();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String random = UUID.randomUUID().toString().replace("-", "");
        map.put("timestamp", timestamp);
        map.put("random", random);
        map.put("sign", md5(timestamp + random));
        return map;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
