package com.pellavex.heartpro.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 记录待上传的心电文件的数据库（表 file_cache）
 */
public class CacheFileDataBase extends SQLiteOpenHelper {

    public CacheFileDataBase(Context context) {
        super(context, "cache_file.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists file_cache (_id integer primary key autoincrement, path text, type text, "
                + "time integer, phone text, uploaded integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
