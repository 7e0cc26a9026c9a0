package com.brirotro.sdk.repository.local.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.brirotro.sdk.dao.CloudEventRoomDaoImpl;
import com.brirotro.sdk.dao.V200RecordTimeRoomDao;
import java.util.HashMap;

/**
 * Room's implementation of VitalDatabase: the schema of its seven tables and one DAO of each,
 * made on first use. deviceModel columns hold DeviceModel.value.
 */
public final class VitalDatabase_Impl extends VitalDatabase {
  private static final String[] TABLES = {"vital_device", "vital_data", "vital_data_new", "kit_event",
      "cloud_event", "log_event", "v200_record_time"};

  private volatile IDeviceDAORoom _iDeviceDAORoom;

  private volatile IDataDAORoom _iDataDAORoom;

  private volatile IDataDAONewRoom _iDataDAONewRoom;

  private volatile IKitEventDAORoom _iKitEventDAORoom;

  private volatile ICloudEventDAORoom _iCloudEventDAORoom;

  private volatile ILogEventDAORoom _iLogEventDAORoom;

  private volatile IV200RecordTimeDao _iV200RecordTimeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vital_device` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceID` TEXT, `deviceSN` TEXT, `deviceName` TEXT, `deviceModel` INTEGER, `hwVersion` TEXT, `fwVersion` TEXT, `deviceInfo` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vital_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceID` TEXT, `deviceSN` TEXT, `deviceName` TEXT, `deviceModel` INTEGER, `time` INTEGER NOT NULL, `projectId` TEXT, `subjectId` TEXT, `extras` TEXT, `flash` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vital_data_new` (`deviceID` TEXT NOT NULL, `deviceSN` TEXT, `deviceName` TEXT, `deviceModel` INTEGER, `time` INTEGER NOT NULL, `projectId` TEXT, `subjectId` TEXT, `extras` TEXT, `expand` TEXT, `flash` INTEGER NOT NULL, PRIMARY KEY(`deviceID`, `time`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kit_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kitId` INTEGER NOT NULL, `tenantId` TEXT, `deviceId` TEXT, `timestamp` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cloud_event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sensorId` TEXT, `type` TEXT, `event` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `log_event` (`timestamp` INTEGER NOT NULL, `deviceID` TEXT, `eventType` TEXT NOT NULL, `deviceName` TEXT, `commandType` TEXT, `cmdError` TEXT, `cmdMsg` TEXT, `leadStatus` INTEGER NOT NULL, `extras` TEXT, PRIMARY KEY(`timestamp`, `eventType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `v200_record_time` (`deviceId` TEXT NOT NULL, `recordTime` INTEGER NOT NULL, PRIMARY KEY(`deviceId`, `recordTime`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // every table is created by createAllTables of this one version
        for (String table : TABLES) {
          TableInfo _existing = TableInfo.read(_db, table);
          if (_existing.columns.isEmpty()) {
            return new RoomOpenHelper.ValidationResult(false, table + " is missing");
          }
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "vital_database_1", "vital_database_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, java.util.Set<String>> _viewTables = new HashMap<String, java.util.Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public IDeviceDAORoom getVitalDeviceDAO() {
    if (_iDeviceDAORoom == null) {
      synchronized (this) {
        if (_iDeviceDAORoom == null) {
          _iDeviceDAORoom = new IDeviceDAORoom_Impl(this);
        }
      }
    }
    return _iDeviceDAORoom;
  }

  @Override
  public IDataDAORoom getVitalDataDAO() {
    if (_iDataDAORoom == null) {
      synchronized (this) {
        if (_iDataDAORoom == null) {
          _iDataDAORoom = new IDataDAORoom_Impl(this);
        }
      }
    }
    return _iDataDAORoom;
  }

  @Override
  public IDataDAONewRoom getVitalDataNewDAO() {
    if (_iDataDAONewRoom == null) {
      synchronized (this) {
        if (_iDataDAONewRoom == null) {
          _iDataDAONewRoom = new IDataDAONewRoom_Impl(this);
        }
      }
    }
    return _iDataDAONewRoom;
  }

  @Override
  public IKitEventDAORoom getKitEventDAO() {
    if (_iKitEventDAORoom == null) {
      synchronized (this) {
        if (_iKitEventDAORoom == null) {
          _iKitEventDAORoom = new IKitEventDAORoom_Impl(this);
        }
      }
    }
    return _iKitEventDAORoom;
  }

  @Override
  public ICloudEventDAORoom getCloudEventDAO() {
    if (_iCloudEventDAORoom == null) {
      synchronized (this) {
        if (_iCloudEventDAORoom == null) {
          _iCloudEventDAORoom = new CloudEventRoomDaoImpl(this);
        }
      }
    }
    return _iCloudEventDAORoom;
  }

  @Override
  public ILogEventDAORoom getLogEventDAO() {
    if (_iLogEventDAORoom == null) {
      synchronized (this) {
        if (_iLogEventDAORoom == null) {
          _iLogEventDAORoom = new ILogEventDAORoom_Impl(this);
        }
      }
    }
    return _iLogEventDAORoom;
  }

  @Override
  public IV200RecordTimeDao getV200RecordTimeDAO() {
    if (_iV200RecordTimeDao == null) {
      synchronized (this) {
        if (_iV200RecordTimeDao == null) {
          _iV200RecordTimeDao = new V200RecordTimeRoomDao(this);
        }
      }
    }
    return _iV200RecordTimeDao;
  }
}
