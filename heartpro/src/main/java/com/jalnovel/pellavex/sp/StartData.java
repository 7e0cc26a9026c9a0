/*
 * Persists a single "has started" flag in a private preferences file through one lazily created
 * shared instance; save sets it, started reads it and returns false until save has run, and
 * cleanData erases it.
 */
package com.jalnovel.pellavex.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 启动标记数据
 *
 */
public class StartData {

	private static final String DATA_NAME = "StartData";

	public static final String STARTED = "STARTED";

	private SharedPreferences mPreferences;
	
	private static StartData mUserData;
	
	public static StartData getInstance(Context context) {
		
		if(mUserData == null) {
			mUserData = new StartData(context);
		}
		
		return mUserData;
	}

	private StartData(Context context) {
		if (null == mPreferences) {
			mPreferences = context.getSharedPreferences(DATA_NAME,Context.MODE_PRIVATE);
		}
	}
	
	public boolean started() {
		return mPreferences.getBoolean(STARTED, false);
	}
	
	public void save() {
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.putBoolean(STARTED, true);
		// commit writes synchronously, so the flag is already on disk when save returns.
		mEditor.commit();
	}
	
	public void cleanData() {
		SharedPreferences.Editor mEditor = mPreferences.edit();
		mEditor.clear();
		mEditor.commit();
	}
}
