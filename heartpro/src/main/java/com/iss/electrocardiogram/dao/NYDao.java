package com.iss.electrocardiogram.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体对象的 SQLite 存取：表名取 @Table 的 name（没有时用类名），列是实体的基本类型和字符串字段，
 * 名为 id 的整数字段是自增主键
 */
public class NYDao<T> {
    private final Class<T> tClass;
    private final String table;
    private final SQLiteOpenHelper helper;
    private final List<Field> fields = new ArrayList<Field>();

    public NYDao(Context context, Class<T> tClass, String databaseName) {
        this.tClass = tClass;
        Table t = tClass.getAnnotation(Table.class);
        this.table = t != null && t.name().length() > 0 ? t.name() : tClass.getSimpleName();
        for (Class<?> c = tClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), databaseName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        createTable();
    }

    private static String sqlType(Class<?> c) {
        if (c == int.class || c == long.class || c == short.class || c == byte.class || c == boolean.class
                || c == Integer.class || c == Long.class || c == Boolean.class) {
            return "INTEGER";
        }
        if (c == float.class || c == double.class || c == Float.class || c == Double.class) {
            return "REAL";
        }
        return c == String.class ? "TEXT" : null;
    }

    private void createTable() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (");
        boolean first = true;
        for (Field f : fields) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
            if (f.getName().equals("id")) {
                sb.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        helper.getWritableDatabase().execSQL(sb.append(")").toString());
    }

    private T read(Cursor c) throws Exception {
        T t = tClass.newInstance();
        for (Field f : fields) {
            int i = c.getColumnIndex(f.getName());
            if (i < 0 || c.isNull(i)) {
                continue;
            }
            Class<?> type = f.getType();
            if (type == int.class || type == Integer.class) f.set(t, c.getInt(i));
            else if (type == long.class || type == Long.class) f.set(t, c.getLong(i));
            else if (type == short.class) f.set(t, c.getShort(i));
            else if (type == byte.class) f.set(t, (byte) c.getInt(i));
            else if (type == boolean.class || type == Boolean.class) f.set(t, c.getInt(i) != 0);
            else if (type == float.class || type == Float.class) f.set(t, c.getFloat(i));
            else if (type == double.class || type == Double.class) f.set(t, c.getDouble(i));
            else f.set(t, c.getString(i));
        }
        return t;
    }

    private List<T> query(String where, String[] args) {
        List<T> list = new ArrayList<T>();
        Cursor c = helper.getReadableDatabase().query("\"" + table + "\"", null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
        return list;
    }

    public List<T> findAll() {
        return query(null, null);
    }

    public List<T> findWhere(WhereBuilder where) {
        return query(where.getWhere(), where.getArgs());
    }

    /**
     * 保存；id 为 0 时新增并把生成的 id 写回实体，否则按 id 更新
     */
    public void saveBindingId(T t) {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields) {
                Object v = f.get(t);
                if (f.getName().equals("id")) {
                    idField = f;
                    if (v == null || ((Number) v).longValue() == 0) {
                        continue;
                    }
                }
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(f.getName(), ((Number) v).intValue());
                else if (v instanceof Long) values.put(f.getName(), (Long) v);
                else if (v instanceof Float || v instanceof Double) values.put(f.getName(), ((Number) v).doubleValue());
                else values.put(f.getName(), v.toString());
            }
            long rowId = helper.getWritableDatabase().insertWithOnConflict("\"" + table + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            if (idField != null && rowId > 0) {
                if (idField.getType() == long.class || idField.getType() == Long.class) idField.set(t, rowId);
                else idField.set(t, (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void delete(WhereBuilder where) {
        helper.getWritableDatabase().delete("\"" + table + "\"", where.getWhere(), where.getArgs());
    }

    /**
     * 执行一条查询语句，返回游标（用完要关）
     */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return helper.getReadableDatabase().rawQuery(sql, null);
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }
}
