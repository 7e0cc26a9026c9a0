/*
 * Stores, reads and removes LogEvent rows in the log_event table of a Room database. The
 * constructor builds three statement adapters and one shared statement over the same database.
 * insert, delete and update pass their varargs to an adapter inside a transaction. The query
 * methods bind arguments to a pooled RoomSQLiteQuery, walk the Cursor and copy each column into a
 * new LogEvent. Every cursor and borrowed statement is given back in a finally block, and delete
 * and update find rows by the pair of timestamp and eventType.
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
 * Implements each ILogEventDAORoom operation as direct SQL, so the column lists and the order of
 * bound positions must stay in step with the LogEvent fields and the log_event schema.
 */
public final class ILogEventDAORoom_Impl implements ILogEventDAORoom {
  /**
   * The database that every adapter and query runs on; it also provides the transactions that make
   * each batch write all-or-nothing.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole LogEvent rows; INSERT OR REPLACE means a row that conflicts with an existing one
   * replaces it instead of failing the call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTestEventRoom;

  /**
   * Removes the row whose timestamp and eventType equal those of each entity passed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTestEventRoom;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTestEventRoom;

  /**
   * Holds the DELETE FROM log_event statement so that repeated deleteAll calls reuse one statement
   * object through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ILogEventDAORoom_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTestEventRoom = new EntityInsertionAdapter<LogEvent>(__db) {
      public String createQuery() {
        return "INSERT OR REPLACE INTO `log_event`(`timestamp`,`deviceID`,`eventType`,`deviceName`,`commandType`,`cmdError`,`cmdMsg`,`leadStatus`,`extras`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // Binds in the column order of the INSERT text, with positions starting at 1: timestamp at 1
      // through extras at 9. Each null string field is bound as SQL NULL.
      public void bind(SupportSQLiteStatement stmt, LogEvent value) {
        stmt.bindLong(1, value.timestamp);
        if (value.deviceID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceID);
        }
        if (value.eventType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventType);
        }
        if (value.deviceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceName);
        }
        if (value.commandType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.commandType);
        }
        if (value.cmdError == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.cmdError);
        }
        if (value.cmdMsg == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.cmdMsg);
        }
        final int _tmp;
        // SQLite has no boolean type, so leadStatus is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.leadStatus ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.extras == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.extras);
        }
      }
    };
    this.__deletionAdapterOfTestEventRoom = new EntityDeletionOrUpdateAdapter<LogEvent>(__db) {
      public String createQuery() {
        return "DELETE FROM `log_event` WHERE `timestamp` = ? AND `eventType` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, LogEvent value) {
        stmt.bindLong(1, value.timestamp);
        // A null eventType is bound as NULL, and because NULL = NULL is never true in SQL, such an
        // entity matches and deletes no row.
        if (value.eventType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventType);
        }
      }
    };
    this.__updateAdapterOfTestEventRoom = new EntityDeletionOrUpdateAdapter<LogEvent>(__db) {
      public String createQuery() {
        return "UPDATE OR ABORT `log_event` SET `timestamp` = ?,`deviceID` = ?,`eventType` = ?,`deviceName` = ?,`commandType` = ?,`cmdError` = ?,`cmdMsg` = ?,`leadStatus` = ?,`extras` = ? WHERE `timestamp` = ? AND `eventType` = ?";
      }

      // Positions 1 to 9 carry the new values, and 10 and 11 fill the WHERE clause from the same
      // entity, so the row is located by the entity's current timestamp and eventType. An entity
      // with timestamp 1000 and eventType "scan" rewrites row (1000, "scan"). Setting its
      // timestamp to 2000 first would target row (2000, "scan") and would not move the old one.
      public void bind(SupportSQLiteStatement stmt, LogEvent value) {
        stmt.bindLong(1, value.timestamp);
        if (value.deviceID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.deviceID);
        }
        if (value.eventType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.eventType);
        }
        if (value.deviceName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceName);
        }
        if (value.commandType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.commandType);
        }
        if (value.cmdError == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.cmdError);
        }
        if (value.cmdMsg == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.cmdMsg);
        }
        final int _tmp;
        _tmp = value.leadStatus ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.extras == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.extras);
        }
        stmt.bindLong(10, value.timestamp);
        if (value.eventType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.eventType);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM log_event";
        return _query;
      }
    };
  }

  @Override
  public void delete(final LogEvent... data) {
    // Because the transaction starts before the adapter runs, the batch commits together. If any
    // delete throws, setTransactionSuccessful is skipped and endTransaction rolls back the earlier
    // ones.
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity; an empty array runs nothing.
      __deletionAdapterOfTestEventRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back to the shared holder even when the delete throws.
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
  public long getCount() {
    final String _sql = "SELECT COUNT(*) FROM log_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // COUNT(*) always yields one row, so the 0L branch only guards against a cursor with no
      // rows.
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
  public void insert(final LogEvent... data) {
    __db.beginTransaction();
    try {
      // Runs the INSERT once per element within this transaction. With OR REPLACE, two conflicting
      // elements in one batch leave the later element's row.
      __insertionAdapterOfTestEventRoom.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LogEvent> queryAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them;
    // queryAllAscByTime gives time order.
    final String _sql = "SELECT * FROM log_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is absent, so a renamed or dropped column fails here instead of reading the
      // wrong data.
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("deviceID");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("commandType");
      final int _cursorIndexOfCmdError = _cursor.getColumnIndexOrThrow("cmdError");
      final int _cursorIndexOfCmdMsg = _cursor.getColumnIndexOrThrow("cmdMsg");
      final int _cursorIndexOfLeadStatus = _cursor.getColumnIndexOrThrow("leadStatus");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      // The list is sized from the cursor's row count, so it does not regrow while rows are
      // copied.
      final List<LogEvent> _result = new ArrayList<LogEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEvent _item;
        _item = new LogEvent();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        // getString returns null for a NULL column, so nullable fields read back as they were
        // bound.
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.commandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.cmdError = _cursor.getString(_cursorIndexOfCmdError);
        _item.cmdMsg = _cursor.getString(_cursorIndexOfCmdMsg);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeadStatus);
        _item.leadStatus = _tmp != 0;
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released in finally, even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogEvent> queryAllAscByTime() {
    // Ascending timestamp puts the oldest event first; rows with equal timestamps come in no set
    // order.
    final String _sql = "SELECT * FROM log_event ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("deviceID");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("commandType");
      final int _cursorIndexOfCmdError = _cursor.getColumnIndexOrThrow("cmdError");
      final int _cursorIndexOfCmdMsg = _cursor.getColumnIndexOrThrow("cmdMsg");
      final int _cursorIndexOfLeadStatus = _cursor.getColumnIndexOrThrow("leadStatus");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<LogEvent> _result = new ArrayList<LogEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEvent _item;
        _item = new LogEvent();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.commandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.cmdError = _cursor.getString(_cursorIndexOfCmdError);
        _item.cmdMsg = _cursor.getString(_cursorIndexOfCmdMsg);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeadStatus);
        _item.leadStatus = _tmp != 0;
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogEvent> queryLatestCount(final int count) {
    // DESC with LIMIT keeps the newest count rows, newest first. With timestamps 10, 20, 30, 40
    // and count 3, the result is 40, 30, 20. A count of 0 returns an empty list. In SQLite a
    // negative LIMIT means no limit, so all rows come back.
    final String _sql = "SELECT * FROM log_event ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("deviceID");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("commandType");
      final int _cursorIndexOfCmdError = _cursor.getColumnIndexOrThrow("cmdError");
      final int _cursorIndexOfCmdMsg = _cursor.getColumnIndexOrThrow("cmdMsg");
      final int _cursorIndexOfLeadStatus = _cursor.getColumnIndexOrThrow("leadStatus");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<LogEvent> _result = new ArrayList<LogEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEvent _item;
        _item = new LogEvent();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.commandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.cmdError = _cursor.getString(_cursorIndexOfCmdError);
        _item.cmdMsg = _cursor.getString(_cursorIndexOfCmdMsg);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeadStatus);
        _item.leadStatus = _tmp != 0;
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LogEvent> queryOldestCount(final int count) {
    // Ascending with LIMIT keeps the oldest rows first, so the same four rows with count 3 give
    // 10, 20, 30.
    final String _sql = "SELECT * FROM log_event ORDER BY timestamp ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("deviceID");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("commandType");
      final int _cursorIndexOfCmdError = _cursor.getColumnIndexOrThrow("cmdError");
      final int _cursorIndexOfCmdMsg = _cursor.getColumnIndexOrThrow("cmdMsg");
      final int _cursorIndexOfLeadStatus = _cursor.getColumnIndexOrThrow("leadStatus");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<LogEvent> _result = new ArrayList<LogEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEvent _item;
        _item = new LogEvent();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.commandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.cmdError = _cursor.getString(_cursorIndexOfCmdError);
        _item.cmdMsg = _cursor.getString(_cursorIndexOfCmdMsg);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeadStatus);
        _item.leadStatus = _tmp != 0;
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final LogEvent... data) {
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity. With UPDATE OR ABORT, a constraint violation throws,
      // which skips setTransactionSuccessful and rolls back the whole batch. An entity that
      // matches no row changes nothing and raises no error.
      __updateAdapterOfTestEventRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getCount(final String deviceId) {
    final String _sql = "SELECT COUNT(*) FROM log_event where deviceID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null deviceId is bound as NULL; since deviceID = NULL is never true, the count is then 0,
    // not the number of rows with a NULL deviceID.
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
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
  public List<LogEvent> queryOldestCount(final String deviceName, final int count) {
    // Filters by deviceName, not deviceID, then orders oldest first and applies the limit.
    // Position 1 holds the name and position 2 holds count, matching the order of the ? marks.
    final String _sql = "SELECT * FROM log_event where deviceName =? ORDER BY timestamp ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // As in getCount(String), a null deviceName matches no row and gives an empty list.
    if (deviceName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceName);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfDeviceID = _cursor.getColumnIndexOrThrow("deviceID");
      final int _cursorIndexOfEventType = _cursor.getColumnIndexOrThrow("eventType");
      final int _cursorIndexOfDeviceName = _cursor.getColumnIndexOrThrow("deviceName");
      final int _cursorIndexOfCommandType = _cursor.getColumnIndexOrThrow("commandType");
      final int _cursorIndexOfCmdError = _cursor.getColumnIndexOrThrow("cmdError");
      final int _cursorIndexOfCmdMsg = _cursor.getColumnIndexOrThrow("cmdMsg");
      final int _cursorIndexOfLeadStatus = _cursor.getColumnIndexOrThrow("leadStatus");
      final int _cursorIndexOfExtras = _cursor.getColumnIndexOrThrow("extras");
      final List<LogEvent> _result = new ArrayList<LogEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LogEvent _item;
        _item = new LogEvent();
        _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.eventType = _cursor.getString(_cursorIndexOfEventType);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.commandType = _cursor.getString(_cursorIndexOfCommandType);
        _item.cmdError = _cursor.getString(_cursorIndexOfCmdError);
        _item.cmdMsg = _cursor.getString(_cursorIndexOfCmdMsg);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLeadStatus);
        _item.leadStatus = _tmp != 0;
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
