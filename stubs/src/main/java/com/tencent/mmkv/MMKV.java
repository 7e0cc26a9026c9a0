package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for MMKV (a native key-value store, not served): a store per id, kept in memory and
 * written to a file under the root folder after every change. Called members only.
 */
public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static String rootDir;
    private static final Map<String, MMKV> STORES = new HashMap<>();

    private final File file;
    private final HashMap<String, Object> values;

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    public static String initialize(Context context, String root, LibLoader loader, MMKVLogLevel logLevel) {
        new File(root).mkdirs();
        rootDir = root;
        return root;
    }

    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV kv = STORES.get(rootDir + "/" + mmapID);
        if (kv == null) {
            kv = new MMKV(new File(rootDir, mmapID));
            STORES.put(rootDir + "/" + mmapID, kv);
        }
        return kv;
    }

    @SuppressWarnings("unchecked")
    private MMKV(File file) {
        this.file = file;
        HashMap<String, Object> loaded = new HashMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                loaded = (HashMap<String, Object>) in.readObject();
            } catch (Exception e) {
                loaded = new HashMap<>();
            }
        }
        this.values = loaded;
    }

    private synchronized MMKV set(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (Exception e) {
            // kept in memory
        }
        return this;
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    public boolean encode(String key, String value) {
        set(key, value);
        return true;
    }

    public synchronized String[] allKeys() {
        return values.keySet().toArray(new String[0]);
    }

    public void removeValueForKey(String key) {
        set(key, null);
    }

    /** Writes are saved at once, so there is nothing left to flush. */
    public void sync() {
    }

    public String decodeString(String key) {
        return getString(key, null);
    }

    public byte[] getBytes(String key, byte[] defValue) {
        Object v = get(key);
        return v instanceof byte[] ? (byte[]) v : defValue;
    }

    public Editor putBytes(String key, byte[] value) {
        return set(key, value);
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    @Override
    public String getString(String key, String defValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Object v = get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object v = get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object v = get(key);
        return v instanceof Long ? (Long) v : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object v = get(key);
        return v instanceof Float ? (Float) v : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public Editor putString(String key, String value) {
        return set(key, value);
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        return set(key, values == null ? null : (Serializable) new HashSet<>(values));
    }

    @Override
    public Editor putInt(String key, int value) {
        return set(key, value);
    }

    @Override
    public Editor putLong(String key, long value) {
        return set(key, value);
    }

    @Override
    public Editor putFloat(String key, float value) {
        return set(key, value);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        return set(key, value);
    }

    @Override
    public Editor remove(String key) {
        return set(key, null);
    }

    @Override
    public synchronized Editor clear() {
        for (String key : new HashSet<>(values.keySet())) {
            set(key, null);
        }
        return this;
    }

    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }
}
