/*
 * Stores and reads cloud event rows (id, sensorId, type, event) in the cloud_event table of a Room
 * database. The constructor builds four reusable statements over one shared database: an
 * insert-or-replace, a delete by id, an update by id and a delete of every row. Each write runs in
 * its own transaction, which commits only when every entity in the varargs batch succeeds. Each
 * read acquires a pooled query, binds its argument, maps each cursor row into a new CloudEventRoom
 * with nulls kept, then closes the cursor and releases the query in a finally block. The count
 * methods read the single COUNT(*) value and fall back to 0.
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

import com.brirotro.sdk.repository.local.database.room.CloudEventRoom;
import com.brirotro.sdk.repository.local.database.room.ICloudEventDAORoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudEventRoomDaoImpl implements ICloudEventDAORoom {
  /**
   * The single database that every statement, query and transaction here runs against; the
   * adapters and the shared statement are bound to it in the constructor.
   */
  public final RoomDatabase database;

  /**
   * Built once, so its compiled insert statement is reused across calls instead of being prepared
   * again on each insert.
   */
  public final EntityInsertionAdapter<CloudEventRoom> insertAdapter;

  public final EntityDeletionOrUpdateAdapter<CloudEventRoom> deleteAdapter;

  public final EntityDeletionOrUpdateAdapter<CloudEventRoom> updateAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  public CloudEventRoomDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<CloudEventRoom>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that conflicts on a unique key, such as the same id,
        // and then writes the new one. nullif turns an id of 0 into NULL, so an entity with id 0
        // is written without an explicit id, while an entity with id 7 replaces any stored row 7.
        return "INSERT OR REPLACE INTO `cloud_event` (`id`,`sensorId`,`type`,`event`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudEventRoom value) {
        stmt.bindLong(1, value.id);
        // Each string column binds NULL explicitly when its field is null, because every one of
        // the four placeholders must be bound in position order.
        if (value.sensorId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sensorId);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.event == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.event);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<CloudEventRoom>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed entity have no effect on
        // what gets deleted.
        return "DELETE FROM `cloud_event` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudEventRoom value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CloudEventRoom>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an exception, which the
        // transaction in update turns into a rollback of the whole batch.
        return "UPDATE OR ABORT `cloud_event` SET `id` = ?,`sensorId` = ?,`type` = ?,`event` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudEventRoom value) {
        // Position 1 writes id back with the same value that is bound again at position 5 for the
        // WHERE clause, so the row keeps its id and only sensorId, type and event change; an
        // entity whose id matches no row changes nothing.
        stmt.bindLong(1, value.id);
        if (value.sensorId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sensorId);
        }
        if (value.type == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.type);
        }
        if (value.event == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.event);
        }
        stmt.bindLong(5, value.id);
      }
    };
    // One shared statement for clearing the table; each user must acquire it and release it
    // afterward so that it can be reused.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloud_event";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a long or a String, so no type converter is
   * needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void delete(final CloudEventRoom... data) {
    // This is Room's check that throws when a suspending transaction is active but this thread is
    // outside it. The same guard runs before every read and write below.
    database.assertNotSuspendingTransaction();
    // Wrapping the batch makes deletion all-or-nothing: if any entity fails, endTransaction runs
    // without the success mark and rolls back every delete made in this call.
    database.beginTransaction();
    try {
      // The adapter returns the number of rows removed, and that number is dropped here; an empty
      // array deletes nothing and still commits.
      deleteAdapter.handleMultiple(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the finally block after the
    // transaction ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public long getCount() {
    // COUNT(*) yields exactly one row even for an empty table, so the fallback to 0 below only
    // covers a cursor that has no rows.
    final String _sql = "SELECT COUNT(*) FROM cloud_event";
    // A pooled query object with zero bound arguments; it must be released once the cursor is
    // closed, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final CloudEventRoom... data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Every entity is inserted within this one transaction, so a failure partway through leaves
      // none of the batch stored.
      insertAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<CloudEventRoom> query(final String deviceId) {
    // With a null deviceId, the comparison sensorId = NULL is never true in SQL, so the result is
    // an empty list rather than the rows that have no sensor.
    final String _sql = "SELECT * FROM cloud_event WHERE sensorId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and the lookup throws if a
      // column is missing, so a renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      // Presized to the row count, so adding each mapped row does not make the list grow again.
      final List<CloudEventRoom> _result = new ArrayList<CloudEventRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CloudEventRoom _item;
        _item = new CloudEventRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // A null column stays a null field rather than being turned into an empty string.
        if (_cursor.isNull(_cursorIndexOfSensorId)) {
          _item.sensorId = null;
        } else {
          _item.sensorId = _cursor.getString(_cursorIndexOfSensorId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _item.event = null;
        } else {
          _item.event = _cursor.getString(_cursorIndexOfEvent);
        }
        _result.add(_item);
      }
      // When no row matches, the result is an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudEventRoom> queryAll() {
    // There is no ORDER BY, so the order of rows is not guaranteed; queryAllAscById returns the
    // same rows sorted by id.
    final String _sql = "SELECT * FROM cloud_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final List<CloudEventRoom> _result = new ArrayList<CloudEventRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CloudEventRoom _item;
        _item = new CloudEventRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSensorId)) {
          _item.sensorId = null;
        } else {
          _item.sensorId = _cursor.getString(_cursorIndexOfSensorId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _item.event = null;
        } else {
          _item.event = _cursor.getString(_cursorIndexOfEvent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudEventRoom> queryAllAscById() {
    // Uses the same mapping as queryAll, but the rows come sorted by id from lowest to highest.
    final String _sql = "SELECT * FROM cloud_event ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final List<CloudEventRoom> _result = new ArrayList<CloudEventRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CloudEventRoom _item;
        _item = new CloudEventRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSensorId)) {
          _item.sensorId = null;
        } else {
          _item.sensorId = _cursor.getString(_cursorIndexOfSensorId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _item.event = null;
        } else {
          _item.event = _cursor.getString(_cursorIndexOfEvent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudEventRoom> queryLatestCount(final int count) {
    // Highest ids come first: with ids 1 to 5 and a count of 2, the result is row 5 then row 4. A
    // count of 0 returns nothing, and SQLite treats a negative LIMIT as no limit.
    final String _sql = "SELECT * FROM cloud_event ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // count is bound as a query parameter rather than written into the SQL text.
    _statement.bindLong(_argIndex, count);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final List<CloudEventRoom> _result = new ArrayList<CloudEventRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CloudEventRoom _item;
        _item = new CloudEventRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSensorId)) {
          _item.sensorId = null;
        } else {
          _item.sensorId = _cursor.getString(_cursorIndexOfSensorId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _item.event = null;
        } else {
          _item.event = _cursor.getString(_cursorIndexOfEvent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CloudEventRoom> queryOldestCount(final int count) {
    // Lowest ids come first: with ids 1 to 5 and a count of 2, the result is row 1 then row 2. A
    // count larger than the number of rows simply returns every row.
    final String _sql = "SELECT * FROM cloud_event ORDER BY id ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, count);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "event");
      final List<CloudEventRoom> _result = new ArrayList<CloudEventRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CloudEventRoom _item;
        _item = new CloudEventRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSensorId)) {
          _item.sensorId = null;
        } else {
          _item.sensorId = _cursor.getString(_cursorIndexOfSensorId);
        }
        if (_cursor.isNull(_cursorIndexOfType)) {
          _item.type = null;
        } else {
          _item.type = _cursor.getString(_cursorIndexOfType);
        }
        if (_cursor.isNull(_cursorIndexOfEvent)) {
          _item.event = null;
        } else {
          _item.event = _cursor.getString(_cursorIndexOfEvent);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final CloudEventRoom... data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Each entity updates only the row with its own id. If one entity fails with OR ABORT, the
      // updates of every earlier entity in this call are rolled back too.
      updateAdapter.handleMultiple(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long getCount(final String deviceId) {
    // The same null rule as query applies: a null deviceId counts 0, because sensorId = NULL never
    // matches.
    final String _sql = "SELECT COUNT(*) FROM cloud_event where sensorId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
