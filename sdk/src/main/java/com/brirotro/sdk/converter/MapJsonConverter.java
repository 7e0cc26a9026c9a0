/*
 * Converts a String-to-Object map to JSON and back through one shared Gson instance, whose map
 * type is read by MapDeserializer.
 */
package com.brirotro.sdk.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.model.common.MapDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

public class MapJsonConverter {
    public static Type MAP_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();
    public static Gson GSON;

    static {
        GsonBuilder builder = new GsonBuilder();
        // Registered for exactly MAP_TYPE, so fromJson and toJson with that type use
        // MapDeserializer instead of Gson's default map handling.
        builder.registerTypeAdapter(MAP_TYPE, new MapDeserializer());
        GSON = builder.create();
    }

    public Map<String, Object> toMap(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        return GSON.fromJson(databaseValue, MAP_TYPE);
    }

    public String toJson(Map<String, Object> entityProperty) {
        return GSON.toJson(entityProperty, MAP_TYPE);
    }
}
