/*
 * Implements the record-time DAO directly on a Room database over the v200_record_time table,
 * whose rows hold a deviceId string and a recordTime long. The constructor builds the insert,
 * delete and update adapters and two shared delete statements once. Each write method then runs
 * one of them inside its own transaction. Each read acquires a pooled query, binds its arguments,
 * reads the cursor and releases both. Every method first asserts that no suspending transaction is
 * in progress.
 */
package com.brirotro.sdk.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirotro.sdk.repository.local.database.room.IV200RecordTimeDao;
import com.brirotro.sdk.repository.local.database.room.V200RecordTimeRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class V200RecordTimeRoomDao implements IV200RecordTimeDao {
  public final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that conflicts with an existing one replaces it instead of
  // failing.
  public final EntityInsertionAdapter<V200RecordTimeRoom> __insertionAdapterOfV200RecordTimeRoom;

  public final EntityDeletionOrUpdateAdapter<V200RecordTimeRoom> __deletionAdapterOfV200RecordTimeRoom;

  public final EntityDeletionOrUpdateAdapter<V200RecordTimeRoom> __updateAdapterOfV200RecordTimeRoom;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOldData;

  public V200RecordTimeRoomDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfV200RecordTimeRoom = new EntityInsertionAdapter<V200RecordTimeRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `v200_record_time` (`deviceId`,`recordTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, V200RecordTimeRoom value) {
        // A null deviceId is bound as SQL NULL rather than passed to bindString.
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        stmt.bindLong(2, value.recordTime);
      }
    };
    this.__deletionAdapterOfV200RecordTimeRoom = new EntityDeletionOrUpdateAdapter<V200RecordTimeRoom>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both deviceId and recordTime, so an entity deletes only the row
        // holding that exact pair.
        return "DELETE FROM `v200_record_time` WHERE `deviceId` = ? AND `recordTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, V200RecordTimeRoom value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        stmt.bindLong(2, value.recordTime);
      }
    };
    this.__updateAdapterOfV200RecordTimeRoom = new EntityDeletionOrUpdateAdapter<V200RecordTimeRoom>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 2 are the new values and 3 and 4 locate the row; both come from the
        // same entity, so the matched row is rewritten with the values it already has, and OR
        // ABORT stops the statement on a constraint conflict.
        return "UPDATE OR ABORT `v200_record_time` SET `deviceId` = ?,`recordTime` = ? WHERE `deviceId` = ? AND `recordTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, V200RecordTimeRoom value) {
        if (value.deviceId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.deviceId);
        }
        stmt.bindLong(2, value.recordTime);
        // The same deviceId and recordTime are bound a second time for the WHERE clause at indices
        // 3 and 4.
        if (value.deviceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.deviceId);
        }
        stmt.bindLong(4, value.recordTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM v200_record_time";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strictly less than, so a row whose recordTime equals endTime is kept: with endTime 1000,
        // a row at 999 is deleted and a row at 1000 stays.
        final String _query = "DELETE FROM v200_record_time where recordTime < ?";
        return _query;
      }
    };
  }

  // No type converters are needed because both columns are a plain string and a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final V200RecordTimeRoom... data) {
    // Each call runs in its own transaction, so all entities in the varargs are written together
    // or none are; endTransaction in finally rolls back if setTransactionSuccessful was not
    // reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfV200RecordTimeRoom.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final V200RecordTimeRoom... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfV200RecordTimeRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final V200RecordTimeRoom... data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfV200RecordTimeRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteOldData(final long endTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldData.acquire();
    int _argIndex = 1;
    // The single parameter is bound before the transaction begins.
    _stmt.bindLong(_argIndex, endTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldData.release(_stmt);
    }
  }

  @Override
  public List<V200RecordTimeRoom> queryAll() {
    final String _sql = "SELECT * FROM v200_record_time";
    // Zero bind arguments; the pooled query is released in finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name, so the table's column order does not matter, and a
      // missing column throws.
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfRecordTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTime");
      // Presized to the cursor's row count; an empty table yields an empty list, never null.
      final List<V200RecordTimeRoom> _result = new ArrayList<V200RecordTimeRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final V200RecordTimeRoom _item;
        _item = new V200RecordTimeRoom();
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _item.deviceId = null;
        } else {
          _item.deviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        _item.recordTime = _cursor.getLong(_cursorIndexOfRecordTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long getCount() {
    final String _sql = "SELECT COUNT(*) FROM v200_record_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) with no GROUP BY returns exactly one row, so the 0 fallback only covers an empty
      // cursor.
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
  public long getCount(final String deviceId) {
    final String _sql = "SELECT COUNT(*) FROM v200_record_time where deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId binds NULL, and because deviceId = NULL is never true in SQL, the count is
    // then 0.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
  public long getRangeCount(final String deviceId, final long startTime, final long endTime) {
    // BETWEEN includes both ends: with startTime 100 and endTime 200, rows at 100 and at 200 both
    // count. If startTime is greater than endTime, the count is 0.
    final String _sql = "SELECT COUNT(*) FROM v200_record_time WHERE recordTime BETWEEN ? AND ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Arguments bind in SQL order (start, end, then deviceId), not in the method's parameter
    // order.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    _argIndex = 3;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
}
