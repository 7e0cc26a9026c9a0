package com.jalnovel.pellavex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录的本地缓存：每个会话的消息按时间存，聊天页从这里分页读
 */
public class CacheMessageDataBase extends SQLiteOpenHelper {

	private static final java.util.Map<String, SQLiteDatabase> opened = new java.util.HashMap<String, SQLiteDatabase>();
	private final String path;

	public CacheMessageDataBase(Context context) {
		super(context, "cache_message.db", null, 1);
		path = context.getDatabasePath("cache_message.db").getPath();
	}

	/**
	 * 聊天页、收消息和拉取线程共用一个连接
	 */
	private SQLiteDatabase db() {
		synchronized (opened) {
			SQLiteDatabase db = opened.get(path);
			if (db == null || !db.isOpen()) {
				db = getWritableDatabase();
				opened.put(path, db);
			}
			return db;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT, conv TEXT, msg_id TEXT, sender TEXT,"
				+ " content TEXT, time INTEGER, status INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 会话里早于 beforeTime 的最近 n 条，按时间先后
	 */
	public List<AVIMMessage> getMessages(String conv, long beforeTime, int n) {
		List<AVIMMessage> list = query("SELECT * FROM message WHERE conv = ? AND time < ? ORDER BY time DESC LIMIT ?",
				conv, String.valueOf(beforeTime), String.valueOf(n));
		java.util.Collections.reverse(list);
		return list;
	}

	public List<AVIMMessage> getCacheData(String conv) {
		return query("SELECT * FROM message WHERE conv = ? ORDER BY time", conv);
	}

	/**
	 * 存一条消息；同一 id 的消息只存一次
	 */
	public void updateCacheData(String conv, AVIMMessage msg) {
		SQLiteDatabase db = db();
		if (msg.getMessageId() != null) {
			db.delete("message", "msg_id = ?", new String[]{msg.getMessageId()});
		}
		db.insert("message", null, values(conv, msg));
	}

	/**
	 * 重发成功：替换原来 oldTime 时存的那条
	 */
	public void updateCacheData(long oldTime, String conv, AVIMMessage msg) {
		db().delete("message", "conv = ? AND time = ?", new String[]{conv, String.valueOf(oldTime)});
		updateCacheData(conv, msg);
	}

	public boolean insert(String conv, List<AVIMMessage> list) {
		SQLiteDatabase db = db();
		boolean added = false;
		for (AVIMMessage msg : list) {
			Cursor c = db.rawQuery("SELECT id FROM message WHERE msg_id = ?", new String[]{msg.getMessageId()});
			boolean exists = c.moveToFirst();
			c.close();
			if (!exists) {
				db.insert("message", null, values(conv, msg));
				added = true;
			}
		}
		return added;
	}

	public long getLastTime(String conv) {
		return time("SELECT MAX(time) FROM message WHERE conv = ?", conv);
	}

	public long getFirstTime(String conv) {
		return time("SELECT MIN(time) FROM message WHERE conv = ?", conv);
	}

	private long time(String sql, String conv) {
		Cursor c = db().rawQuery(sql, new String[]{conv});
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	private ContentValues values(String conv, AVIMMessage msg) {
		ContentValues v = new ContentValues();
		v.put("conv", conv);
		v.put("msg_id", msg.getMessageId());
		v.put("sender", msg.getFrom());
		v.put("content", msg.getContent());
		v.put("time", msg.getTimestamp());
		v.put("status", msg.getMessageStatus().ordinal());
		return v;
	}

	private List<AVIMMessage> query(String sql, String... args) {
		List<AVIMMessage> list = new ArrayList<AVIMMessage>();
		Cursor c = db().rawQuery(sql, args);
		while (c.moveToNext()) {
			AVIMMessage m = new AVIMMessage();
			m.setConversationId(c.getString(c.getColumnIndex("conv")));
			m.setMessageId(c.getString(c.getColumnIndex("msg_id")));
			m.setFrom(c.getString(c.getColumnIndex("sender")));
			m.setContent(c.getString(c.getColumnIndex("content")));
			m.setTimestamp(c.getLong(c.getColumnIndex("time")));
			m.setMessageStatus(AVIMMessage.AVIMMessageStatus.values()[c.getInt(c.getColumnIndex("status"))]);
			list.add(m);
		}
		c.close();
		return list;
	}
}
