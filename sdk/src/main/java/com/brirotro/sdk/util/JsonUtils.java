/*
 * Wraps one shared Gson instance to turn objects into JSON and to parse JSON into an object or a
 * list; each parse method returns null, not an empty list, for null or empty input.
 */
package com.brirotro.sdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JsonUtils {
    public static Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> List<T> fromJsonArray(String json, Class<T[]> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T[] list = gson.fromJson(json, cls);
        // Arrays.asList gives a fixed-size list backed by the parsed array, so add or remove
        // throws UnsupportedOperationException.
        return Arrays.asList(list);
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parses into JsonObject elements first and then converts each to cls, because the element
        // type T is erased at runtime. An input such as [1,2] has non-object elements and fails to
        // parse.
        Type listType = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();

        List<JsonObject> jsonObjects = gson.fromJson(json, listType);
        List<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(gson.fromJson(jsonObject, cls));
        }
        return arrayList;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
