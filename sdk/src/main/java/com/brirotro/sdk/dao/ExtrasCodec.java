package com.brirotro.sdk.dao;

import com.brirotro.sdk.utils.GSON;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * An extras map as the JSON text a database column holds, and back.
 */
public class ExtrasCodec {
    private static final Type MAP_TYPE = new TypeToken<HashMap<String, Object>>() {
    }.getType();

    public static String encode(Map<String, Object> extras) {
        return extras == null ? null : GSON.toJson(extras);
    }

    public static Map<String, Object> decode(String text) {
        if (text == null || text.isEmpty()) {
            return new HashMap<>();
        }
        return GSON.fromJson(text, MAP_TYPE);
    }
}
