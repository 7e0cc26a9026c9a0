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
 * Room data access for the vital_data_new table (key: device and time); deviceModel is stored through DeviceModelConverter,
 * flash as 1 or 0.
 */
public final class IDataDAONewRoom_Impl implements IDataDAONewRoom {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VitalDataNewRoom> __insertionAdapterOfVitalDataNewRoom;

  private final EntityDeletionOrUpdateAdapter<VitalDataNewRoom> __deletionAdapterOfVitalDataNewRoom;

  private final EntityDeletionOrUpdateAdapter<VitalDataNewRoom> __updateAdapterOfVitalDataNewRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final DeviceModelConverter __deviceModelConverter = new DeviceModelConverter();

  public IDataDAONewRoom_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVitalDataNewRoom = new EntityInsertionAdapter<VitalDataNewRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vital_data_new` (`deviceID`,`deviceSN`,`deviceName`,`deviceModel`,`time`,`projectId`,`subjectId`,`extras`,`expand`,`flash`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDataNewRoom value) {
        bindRow(stmt, value);
      }
    };
    this.__deletionAdapterOfVitalDataNewRoom = new EntityDeletionOrUpdateAdapter<VitalDataNewRoom>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vital_data_new` WHERE `deviceID` = ? AND `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDataNewRoom value) {
        bindString(stmt, 1, value.deviceID);
        stmt.bindLong(2, value.time);
      }
    };
    this.__updateAdapterOfVitalDataNewRoom = new EntityDeletionOrUpdateAdapter<VitalDataNewRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `vital_data_new` SET `deviceID` = ?,`deviceSN` = ?,`deviceName` = ?,`deviceModel` = ?,`time` = ?,`projectId` = ?,`subjectId` = ?,`extras` = ?,`expand` = ?,`flash` = ? WHERE `deviceID` = ? AND `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDataNewRoom value) {
        bindRow(stmt, value);
        bindString(stmt, 11, value.deviceID);
        stmt.bindLong(12, value.time);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM vital_data_new";
      }
    };
  }

  private void bindRow(SupportSQLiteStatement stmt, VitalDataNewRoom value) {
    bindString(stmt, 1, value.deviceID);
    bindString(stmt, 2, value.deviceSN);
    bindString(stmt, 3, value.deviceName);
    final Integer _tmp = __deviceModelConverter.toDatabaseValue(value.deviceModel);
    if (_tmp == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindLong(4, _tmp);
    }
    stmt.bindLong(5, value.time);
    bindString(stmt, 6, value.projectId);
    bindString(stmt, 7, value.subjectId);
    bindString(stmt, 8, value.extras);
    bindString(stmt, 9, value.expand);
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
  public void insert(final VitalDataNewRoom data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVitalDataNewRoom.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<VitalDataNewRoom> data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVitalDataNewRoom.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VitalDataNewRoom data) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVitalDataNewRoom.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<VitalDataNewRoom> data) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVitalDataNewRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VitalDataNewRoom data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVitalDataNewRoom.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<VitalDataNewRoom> data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVitalDataNewRoom.handleMultiple(data);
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
  public VitalDataNewRoom query(final String deviceId, final long time) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data_new where deviceID = ? AND time = ? LIMIT 1", 2);
    bindString(_statement, 1, deviceId);
    _statement.bindLong(2, time);
    List<VitalDataNewRoom> rows = readRows(_statement);
    return rows.isEmpty() ? null : rows.get(0);
  }

  @Override
  public List<VitalDataNewRoom> query(final String deviceId, final long timeSince, final long timeUntil) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data_new where deviceID = ? AND time BETWEEN ? AND ? ORDER BY time ASC", 3);
    bindString(_statement, 1, deviceId);
    _statement.bindLong(2, timeSince);
    _statement.bindLong(3, timeUntil);
    return readRows(_statement);
  }

  @Override
  public List<VitalDataNewRoom> queryAll() {
    return readRows(RoomSQLiteQuery.acquire("SELECT * FROM vital_data_new", 0));
  }

  @Override
  public List<VitalDataNewRoom> queryAll(final String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data_new where deviceID = ?", 1);
    bindString(_statement, 1, deviceId);
    return readRows(_statement);
  }

  @Override
  public List<VitalDataNewRoom> queryLatestAll(final long count) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data_new ORDER BY time DESC LIMIT ?", 1);
    _statement.bindLong(1, count);
    return readRows(_statement);
  }

  @Override
  public List<VitalDataNewRoom> queryOldestAll(final long count) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_data_new ORDER BY time ASC LIMIT ?", 1);
    _statement.bindLong(1, count);
    return readRows(_statement);
  }

  @Override
  public long getCount() {
    return count(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM vital_data_new", 0));
  }

  @Override
  public long getCount(final String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM vital_data_new where deviceID = ?", 1);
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

  private List<VitalDataNewRoom> readRows(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfSubjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "subjectId");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfExpand = CursorUtil.getColumnIndexOrThrow(_cursor, "expand");
      final int _cursorIndexOfFlash = CursorUtil.getColumnIndexOrThrow(_cursor, "flash");
      final List<VitalDataNewRoom> _result = new ArrayList<VitalDataNewRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VitalDataNewRoom _item = new VitalDataNewRoom();
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.deviceSN = _cursor.getString(_cursorIndexOfDeviceSN);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.deviceModel = __deviceModelConverter.toDeviceModel(
            _cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getInt(_cursorIndexOfDeviceModel));
        _item.time = _cursor.getLong(_cursorIndexOfTime);
        _item.projectId = _cursor.getString(_cursorIndexOfProjectId);
        _item.subjectId = _cursor.getString(_cursorIndexOfSubjectId);
        _item.extras = _cursor.getString(_cursorIndexOfExtras);
        _item.expand = _cursor.getString(_cursorIndexOfExpand);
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
