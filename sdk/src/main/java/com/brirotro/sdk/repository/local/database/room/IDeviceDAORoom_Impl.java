package com.brirotro.sdk.repository.local.database.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.brirotro.sdk.dao.DeviceModelConverter;
import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the vital_device table; deviceModel is stored through DeviceModelConverter.
 */
public final class IDeviceDAORoom_Impl implements IDeviceDAORoom {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VitalDeviceRoom> __insertionAdapterOfVitalDeviceRoom;

  private final EntityDeletionOrUpdateAdapter<VitalDeviceRoom> __deletionAdapterOfVitalDeviceRoom;

  private final EntityDeletionOrUpdateAdapter<VitalDeviceRoom> __updateAdapterOfVitalDeviceRoom;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final DeviceModelConverter __deviceModelConverter = new DeviceModelConverter();

  public IDeviceDAORoom_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVitalDeviceRoom = new EntityInsertionAdapter<VitalDeviceRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `vital_device` (`id`,`deviceID`,`deviceSN`,`deviceName`,`deviceModel`,`hwVersion`,`fwVersion`,`deviceInfo`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDeviceRoom value) {
        bindRow(stmt, value);
      }
    };
    this.__deletionAdapterOfVitalDeviceRoom = new EntityDeletionOrUpdateAdapter<VitalDeviceRoom>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `vital_device` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDeviceRoom value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfVitalDeviceRoom = new EntityDeletionOrUpdateAdapter<VitalDeviceRoom>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `vital_device` SET `id` = ?,`deviceID` = ?,`deviceSN` = ?,`deviceName` = ?,`deviceModel` = ?,`hwVersion` = ?,`fwVersion` = ?,`deviceInfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalDeviceRoom value) {
        bindRow(stmt, value);
        stmt.bindLong(9, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM vital_device";
      }
    };
  }

  private void bindRow(SupportSQLiteStatement stmt, VitalDeviceRoom value) {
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
    bindString(stmt, 6, value.hwVersion);
    bindString(stmt, 7, value.fwVersion);
    bindString(stmt, 8, value.deviceInfo);
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final VitalDeviceRoom... data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfVitalDeviceRoom.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VitalDeviceRoom... data) {
    __db.beginTransaction();
    try {
      __updateAdapterOfVitalDeviceRoom.handleMultiple(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VitalDeviceRoom... data) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfVitalDeviceRoom.handleMultiple(data);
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
  public List<VitalDeviceRoom> query(final String deviceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vital_device where deviceID = ?", 1);
    if (deviceId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, deviceId);
    }
    return readRows(_statement);
  }

  @Override
  public List<VitalDeviceRoom> queryAll() {
    return readRows(RoomSQLiteQuery.acquire("SELECT * FROM vital_device", 0));
  }

  private List<VitalDeviceRoom> readRows(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDeviceID = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceID");
      final int _cursorIndexOfDeviceSN = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSN");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      final int _cursorIndexOfHwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hwVersion");
      final int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
      final int _cursorIndexOfDeviceInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceInfo");
      final List<VitalDeviceRoom> _result = new ArrayList<VitalDeviceRoom>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VitalDeviceRoom _item = new VitalDeviceRoom();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.deviceID = _cursor.getString(_cursorIndexOfDeviceID);
        _item.deviceSN = _cursor.getString(_cursorIndexOfDeviceSN);
        _item.deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        _item.deviceModel = __deviceModelConverter.toDeviceModel(
            _cursor.isNull(_cursorIndexOfDeviceModel) ? null : _cursor.getInt(_cursorIndexOfDeviceModel));
        _item.hwVersion = _cursor.getString(_cursorIndexOfHwVersion);
        _item.fwVersion = _cursor.getString(_cursorIndexOfFwVersion);
        _item.deviceInfo = _cursor.getString(_cursorIndexOfDeviceInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
