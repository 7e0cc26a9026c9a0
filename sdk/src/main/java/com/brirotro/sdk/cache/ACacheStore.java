/*
 * Implements the cache operations of AbstractCache over one ACache store named "CheckmeO2" in the
 * VitalClient application context. Reads and writes choose an ACache method by exact type on read
 * and by instanceof on write. Entries never count as expired here, so TTL arguments given to
 * AbstractCache.get have no effect. A single shared instance is built the first time getInstance
 * is called.
 */
package com.brirotro.sdk.cache;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.utils.ACache;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * 基于Acache的一个实现
 */
public class ACacheStore extends AbstractCache {

    public ACache cache;
    public static final int HOUR_SECONDS = 60 * 60;
    public static final int DAY_SECONDS = 24 * HOUR_SECONDS;
    public static final int ONE_GIGABYTE = 1 << 30;
    public static final int MAX_INT_VALUE = Integer.MAX_VALUE;

    /**
     * Needs VitalClient to already hold an application context, since the store is opened with it
     * at construction.
     */
    public ACacheStore() {
        cache = ACache.get(VitalClient.getInstance().getAppContext(), "CheckmeO2");
    }

    /**
     * The holder class loads, and so builds the instance, only on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final ACacheStore INSTANCE = new ACacheStore();
    }

    public static final ACacheStore getInstance() {
        return ACacheStore.SingletonHolder.INSTANCE;
    }

    @Override
    public boolean doClear() {
        cache.clear();
        return true;
    }

    @Override
    public boolean doContains(Type type, String key) {
        // Tests presence by reading the whole value with the requested type. An unsupported type
        // therefore reports false even when the key is stored.
        Object obj = doGet(type, key);
        return obj != null;
    }

    @Override
    public boolean doRemove(String key) {
        return cache.remove(key);
    }

    @Override
    public long doSize() {
        return cache.getSize();
    }

    @Override
    public boolean isExpired(String key, long timeToLive) {
        // Always false, so AbstractCache.get never removes an entry for age, whatever livedTime it
        // is given.
        return false;
    }

    @Override
    public <T> T doGet(Type type, String key) {
        // Types are compared by identity. Serializable.class matches only when exactly that type
        // is requested, and a concrete Serializable subclass falls through to null.
        if (String.class == type) {
            return (T) cache.getAsString(key);
        }
        if (JsonObject.class == type) {
            return (T) cache.getAsJsonObject(key);
        }
        if (JsonArray.class == type) {
            return (T) cache.getAsJsonArray(key);
        }
        if (byte[].class == type) {
            return (T) cache.getAsBinary(key);
        }
        if (Serializable.class == type) {
            return (T) cache.getAsSerializable(key);
        }
        return null;
    }

    @Override
    public <T> boolean doPut(String key, T value) {
        // String is checked before Serializable because String is also Serializable and must keep
        // its text form. A value of none of these types is not stored, yet true is still returned.
        if (value instanceof String) {
            cache.put(key, (String) value);
        } else if (value instanceof JsonObject) {
            cache.put(key, (JsonObject) value);
        } else if (value instanceof JsonArray) {
            cache.put(key, (JsonArray) value);
        } else if (value instanceof byte[]) {
            cache.put(key, (byte[]) value);
        } else if (value instanceof Serializable) {
            cache.put(key, (Serializable) value);
        }
        return true;
    }
}
