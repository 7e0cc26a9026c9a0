/*
 * Wraps one private SharedPreferences file as a process-wide singleton and gives typed save and
 * read helpers over it. Each save call opens its own editor and commits synchronously, so the
 * value is written before the call returns; the array overloads put all pairs into one commit.
 * Reads never return null for a non-null key: a missing string comes back as empty and a missing
 * int as zero, which isEmpty and isLogin rely on.
 */
package com.pellavex.heartpro.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SpDataUtils {

    private static final String DATA_NAME = "SpDataUtils";
    private SharedPreferences mPreferences;
    private static SpDataUtils mUserData;

    /**
     * The first caller's context picks the preferences file; later calls return the same instance
     * and ignore their context argument.
     */
    public static SpDataUtils getInstance(Context context) {
        if (mUserData == null)
            mUserData = new SpDataUtils(context);
        return mUserData;
    }

    private SpDataUtils(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 判断Sp是否为空
     */
    public boolean isEmpty(){
        // A stored empty uuid counts the same as no uuid, since getString maps a missing key to
        // the empty string.
        return "".equals(getString("uuid"));
    }

    /**
     * 判断是否登录
     */
    public boolean isLogin(){
        return !"".equals(getString("fullname"));
    }

    /**
     * 获取用户ID
     */
    public String getUUID(){
        return getString("uuid");
    }

    public void save(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putString(key,value);
        mEditor.commit();
    }

    public void save(String key, boolean value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putBoolean(key,value);
        mEditor.commit();
    }

    public void save(String[] keys, String[] values) {
        // Empty arrays or arrays of different lengths write nothing; otherwise keys[i] is paired
        // with values[i] and all pairs go out in one commit.
        if (keys.length > 0 && keys.length == values.length) {
            SharedPreferences.Editor mEditor = mPreferences.edit();
            for (int i = 0; i < keys.length; i++) {
                Log.i("save", keys[i] + "  -  " + values[i]);
                mEditor.putString(keys[i],values[i]);
            }
            mEditor.commit();
        }
    }
    public void save(String key, int value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.putInt(key,value);
        mEditor.commit();
    }
    public void save(String[] keys, int[] values) {
        if (keys.length > 0 && keys.length == values.length) {
            SharedPreferences.Editor mEditor = mPreferences.edit();
            for (int i = 0; i < keys.length; i++) {
                mEditor.putInt(keys[i],values[i]);

            }
            mEditor.commit();
        }
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public String getString(String key) {
        return key != null ? mPreferences.getString(key, "") : "";
    }

    public String getConversationId() {
        return getString("conversationId");
    }

    public int getInt(String key) {
        return key != null ? mPreferences.getInt(key, 0) : 0;
    }



    /**
     * Removes every key in this file, uuid and fullname included, so afterwards isEmpty returns
     * true and isLogin returns false.
     */
    public void cleanData() {
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }
}
