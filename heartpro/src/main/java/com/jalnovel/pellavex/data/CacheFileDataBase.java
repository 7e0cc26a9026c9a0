package com.jalnovel.pellavex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 贴片心率文件的记录：路径、类型、开始时间、平均心率、账号、状态、结果
 */
public class CacheFileDataBase extends SQLiteOpenHelper {

	public CacheFileDataBase(Context context) {
		super(context, "cache_file.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS hr_file (path TEXT PRIMARY KEY, type TEXT, start_time INTEGER, end_time INTEGER,"
				+ " account TEXT, average_hr INTEGER, state TEXT, result TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void updateCacheData(String path, String type, long startTime, long endTime, String account, int averageHr,
			String state, String result) {
		ContentValues v = new ContentValues();
		v.put("path", path);
		v.put("type", type);
		v.put("start_time", startTime);
		v.put("end_time", endTime);
		v.put("account", account);
		v.put("average_hr", averageHr);
		v.put("state", state);
		v.put("result", result);
		getWritableDatabase().replace("hr_file", null, v);
	}
}
