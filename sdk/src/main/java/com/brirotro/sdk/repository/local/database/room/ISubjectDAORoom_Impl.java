/*
 * Stores SubjectRoom objects as rows of the `subject` table through Room, and reads them back. The
 * constructor builds three entity adapters and one shared statement on the same RoomDatabase. The
 * insert, delete and update methods run their adapter inside one transaction, and deleteAll runs
 * the shared statement. The read methods take a pooled RoomSQLiteQuery, bind its arguments in
 * placeholder order, copy each cursor row into a new SubjectRoom, and close the cursor and release
 * the query in `finally`. Rows are matched on d_id, projectId, subjectId and time, and `uploaded`
 * is stored as 0 or 1.
 */
package com.brirotro.sdk.repository.local.database.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every statement and query in an instance is tied to the database passed to the constructor, so
 * an instance must not be shared across databases.
 */
public final class ISubjectDAORoom_Impl implements ISubjectDAORoom {
    /**
     * Runs every statement and query here and owns the transaction that each write method opens
     * and closes.
     */
    private final RoomDatabase __db;

    /**
     * Writes all six columns of one SubjectRoom per execution; used only by insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfSubjectRoom;

    /**
     * Deletes by the four matching columns only, so `extras` and `uploaded` play no part in
     * choosing the row.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSubjectRoom;

    /**
     * Rewrites all six columns of the row found through the entity's own four matching values;
     * used only by update.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfSubjectRoom;

    /**
     * One compiled statement, reused by deleteAll through acquire and release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ISubjectDAORoom_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSubjectRoom = new EntityInsertionAdapter<SubjectRoom>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the placeholder order that bind below must follow. Under
                // OR REPLACE, a row that breaks a uniqueness constraint of the table removes the
                // existing conflicting row instead of failing the insert.
                return "INSERT OR REPLACE INTO `subject`(`d_id`,`projectId`,`subjectId`,`time`,`extras`,`uploaded`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubjectRoom value) {
                // A null string field is bound as SQL NULL rather than skipped, so each of the six
                // placeholders is always filled.
                if (value.deviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.projectId);
                }
                if (value.subjectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.subjectId);
                }
                // `time` is a primitive long, so it is never NULL in the table.
                stmt.bindLong(4, value.time);
                if (value.extras == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.extras);
                }
                final int _tmp;
                // Booleans become integers, so true is stored as 1 and false as 0; the read
                // methods turn any non-zero value back into true.
                _tmp = value.uploaded ? 1 : 0;
                stmt.bindLong(6, _tmp);
            }
        };
        this.__deletionAdapterOfSubjectRoom = new EntityDeletionOrUpdateAdapter<SubjectRoom>(__db) {
            @Override
            public String createQuery() {
                // Under SQLite `=` is never true against NULL, so an entity with a null deviceId,
                // projectId or subjectId matches no row and deletes nothing.
                return "DELETE FROM `subject` WHERE `d_id` = ? AND `projectId` = ? AND `subjectId` = ? AND `time` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubjectRoom value) {
                // Placeholders 1 to 4 here line up with the four WHERE columns in the same order;
                // reordering one side without the other would delete the wrong rows or none.
                if (value.deviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.projectId);
                }
                if (value.subjectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.subjectId);
                }
                // `time` must equal the stored value exactly. An entity whose time was changed
                // after it was read no longer finds its row.
                stmt.bindLong(4, value.time);
            }
        };
        this.__updateAdapterOfSubjectRoom = new EntityDeletionOrUpdateAdapter<SubjectRoom>(__db) {
            @Override
            public String createQuery() {
                // Under OR ABORT, a constraint violation stops the statement with an exception.
                // Because that skips setTransactionSuccessful in update, the whole batch rolls
                // back.
                return "UPDATE OR ABORT `subject` SET `d_id` = ?,`projectId` = ?,`subjectId` = ?,`time` = ?,`extras` = ?,`uploaded` = ? WHERE `d_id` = ? AND `projectId` = ? AND `subjectId` = ? AND `time` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SubjectRoom value) {
                // Placeholders 1 to 6 fill the SET list and 7 to 10 the WHERE clause. Both take
                // the key values from the same object, so the key columns are written back
                // unchanged. For example, a stored row with time 100 cannot be moved to time 200
                // this way: an object holding 200 looks for a row with time 200 and leaves the row
                // with time 100 untouched.
                if (value.deviceId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.deviceId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.projectId);
                }
                if (value.subjectId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.subjectId);
                }
                stmt.bindLong(4, value.time);
                if (value.extras == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.extras);
                }
                final int _tmp;
                _tmp = value.uploaded ? 1 : 0;
                stmt.bindLong(6, _tmp);
                // From here the binding repeats the four matching fields for the WHERE clause;
                // null values again match nothing.
                if (value.deviceId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.deviceId);
                }
                if (value.projectId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.projectId);
                }
                if (value.subjectId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.subjectId);
                }
                stmt.bindLong(10, value.time);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, every row of `subject` is removed.
                String _query = "DELETE FROM subject";
                return _query;
            }
        };
    }

    @Override
    public void insert(SubjectRoom... datas) {
        // The whole vararg batch commits together or not at all. An empty batch opens and commits
        // a transaction that changes nothing.
        __db.beginTransaction();
        try {
            // Runs the insert once per element in array order, so a later element that conflicts
            // with an earlier one replaces it.
            __insertionAdapterOfSubjectRoom.insert(datas);
            // Reached only when every insert succeeded. After an exception, endTransaction in
            // `finally` rolls back instead.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(SubjectRoom... datas) {
        __db.beginTransaction();
        try {
            // Runs the DELETE once per entity. An entity with no matching row is passed over
            // without error, and the affected-row total the adapter returns is dropped.
            __deletionAdapterOfSubjectRoom.handleMultiple(datas);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(SubjectRoom... datas) {
        __db.beginTransaction();
        try {
            // Runs the UPDATE once per entity. Entities that match no row change nothing and raise
            // nothing, and the row total is dropped.
            __updateAdapterOfSubjectRoom.handleMultiple(datas);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the transaction starts and returned after it ends, both in
        // `finally`, so it goes back for reuse even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The number of deleted rows is not passed on to the caller.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public long getCount() {
        // COUNT(*) without GROUP BY always yields exactly one row, even for an empty table, where
        // it reads 0.
        final String _sql = "SELECT COUNT(*) FROM subject";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            // The 0L branch covers a cursor with no first row, so the method returns a number
            // instead of reading past the end.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on success and on
            // exception alike.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getCount(String deviceID) {
        // A null deviceID is bound as NULL, and `d_id = NULL` is never true, so the count is then
        // 0 whatever the table holds.
        final String _sql = "SELECT COUNT(*) FROM subject where d_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceID);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0L;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryAll() {
        // There is no ORDER BY, so callers must not depend on the order of the returned rows.
        final String _sql = "SELECT * FROM subject";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if the table lacks a column, instead of reading a wrong index.
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            // The list is sized to the cursor's row count up front; an empty table gives an empty
            // list, never null.
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                // getString returns null for a NULL column, so string fields come back null
                // exactly where they were bound as NULL.
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                // Reads the 0/1 integer back; any non-zero value, not only 1, becomes true.
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryAll(boolean uploaded) {
        // Filters on the integer form of the flag, then sorts oldest first. For example, with
        // unuploaded rows at times 30, 10 and 20, queryAll(false) returns them as 10, 20, 30.
        final String _sql = "SELECT * FROM subject where uploaded =? ORDER BY time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final int _tmp;
        // The same 1/0 mapping as the insert adapter, so true selects only rows stored as 1.
        _tmp = uploaded ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryAllAscByTime() {
        // Sorts by time only, so rows with the same time may come back in any order relative to
        // each other.
        final String _sql = "SELECT * FROM subject ORDER BY time ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryLatestCount(int count) {
        // Newest first, cut to `count` rows. With times 5, 9, 7 and 1 and count 3, the result is
        // 9, 7, 5. Count 0 gives an empty list, and SQLite treats a negative LIMIT as no limit.
        final String _sql = "SELECT * FROM subject ORDER BY time DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int count is widened to long for binding; no value of it can overflow here.
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryOldestCount(int count) {
        // Oldest first, cut to `count` rows. With times 5, 9, 7 and 1 and count 2, the result is
        // 1, 5. A negative count again returns every row.
        final String _sql = "SELECT * FROM subject ORDER BY time ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryOldestCount(boolean uploaded, int count) {
        // Both conditions apply before the limit. With count 2 and unuploaded rows at times 8, 3
        // and 6, passing false returns 3 then 6, while uploaded rows are ignored.
        final String _sql = "SELECT * FROM subject where uploaded =? ORDER BY time ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final int _tmp;
        _tmp = uploaded ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        // The argument indexes follow the placeholder order in the SQL, so the flag goes first and
        // the limit second.
        _argIndex = 2;
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> queryOldestCount(String deviceId, int count) {
        // Restricts to one device before sorting and limiting. A null deviceId binds NULL and
        // yields an empty list.
        final String _sql = "SELECT * FROM subject where d_id =? ORDER BY time ASC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, count);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> query(String deviceID) {
        // Returns every row of one device in unspecified order. A null deviceID matches nothing
        // and gives an empty list.
        final String _sql = "SELECT * FROM subject WHERE d_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (deviceID == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceID);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<SubjectRoom> query(String deviceId, String projectId, String subjectId, long time) {
        // Looks up rows by all four matching values together. Every matching row is returned as a
        // list, and a null string argument gives an empty list.
        final String _sql = "SELECT * FROM subject where d_id = ? and projectId =? and subjectId =? and time =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // Each string argument is bound NULL or as text in placeholder order 1 to 3. The time
        // follows as placeholder 4.
        if (deviceId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, deviceId);
        }
        _argIndex = 2;
        if (projectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, projectId);
        }
        _argIndex = 3;
        if (subjectId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, subjectId);
        }
        _argIndex = 4;
        // Time must match to the exact long value. A single unit of difference finds no row.
        _statement.bindLong(_argIndex, time);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("d_id");
            final int _cursorIndexOfProjectId = _cursor.getColumnIndexOrThrow("projectId");
            final int _cursorIndexOfSubjectId = _cursor.getColumnIndexOrThrow("subjectId");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
            final int _cursorIndexOfUploaded = _cursor.getColumnIndexOrThrow("uploaded");
            final List<SubjectRoom> _result = new ArrayList<SubjectRoom>(_cursor.getCount());
            // Each matching row gets its own new SubjectRoom, so changing a returned object does
            // not touch the database until it is passed to update.
            while(_cursor.moveToNext()) {
                final SubjectRoom _item;
                _item = new SubjectRoom();
                _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
                _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
                _item.time = _cursor.getLong(_cursorIndexOfTime);
                _item.extras = _cursor.getString(_cursorIndexOfExtras);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfUploaded);
                _item.uploaded = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
