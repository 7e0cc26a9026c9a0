/*
 * Gives each thread its own lazily built Gson, configured to write NaN and Infinity instead of
 * rejecting them. The toJson and fromJson overloads all delegate to that per-thread instance, and
 * a further helper copies a JsonObject into a map.
 */
package com.brirotro.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GSON {


    /**
     * Package-private ThreadLocal holding one Gson per thread; each thread builds its own instance
     * on its first call.
     */
    static final ThreadLocal<Gson> sThreadLocal = new ThreadLocal<>();

    private static Gson myGson() {
        Gson gson = sThreadLocal.get();
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Without this setting, Gson throws IllegalArgumentException when serialising a NaN or
            // infinite double or float.
            gsonBuilder.serializeSpecialFloatingPointValues();
            gson = gsonBuilder.create();
            sThreadLocal.set(gson);
        }
        return gson;
    }

    public static String toJson(Object src) {
        return myGson().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return myGson().toJson(src, typeOfSrc);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return myGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return myGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonElement json, Type typeOfT) {
        return myGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return myGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) {
        return myGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        return myGson().fromJson(json, classOfT);
    }

    public static Map<String, Object> toMap(JsonObject jsonObject) {
        // LinkedHashMap keeps the JsonObject's key order; the values stay JsonElement objects and
        // are not converted to Java types.
        Map<String, Object> map = new LinkedHashMap<>();
        Set<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet();
        for (Map.Entry<String, JsonElement> entry : entries) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }
}
