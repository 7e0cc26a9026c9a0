package com.brirotro.sdk.util;

import java.nio.charset.StandardCharsets;

/** The bytes the wearable protocol takes for a JSON text (UTF-8). */
public class ProtocolEncoder {

    public static byte[] encode(String json) {
        return json.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encodeJson(String json) {
        return encode(json);
    }
}
