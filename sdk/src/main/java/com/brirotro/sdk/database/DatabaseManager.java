/*
 * Routes SDK writes to per-table DAOs and runs queued writes one at a time, off the caller's
 * thread. init builds Room-backed DAOs when its flag matches FLAG_USE_ROOM. It then subscribes a
 * single consumer to taskSubject on the io scheduler and registers this object for event-bus
 * events. The static save methods check the client's save-to-database setting and wrap each write
 * in a Runnable pushed into taskSubject, while cloud and kit events are written directly on the
 * calling thread. init must run before anything is enqueued, because a PublishSubject drops items
 * sent while it has no subscriber.
 */
package com.brirotro.sdk.database;

import android.content.Context;
import android.util.Log;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.eventbus.ThreadMode;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.dao.CloudEventDao;
import com.brirotro.sdk.dao.CloudEventDaoWrapper;
import com.brirotro.sdk.dao.KitEventDaoWrapper;
import com.brirotro.sdk.dao.LogEventDaoWrapper;
import com.brirotro.sdk.dao.RoomDatabaseProvider;
import com.brirotro.sdk.dao.V200RecordTimeDaoWrapper;
import com.brirotro.sdk.dao.VitalDataDao;
import com.brirotro.sdk.dao.VitalDataRepository;
import com.brirotro.sdk.dao.VitalDataRepository2;
import com.brirotro.sdk.dao.VitalDeviceRepository;
import com.brirotro.sdk.model.cloud.CloudEvent;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.ILogEventDAORoom;
import com.brirotro.sdk.repository.local.database.room.IV200RecordTimeDao;
import com.brirotro.sdk.repository.local.database.room.KitEvent;
import com.brirotro.sdk.repository.local.database.room.LogEvent;
import com.brirotro.sdk.repository.local.database.room.V200RecordTimeRoom;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;
import com.brirotro.sdk.upload.LogUploader;
import com.brirotro.sdk.upload.SubjectUploader;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class DatabaseManager implements DatabaseApi {

    /**
     * Flag value that makes init build the Room-backed DAOs, matched ignoring case; any other flag
     * leaves those DAOs unset.
     */
    public static final String FLAG_USE_ROOM = "FLAG_USE_ROOM";

    /**
     * Work queue for database writes; each Runnable pushed here is run by the consumer that init
     * subscribes.
     */
    public Subject<Runnable> taskSubject;
    /**
     * Collects the queue consumer's Disposable, which is added in onSubscribe.
     */
    public CompositeDisposable disposables;

    /**
     * Device and data stores, set by init in Room mode or by setDaos, and null otherwise.
     */
    public DeviceDao deviceDao;
    public VitalDataStore dataDao;

    /**
     * Per-table DAOs assigned only by init in Room mode; their getters return null until then.
     */
    public ILogEventDAORoom logEventDao;
    public CloudEventDao cloudEventDao;
    public KitEventDao kitEventDao;
    public IV200RecordTimeDao recordTimeDao;
    public VitalDataDao vitalDataDao;

    /**
     * Lazy holder idiom: the JVM creates INSTANCE on first access to this class, which getInstance
     * triggers, and class initialization guarantees it is built once.
     */
    public static class InstanceHolder {
        public static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public DatabaseManager() {
        // toSerialized lets save calls from several threads push into the subject without
        // overlapping onNext calls, which a raw subject does not allow.
        taskSubject = PublishSubject.<Runnable>create().toSerialized();
        disposables = new CompositeDisposable();
    }

    public static DatabaseManager getInstance() {
        return DatabaseManager.InstanceHolder.INSTANCE;
    }

    // ************************************* EVENT BUS ******************************************

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDataSaveEvent(DataSaveEvent event) {
        // Runs on a background thread per the event-bus mode; a one-item event uses the single-row
        // update overload, an empty or longer array goes to the array overload, and a null array
        // throws.
        if(event.data.length == 1) {
            getVitalDataDao().update(event.data[0]);
        } else {
            getVitalDataDao().update(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLogDBEvent(LogDbEvent event) {
        // Same single-versus-array dispatch as onDataSaveEvent, applied to log rows.
        if(event.data.length == 1) {
            getLogEventDao().insert(event.data[0]);
        } else {
            getLogEventDao().insert(event.data);
        }
    }

    /**
     * Sets up storage and the write queue; call it once, since each call subscribes another
     * consumer and every queued task would then run once per consumer.
     */
    public void init(Context context, String flag) {
        if (FLAG_USE_ROOM.equalsIgnoreCase(flag)) {
            // Initialize the room database
            RoomDatabaseProvider.getInstance().init(context);
            // Every DAO wraps the same Room database instance, so the provider's init has to come
            // first.
            this.deviceDao = new VitalDeviceRepository(RoomDatabaseProvider.getInstance().getDatabase());
            this.dataDao = new VitalDataRepository2(RoomDatabaseProvider.getInstance().getDatabase());
            this.logEventDao = new LogEventDaoWrapper(RoomDatabaseProvider.getInstance().getDatabase());
            this.cloudEventDao = new CloudEventDaoWrapper(RoomDatabaseProvider.getInstance().getDatabase());
            this.recordTimeDao = new V200RecordTimeDaoWrapper(RoomDatabaseProvider.getInstance().getDatabase());
            this.kitEventDao = new KitEventDaoWrapper(RoomDatabaseProvider.getInstance().getDatabase());
            vitalDataDao = new VitalDataRepository(RoomDatabaseProvider.getInstance().getDatabase());
        }

        // observeOn hands items to one worker at a time, so queued writes run one after another in
        // the order they were pushed.
        taskSubject.observeOn(Schedulers.io())
                .subscribe(
                        new Observer<Runnable>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(Runnable runnable) {
                                // Catching here keeps one failing write away from onError, which
                                // would end the stream and stop every later task.
                                try {
                                    runnable.run();
                                } catch (Exception e) {
                                    LogUtils.e(e);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                LogUtils.e(throwable);
                            }

                            @Override
                            public void onComplete() {
                            }
                        }
                );

        EventBusHelper.register(this);
    }

    /* DAO accessors */

    public CloudEventDao getCloudEventDao() {
        return cloudEventDao;
    }

    public VitalDataStore getDataDao() {
        return dataDao;
    }

    /**
     * Reads straight from the Room provider, whatever flag was passed to init.
     */
    public VitalDatabase getDatabase() {
        return RoomDatabaseProvider.getInstance().getDatabase();
    }

    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public VitalDataDao getVitalDataDao() {
        return vitalDataDao;
    }

    public KitEventDao getKitEventDao() {
        return kitEventDao;
    }

    public ILogEventDAORoom getLogEventDao() {
        return logEventDao;
    }

    public IV200RecordTimeDao getRecordTimeDao() {
        return recordTimeDao;
    }

    /**
     * Vacuums the database unless a transaction is in progress.
     */
    public void vacuumDatabase() {
        try {
            SupportSQLiteDatabase db = getDatabase().getOpenHelper().getWritableDatabase();
            // SQLite refuses VACUUM inside a transaction, so the step is skipped in that case; any
            // other error is logged and not thrown.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM;");
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Does nothing when the client builder disallows database saves; otherwise the write is queued
     * and this method returns before it runs.
     */
    public static void saveVitalData(VitalData... data) {
        if (VitalClient.getInstance().getBuilder().isAllowSaveDataToDB()) {
            DatabaseManager.getInstance().enqueueVitalData(data);
        }
    }

    public static void saveLogEvents(LogEvent... data) {
        // Log events are dropped until LogUploader reports it has initialized, and this is checked
        // before the save setting.
        if(!LogUploader.initialized) {
            return;
        }
        if (VitalClient.getInstance().getBuilder().isAllowSaveDataToDB()) {
            DatabaseManager.getInstance().enqueueLogEvents(data);
        }
    }

    public static void saveRecordTimes(V200RecordTimeRoom... data) {
        if (VitalClient.getInstance().getBuilder().isAllowSaveDataToDB()) {
            DatabaseManager.getInstance().enqueueRecordTimes(data);
        }
    }

    public static void saveCloudEvents(CloudEvent... data) {
        if (VitalClient.getInstance().getBuilder().isAllowSaveDataToDB()) {
            // Written on the caller's thread rather than through the queue, then followed at once
            // by an upload request.
            getInstance().getCloudEventDao().update(data);
            SubjectUploader.getInstance().uploadNow();
        }
    }

    public static void saveKitEvent(KitEvent data) {
            // No save-setting check and no queue: the insert runs directly on the caller's thread.
            DatabaseManager.getInstance().getKitEventDao().insert(data);
    }


    /**
     * Replaces only the device and data stores; the other DAOs keep their current values.
     */
    public void setDaos(DeviceDao mIDeviceDAO, VitalDataStore mIDataDAO) {
        this.deviceDao = mIDeviceDAO;
        this.dataDao = mIDataDAO;
    }

    /**
     * Event-bus payload handled by onDataSaveEvent; it keeps the array it is given, not a copy.
     */
    public static class DataSaveEvent {
        public VitalData[] data;

        public DataSaveEvent(VitalData... data) {
            this.data = data;
        }
    }

    /**
     * Payload for onLogDBEvent, with the same array handling as DataSaveEvent.
     */
    public static class LogDbEvent {
        public LogEvent[] data;

        public LogDbEvent(LogEvent... data) {
            this.data = data;
        }
    }

    /**
     * Payload carrying subjects; this class has no handler for it.
     */
    public static class SubjectEvent {
        public com.brirotro.sdk.model.Subject[] data;

        public SubjectEvent(com.brirotro.sdk.model.Subject... data) {
            this.data = data;
        }
    }

    // *************************************** ENQUEUE ******************************************

    public void enqueueVitalData(final VitalData... data) {
        // The varargs array is captured as it is, so changes the caller makes to that array before
        // the task runs are seen by the write.
        taskSubject.onNext((new Runnable() {
            @Override
            public void run() {
                if(data.length == 1) {
                    getVitalDataDao().update(data[0]);
                } else {
                    getVitalDataDao().update(data);
                }
            }
        }));
    }

    public void enqueueLogEvents(final LogEvent... data) {
        // Same single-versus-array dispatch as enqueueVitalData, sent to the log DAO.
        taskSubject.onNext((new Runnable() {
            @Override
            public void run() {
                if(data.length == 1) {
                    getLogEventDao().insert(data[0]);
                } else {
                    getLogEventDao().insert(data);
                }
            }
        }));
    }

    public void enqueueRecordTimes(final V200RecordTimeRoom... data) {
        // Same dispatch again, sent to the record-time DAO.
        taskSubject.onNext((new Runnable() {
            @Override
            public void run() {
                if(data.length == 1) {
                    getRecordTimeDao().insert(data[0]);
                } else {
                    getRecordTimeDao().insert(data);
                }
            }
        }));
    }

    public void deleteExpiredRecordTimes() {
        taskSubject.onNext(new Runnable() {
            @Override
            public void run() {
                // The cutoff is now minus 30 days: 30 × 24 × 60 × 60 × 1000 = 2,592,000,000 ms.
                // That is above the int maximum of 2,147,483,647, so the 30L keeps the product in
                // long arithmetic.
                getRecordTimeDao().deleteOldData(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
            }
        });
    }

}
