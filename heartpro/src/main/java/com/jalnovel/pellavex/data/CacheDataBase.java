package com.jalnovel.pellavex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 接口返回的缓存：按 url 存最近一次的结果，先显示缓存再刷新
 */
public class CacheDataBase extends SQLiteOpenHelper {

	public CacheDataBase(Context context) {
		super(context, "cache_data.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cache (url TEXT PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public String getCacheData(String url) {
		Cursor c = getReadableDatabase().rawQuery("SELECT json FROM cache WHERE url = ?", new String[]{url});
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
			close();
		}
	}

	public void updateCacheData(String url, String json) {
		ContentValues v = new ContentValues();
		v.put("url", url);
		v.put("json", json);
		getWritableDatabase().replace("cache", null, v);
		close();
	}
}
