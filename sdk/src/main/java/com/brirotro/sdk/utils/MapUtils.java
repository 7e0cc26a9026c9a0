package com.brirotro.sdk.utils;

import java.util.Map;

public class MapUtils {

    /**
     * The map's value of key when it is of the given type, else the default.
     */
    public static <T> T parserMapValue(Map<String, Object> map, String key, Class<T> type, T defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
