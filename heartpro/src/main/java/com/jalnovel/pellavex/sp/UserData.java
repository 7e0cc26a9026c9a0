/*
 * Wraps one private preferences file as a lazily created shared store of string, boolean and int
 * values looked up by key. Reads never return null: a missing string comes back as "", a missing
 * int as 0 and a missing boolean as false. isEmpty, isLogin and getUUID derive the user's state
 * from the "uuid" and "fullname" entries. Every save variant commits at once, and cleanData wipes
 * the whole file, including those entries.
 */
package com.jalnovel.pellavex.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 用户数据
 *
 */
public class UserData {

	private static final String DATA_NAME = "UserData_v3.6";

	private SharedPreferences mPreferences;
	
	private static UserData mUserData;
	
	public static UserData getInstance(Context context) {
		
		if(mUserData == null) {
			mUserData = new UserData(context);
		}
		
		return mUserData;
	}

	private UserData(Context context) {
		if (null == mPreferences) {
			mPreferences = context.getSharedPreferences(DATA_NAME,Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * True when no uuid is stored, because getString turns a missing key into "".
	 */
	public boolean  isEmpty() {
	    return "".equals(getString("uuid"));
	}
	
	/**
	 * Logged in means a non-empty fullname; an empty string saved for it counts as logged out.
	 */
	public boolean  isLogin() {
	    return !"".equals(getString("fullname"));
	}
	
	public String getUUID() { return getString("uuid");}
	
	/**
	 * A null key or value is skipped and nothing is written.
	 */
	public void save(String key, String val) {
		if(key != null && val != null) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putString(key, val);
			mEditor.commit();
		}
	}
	public void save(String key, boolean val) {
		if(key != null) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putBoolean(key, val);
			mEditor.commit();
		}
	}
	/**
	 * Both arrays must be non-empty and of the same length, or nothing is written; a null array
	 * throws NullPointerException. All pairs go through one editor and a single commit, and each
	 * pair is also logged.
	 */
	public void save(String[] key, String[] val) {
		if(key.length > 0 && key.length == val.length) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			for (int i = 0; i < key.length; i++) {
			    Log.i("save", key[i]+"  -  "+val[i]);
				mEditor.putString(key[i], val[i]);
			}
			mEditor.commit();
		}
	}
	public void save(String key, int val) {
		if(key != null) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			mEditor.putInt(key, val);
			mEditor.commit();
		}
	}
	public void save(String[] key, int[] val) {
		if(key.length > 0 && key.length == val.length) {
			SharedPreferences.Editor mEditor = mPreferences.edit();
			for (int i = 0; i < key.length; i++) {
				mEditor.putInt(key[i], val[i]);
			}
			mEditor.commit();
		}
	}
	public boolean getBoolean(String key) {
		return mPreferences.getBoolean(key,false);
	}
	/**
	 * A null key yields "" instead of reaching the preferences.
	 */
	public String getString(String key) {
		return key != null ? mPreferences.getString(key,"") : "";
	}
	
	public String getConsultConvId() {
	    return getString("consultConvId");
	}
	public int getInt(String key) {
		return key != null ? mPreferences.getInt(key,0) : 0;
	}
	
	public void cleanData() {
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.clear();//清除全部配置内容
		mEditor.commit();
	}
}
