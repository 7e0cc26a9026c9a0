package com.brirotro.sdk.repository.local.database.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.brirotro.sdk.dao.DeviceModelConverter;
import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the vital_data table; deviceModel is stored through DeviceModelConverter,
 * flash as 1 or 0.
 */
public final class IDataDAORoom_Impl implements IDataDAORoom {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VitalDataRoom> __insertionAdapterOfVitalDataRoom;

  private final EntityDeletionOrUpdateAdapter<VitalDataRoom> __deletionAdapterOfVitalDataRoom;

  private final EntityDeletionOrUpdateAdapter<VitalDataRoom> __updateAdapterOfVitalDataRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final DeviceModelConverter __deviceModelConverter = new DeviceModelConverter();

  public IDataDAORoom_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVitalDataRoom = new EntityInsertionAdapter<VitalDataRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vital_data` (`id`,`deviceID`,`deviceSN`,`deviceName`,`deviceModel`,`time`,`projectId`,`subjectId`,`extras`,`flash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDataRoom value) {
        bindRow(stmt, value);
      }
    };
    this.__deletionAdapterOfVitalDataRoom = new EntityDeletionOrUpdateAdapter<VitalDataRoom>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vital_data` WHERE `deviceID` = ? AND `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDataRoom value) {
        bindString(stmt, 1, value.deviceID);
        stmt.bindLong(2, value.time);
      }
    };
    this.__updateAdapterOfVitalDataRoom = new EntityDeletionOrUpdateAdapter<VitalDataRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `vital_data` SET `id` = ?,`deviceID` = ?,`deviceSN` = ?,`deviceName` = ?,`deviceModel` = ?,`time` = ?,`projectId` = ?,`subjectId` = ?,`extras` = ?,`flash` = ? WHERE `deviceID` = ? AND `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDataRoom value) {
        bindRow(stmt, value);
        bindString(stmt, 11, value.deviceID);
        stmt.bindLong(12, value.time);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM vital_data";
      }
    };
  }

  private void bindRow(SupportSQLiteStatement stmt, VitalDataRoom value) {
    stmt.bindLong(1, value.id);
    bindString(stmt, 2, value.deviceID);
    bindString(stmt, 3, value.deviceSN);
    bindString(stmt, 4, value.deviceName);
    final Integer _tmp = __deviceModelConverter.toDatabaseValue(value.deviceModel);
    if (_tmp == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindLong(5, _tmp);
    }
    stmt.bindLong(6, value.time);
    bindString(stmt, 7, value.projectId);
    bindString(stmt, 8, value.subjectId);
    bindString(stmt, 9, value.extras);
    stmt.bindLong(10, value.flash ? 1 : 0);
  }

  private static void bindString(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final VitalDataRoom... data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVitalDataRoom.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VitalDataRoom... data) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVitalDataRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VitalDataRoom... data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVitalDataRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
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
  public VitalDataRoom query(final String deviceId, final long time) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data where deviceID = ? AND time = ? LIMIT 1", 2);
    bindString(_statement, 1, deviceId);
    _statement.bindLong(2, time);
    List<VitalDataRoom> rows = readRows(_statement);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public List<VitalDataRoom> query(final String deviceId, final long timeSince, final long timeUntil) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data where deviceID = ? AND time BETWEEN ? AND ? ORDER BY time ASC", 3);
    bindString(_statement, 1, deviceId);
    _statement.bindLong(2, timeSince);
    _statement.bindLong(3, timeUntil);
    return readRows(_statement);
  }

  @Override
  public List<VitalDataRoom> queryAll() {
    return readRows(RoomSQLiteQuery.acquire("SELECT * FROM vital_data", 0));
  }

  @Override
  public List<VitalDataRoom> queryAll(final String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data where deviceID = ?", 1);
    bindString(_statement, 1, deviceId);
    return readRows(_statement);
  }

  @Override
  public List<VitalDataRoom> queryLatestAll(final long count) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data ORDER BY time DESC LIMIT ?", 1);
    _statement.bindLong(1, count);
    return readRows(_statement);
  }

  @Override
  public List<VitalDataRoom> queryOldestAll(final long count) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data ORDER BY time ASC LIMIT ?", 1);
    _statement.bindLong(1, count);
    return readRows(_statement);
  }

  @Override
  public long getCount() {
    return count(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM vital_data", 0));
  }

  @Override
  public long getCount(final String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM vital_data where deviceID = ?", 1);
    bindString(_statement, 1, deviceId);
    return count(_statement);
  }

  private long count(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<VitalDataRoom> readRows(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfFlash = CursorUtil.getColumnIndexOrThrow(_cursor, "flash");
      final List<VitalDataRoom> _result = new ArrayList<VitalDataRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VitalDataRoom _item = new VitalDataRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.deviceSN = _cursor.getString(_cursorIndexOfDeviceSN);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.deviceModel = __deviceModelConverter.toDeviceModel(
            _cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getInt(_cursorIndexOfDeviceModel));
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _item.flash = _cursor.getInt(_cursorIndexOfFlash) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
