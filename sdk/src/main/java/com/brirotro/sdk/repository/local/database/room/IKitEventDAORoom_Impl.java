package com.brirotro.sdk.repository.local.database.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room data access for the kit_event table.
 */
public final class IKitEventDAORoom_Impl implements IKitEventDAORoom {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<KitEvent> __insertionAdapterOfKitEvent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IKitEventDAORoom_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKitEvent = new EntityInsertionAdapter<KitEvent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `kit_event` (`id`,`kitId`,`tenantId`,`deviceId`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KitEvent value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.kitId);
        if (value.tenantId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tenantId);
        }
        if (value.deviceId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.deviceId);
        }
        stmt.bindLong(5, value.timestamp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM kit_event";
      }
    };
  }

  @Override
  public void insert(final KitEvent... data) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfKitEvent.insert(data);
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
  public long getCount(final int kitId, final String tenantId, final String deviceId) {
    final String _sql = "SELECT COUNT(*) FROM kit_event where kitId = ? AND tenantId = ? AND deviceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, kitId);
    if (tenantId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, tenantId);
    }
    if (deviceId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, deviceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
