/*
 * Keeps the same kind of singleton wrapper over a second private SharedPreferences file, with the
 * same typed save and read helpers plus one overload that copies a whole map in a single commit.
 * Each single-value save commits synchronously, and a null key, or a null string value, makes that
 * call do nothing. Missing keys read back as an empty string, zero or false, so the login and
 * emptiness checks compare against the empty string rather than null.
 */
package com.pellavex.heartpro.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;

public class UserData {

    private static final String DATA_NAME = "UserData_v4.0";
    private SharedPreferences mPreferences;
    private static UserData mUserData;

    /**
     * Only the first context passed in is used to open the file; later contexts are ignored.
     */
    public static UserData getInstance(Context context) {
        if (mUserData == null) mUserData = new UserData(context);
        return mUserData;
    }

    private UserData(Context context) {
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(DATA_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 判断Sp是否为空
     */
    public boolean isEmpty(){
        return "".equals(getString("uuid"));
    }
    /**
     * 判断是否登录
     */
    public boolean isLogin(){
        // Logged in means a non-empty fullname is stored; a uuid alone does not count.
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
        if (keys.length > 0 && keys.length == values.length) {
            SharedPreferences.Editor mEditor = mPreferences.edit();
            for (int i = 0; i < keys.length; i++) {
                Log.i("save", keys[i] + "  -  " + values[i]);
                mEditor.putString(keys[i],values[i]);
            }
            mEditor.commit();
        }
    }
    /**
     * Entries are written by runtime type: String values go through putString, Integer values
     * through putInt, and anything else, such as a Boolean or a null value, is skipped. For
     * example, a map of name to "a", age to 3 and vip to true stores name and age only.
     */
    public void save(Map map) {
        SharedPreferences.Editor mEditor = mPreferences.edit();
                Map<String, Object> map1 = map;
                for (Map.Entry<String, Object> entry : map1.entrySet()) {
                    System.out.println("key= " + entry.getKey() + " and value= "
                            + entry.getValue());
                    if(entry.getValue() instanceof String){
                        mEditor.putString(entry.getKey(),(String)entry.getValue());
                    }
                    if (entry.getValue() instanceof Integer){
                        mEditor.putInt(entry.getKey(),(Integer)entry.getValue());
                    }
                }
        mEditor.commit();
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

    /**
     * The conversation id here is read from the phone key, while SpDataUtils reads it from the
     * conversationId key.
     */
    public String getConversationId() {
        return getString("phone");
    }
    public int getInt(String key) {
        return key != null ? mPreferences.getInt(key, 0) : 0;
    }


    /**
     * Clears every key in this file only; the SpDataUtils data lives in a separate preferences
     * file and is left as it is.
     */
    public void cleanData() {
        SharedPreferences.Editor mEditor = mPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }
}
