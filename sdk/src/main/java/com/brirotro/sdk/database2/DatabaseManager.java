/*
 * Opens one SQLite database through greenDAO and forwards each query, save, update and delete to a
 * per-entity repository singleton. getInstance builds the manager once, and initDatabase opens the
 * file through DatabaseHelper and keeps the resulting DaoSession. Each data method calls
 * getCurrentBindId first and passes that id as the repository's first argument. The id comes from
 * ConfigManager's device info, either a stored bind id or the digits of the MAC address, depending
 * on SdkConfig. The data methods are synchronized on the manager, so calls made through it run one
 * at a time, while DatabaseHelper creates the schema and migrates older versions.
 */
package com.brirotro.sdk.database2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.brirotro.sdk.config.SdkConfig;
import com.brirotro.sdk.core.ContextProvider;
import com.brirotro.sdk.health.Alarm;
import com.brirotro.sdk.dao3.AlarmDao;
import com.brirotro.sdk.dao.DaoMaster;
import com.brirotro.sdk.health.DaoSession;
import com.brirotro.sdk.dao.Event;
import com.brirotro.sdk.dao3.EventDao;
import com.brirotro.sdk.dao.EventRecord;
import com.brirotro.sdk.health.HealthDataItem;
import com.brirotro.sdk.health.HealthSleep;
import com.brirotro.sdk.health.HealthSport;
import com.brirotro.sdk.dao.HeartRate;
import com.brirotro.sdk.dao.HeartRateDao;
import com.brirotro.sdk.dao.LogEntry;
import com.brirotro.sdk.dao.Position;
import com.brirotro.sdk.health.Record;
import com.brirotro.sdk.health.Summary;
import com.brirotro.sdk.dao.Temperature;
import com.brirotro.sdk.dao.TemperatureDao;
import com.brirotro.sdk.health.Waveform;
import com.brirotro.sdk.log.Logger;
import com.brirotro.sdk.repository.AlarmRepository;
import com.brirotro.sdk.repository.EventRecordRepository;
import com.brirotro.sdk.dao4.EventRepository;
import com.brirotro.sdk.repository.HealthDataItemRepository;
import com.brirotro.sdk.repository.HealthSleepRepository;
import com.brirotro.sdk.repository.HealthSportRepository;
import com.brirotro.sdk.repository.HeartRateRepository;
import com.brirotro.sdk.repository.LogEntryRepository;
import com.brirotro.sdk.repository.PositionRepository;
import com.brirotro.sdk.dao4.RecordRepository;
import com.brirotro.sdk.dao4.SummaryRepository;
import com.brirotro.sdk.repository.TemperatureRepository;
import com.brirotro.sdk.repository.WaveformRepository;
import com.brirotro.sdk.storage.CachedDataDao;
import com.brirotro.sdk.storage.CachedIndexDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.WhereCondition;

public class DatabaseManager {
    /**
     * Null until the first successful getInstance call, then set to the one manager whose session
     * the repositories' callers share.
     */
    public static DatabaseManager instance = null;
    /**
     * Set by initDatabase and null before it runs; clearAllTables checks for null, and
     * getDaoSession returns it as is.
     */
    public DaoSession daoSession;
    /**
     * Read once by initDatabase; changing it afterwards does not reopen or switch the database
     * already held in daoSession.
     */
    public String dbName = "idoLib.db";

    /**
     * Static synchronized, so it locks on the class, while the instance methods lock on the
     * manager object. Concurrent first calls therefore create only one manager, and the first call
     * does the disk work of opening the database on the calling thread.
     */
    public static synchronized DatabaseManager getInstance() {
        if (null == instance) {
            DatabaseManager manager = new DatabaseManager();
            // The instance is assigned only after initDatabase succeeds. If initDatabase throws,
            // the instance stays null and a later call tries to open the database again.
            manager.initDatabase();
            instance = manager;
        }
        return instance;
    }

    /**
     * Like every data method below, this looks up the bind id on each call, so results follow
     * whichever device ConfigManager reports at that moment. Record has no start-only time query,
     * unlike most other entity types here.
     */
    public synchronized List<Record> listRecordsByType(int type) {
        return RecordRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    /**
     * Not synchronized; it returns null if called on a manager whose initDatabase has not run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    // The bind id is either the stored one or derived from the digits of the MAC address
    public final long getCurrentBindId() {
        // Checked on every call, so a change to SdkConfig or to the device info switches the id
        // used by later queries without reopening the database.
        if (SdkConfig.useBindId()) {
            return ConfigManager.getInstance().getDeviceInfo().bindId;
        } else {
            return parseMacAddressToId();
        }
    }

    /**
     * Builds a numeric id by deleting ASCII letters and colons from the MAC and parsing the
     * remaining digits. For example, "AA:BB:12:34:56:78" becomes "12345678", which parses to
     * 12345678. A six-octet MAC leaves at most 12 digits, which fits in a long.
     */
    public final long parseMacAddressToId() {
        String macAddress = ConfigManager.getInstance().getDeviceInfo().macAddress;
        // TextUtils.isEmpty covers both null and "", so neither one reaches the parse.
        if (TextUtils.isEmpty(macAddress)) {
            Logger.e("DataBaseManager", "getBindId:macAddress is null.");
            // The same -1 is returned when parsing fails, so callers cannot tell a missing MAC
            // from an unparsable one, and queries then run with bind id -1.
            return -1;
        }

        long deviceId = -1;
        try {
            // Characters other than letters and colons, such as '-', are kept. A MAC made only of
            // letters leaves an empty string. In both cases parseLong throws, the error is logged,
            // and the result stays -1.
            deviceId = Long.parseLong(macAddress.replaceAll("[a-zA-Z:]", ""));
        } catch (Exception e) {
            Logger.e("DataBaseManager", e.getMessage());
        }

        return deviceId;
    }

    /**
     * Passes 0 as the end, so this is the same query as listHealthSleepsInRange(start, 0); the
     * other start-only list methods below follow the same pattern.
     */
    public synchronized List<HealthSleep> listHealthSleeps(int start) {
        return HealthSleepRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized List<HealthSleep> listHealthSleepsByType(int type) {
        return HealthSleepRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<HealthSport> listHealthSports(int start) {
        return HealthSportRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized List<HealthSport> listHealthSportsByType(int type) {
        return HealthSportRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<Alarm> listAlarms(int start) {
        return AlarmRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized List<Alarm> listAlarmsByType(int type) {
        return AlarmRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<Event> listEvents(int start) {
        return EventRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized List<Event> listEventsByType(int type) {
        return EventRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    /**
     * Start-only form for HealthDataItem; it equals listHealthDataItemsInRange(start, 0).
     */
    public synchronized List<HealthDataItem> listHealthDataItems(int start) {
        return HealthDataItemRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    /**
     * The three codes go to findByAllCodes in the given order after the bind id. For Summary,
     * HealthSleep, Alarm, HealthDataItem, HeartRate and Position this returns one entity. For
     * Record, EventRecord, Waveform, HealthSport, Event, LogEntry and Temperature the matching
     * methods return lists.
     */
    public synchronized Summary getSummary(int code1, int code2, int code3) {
        return SummaryRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<LogEntry> listLogEntries(int start) {
        return LogEntryRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized HealthSleep getHealthSleep(int code1, int code2, int code3) {
        return HealthSleepRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<HeartRate> listHeartRates(int start) {
        return HeartRateRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized Alarm getAlarm(int code1, int code2, int code3) {
        return AlarmRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<Temperature> listTemperatures(int start) {
        return TemperatureRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized HealthDataItem getHealthDataItem(int code1, int code2, int code3) {
        return HealthDataItemRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<Position> listPositions(int start) {
        return PositionRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized HeartRate getHeartRate(int code1, int code2, int code3) {
        return HeartRateRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<EventRecord> listEventRecords(int start) {
        return EventRecordRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized Position getPosition(int code1, int code2, int code3) {
        return PositionRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    /**
     * Start and end are passed through unchanged; no ordering between them is checked here.
     */
    public synchronized List<EventRecord> listEventRecordsInRange(int start, int end) {
        return EventRecordRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    /**
     * Type comes before index. Both are int, so swapping them still compiles and silently queries
     * different rows.
     */
    public synchronized List<Record> listRecordsByTypeAndIndex(int type, int index) {
        return RecordRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Summary> listSummaries(int start) {
        return SummaryRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized List<Summary> listSummariesByType(int type) {
        return SummaryRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    /**
     * The six time fields are passed year first and second last. Record returns a single entity
     * here, while the EventRecord and LogEntry time-span methods return lists.
     */
    public synchronized Record getRecordByTimeSpan(int year, int month, int day, int hour, int minute, int second) {
        return RecordRepository.getInstance().findByTimeSpan(getCurrentBindId(), year, month, day, hour, minute, second);
    }

    public synchronized List<Waveform> listWaveformsByType(int type) {
        return WaveformRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    /**
     * Same argument order as the other range methods: bind id, then start, then end.
     */
    public synchronized List<Waveform> listWaveformsInRange(int start, int end) {
        return WaveformRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<HealthSleep> listHealthSleepsByTypeAndIndex(int type, int index) {
        return HealthSleepRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<HealthSleep> listHealthSleepsInRange(int start, int end) {
        return HealthSleepRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<HealthSport> listHealthSportsByTypeAndIndex(int type, int index) {
        return HealthSportRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<HealthSport> listHealthSportsInRange(int start, int end) {
        return HealthSportRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    /**
     * Type and index are forwarded with the bind id ahead of them, matching the other
     * ByTypeAndIndex methods.
     */
    public synchronized List<Alarm> listAlarmsByTypeAndIndex(int type, int index) {
        return AlarmRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Alarm> listAlarmsInRange(int start, int end) {
        return AlarmRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<Event> listEventsByTypeAndIndex(int type, int index) {
        return EventRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Event> listEventsInRange(int start, int end) {
        return EventRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<HealthDataItem> listHealthDataItemsByType(int type) {
        return HealthDataItemRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<HealthDataItem> listHealthDataItemsInRange(int start, int end) {
        return HealthDataItemRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<LogEntry> listLogEntriesByType(int type) {
        return LogEntryRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<LogEntry> listLogEntriesInRange(int start, int end) {
        return LogEntryRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<HeartRate> listHeartRatesByType(int type) {
        return HeartRateRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<HeartRate> listHeartRatesInRange(int start, int end) {
        return HeartRateRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<Temperature> listTemperaturesByType(int type) {
        return TemperatureRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<Temperature> listTemperaturesInRange(int start, int end) {
        return TemperatureRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<Position> listPositionsByType(int type) {
        return PositionRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    public synchronized List<Position> listPositionsInRange(int start, int end) {
        return PositionRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<EventRecord> listEventRecordsByType(int type) {
        return EventRecordRepository.getInstance().findByType(getCurrentBindId(), type);
    }

    /**
     * Same three-code lookup as getSummary, but for EventRecord the repository returns a list.
     */
    public synchronized List<EventRecord> listEventRecordsByCodes(int code1, int code2, int code3) {
        return EventRecordRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    /**
     * Takes greenDAO WhereCondition objects chosen by the caller; with only one condition,
     * condMore arrives as an empty array. The bind id is passed separately from the conditions.
     */
    public synchronized List<Record> listRecordsWhere(WhereCondition cond, WhereCondition... condMore) {
        return RecordRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<Record> listRecordsInRange(int start, int end) {
        return RecordRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<Summary> listSummariesByTypeAndIndex(int type, int index) {
        return SummaryRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Waveform> listWaveforms(int start) {
        return WaveformRepository.getInstance().findByTimeRange(getCurrentBindId(), start, 0);
    }

    public synchronized List<Waveform> listWaveformsByTypeAndIndex(int type, int index) {
        return WaveformRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<EventRecord> listEventRecordsByTimeSpan(int year, int month, int day, int hour, int minute, int second) {
        return EventRecordRepository.getInstance().findByTimeSpan(getCurrentBindId(), year, month, day, hour, minute, second);
    }

    /**
     * The same WhereCondition forwarding as listRecordsWhere, applied to Event.
     */
    public synchronized List<Event> listEventsWhere(WhereCondition cond, WhereCondition... condMore) {
        return EventRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<HealthDataItem> listHealthDataItemsWhere(WhereCondition cond, WhereCondition... condMore) {
        return HealthDataItemRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<LogEntry> listLogEntriesWhere(WhereCondition cond, WhereCondition... condMore) {
        return LogEntryRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<HeartRate> listHeartRatesWhere(WhereCondition cond, WhereCondition... condMore) {
        return HeartRateRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<Temperature> listTemperaturesWhere(WhereCondition cond, WhereCondition... condMore) {
        return TemperatureRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<Position> listPositionsWhere(WhereCondition cond, WhereCondition... condMore) {
        return PositionRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<EventRecord> listEventRecordsWhere(WhereCondition cond, WhereCondition... condMore) {
        return EventRecordRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    /**
     * The codes go in the same order as getSummary; Record's repository returns a list.
     */
    public synchronized List<Record> listRecordsByCodes(int code1, int code2, int code3) {
        return RecordRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<HealthDataItem> listHealthDataItemsByTypeAndIndex(int type, int index) {
        return HealthDataItemRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Waveform> listWaveformsByCodes(int code1, int code2, int code3) {
        return WaveformRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<LogEntry> listLogEntriesByTypeAndIndex(int type, int index) {
        return LogEntryRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<HealthSport> listHealthSportsByCodes(int code1, int code2, int code3) {
        return HealthSportRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<HeartRate> listHeartRatesByTypeAndIndex(int type, int index) {
        return HeartRateRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Event> listEventsByCodes(int code1, int code2, int code3) {
        return EventRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<Temperature> listTemperaturesByTypeAndIndex(int type, int index) {
        return TemperatureRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<LogEntry> listLogEntriesByCodes(int code1, int code2, int code3) {
        return LogEntryRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<Position> listPositionsByTypeAndIndex(int type, int index) {
        return PositionRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    public synchronized List<Temperature> listTemperaturesByCodes(int code1, int code2, int code3) {
        return TemperatureRepository.getInstance().findByAllCodes(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<EventRecord> listEventRecordsByTypeAndIndex(int type, int index) {
        return EventRecordRepository.getInstance().findByTypeAndIndex(getCurrentBindId(), type, index);
    }

    // Drops every table and creates them again
    public synchronized void clearAllTables() {
        // The null check makes this a no-op before initDatabase has run. The clear is not limited
        // to the current bind id: every device's rows are removed. Drop runs before create; the
        // true flags let the drop skip missing tables and the create skip existing ones.
        if (daoSession != null) {
            DaoMaster.dropAllTables(daoSession.getDatabase(), true);
            DaoMaster.createAllTables(daoSession.getDatabase(), true);
        }
    }

    public synchronized List<Summary> listSummariesWhere(WhereCondition cond, WhereCondition... condMore) {
        return SummaryRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    /**
     * Only LogEntry and EventRecord offer Date-bounded lists and deletes here; the other range
     * methods take int start and end values instead.
     */
    public synchronized List<LogEntry> listLogEntriesBetween(Date startDate, Date endDate) {
        return LogEntryRepository.getInstance().findByDateRange(getCurrentBindId(), startDate, endDate);
    }

    public synchronized List<Summary> listSummariesInRange(int start, int end) {
        return SummaryRepository.getInstance().findByTimeRange(getCurrentBindId(), start, end);
    }

    public synchronized List<LogEntry> listLogEntriesByTimeSpan(int year, int month, int day, int hour, int minute, int second) {
        return LogEntryRepository.getInstance().findByTimeSpan(getCurrentBindId(), year, month, day, hour, minute, second);
    }

    public synchronized List<Alarm> listAlarmsWhere(WhereCondition cond, WhereCondition... condMore) {
        return AlarmRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    /**
     * Deletes with the same bind id and code triple that the ByCodes lookups use, so a row found
     * by listEventsByCodes is the kind this call targets.
     */
    public synchronized void deleteEventsByCodes(int code1, int code2, int code3) {
        EventRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteHealthDataItemsByCodes(int code1, int code2, int code3) {
        HealthDataItemRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteLogEntriesByCodes(int code1, int code2, int code3) {
        LogEntryRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteHeartRatesByCodes(int code1, int code2, int code3) {
        HeartRateRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteTemperaturesByCodes(int code1, int code2, int code3) {
        TemperatureRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deletePositionsByCodes(int code1, int code2, int code3) {
        PositionRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteEventRecordsByCodes(int code1, int code2, int code3) {
        EventRecordRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteRecordsByCodes(int code1, int code2, int code3) {
        RecordRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteSummariesByCodes(int code1, int code2, int code3) {
        SummaryRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    /**
     * Waveform variant of the WhereCondition forwarding; the conditions and varargs go through
     * untouched.
     */
    public synchronized List<Waveform> listWaveformsWhere(WhereCondition cond, WhereCondition... condMore) {
        return WaveformRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized List<EventRecord> listEventRecordsBetween(Date startDate, Date endDate) {
        return EventRecordRepository.getInstance().findByDateRange(getCurrentBindId(), startDate, endDate);
    }

    public synchronized List<HealthSport> listHealthSportsWhere(WhereCondition cond, WhereCondition... condMore) {
        return HealthSportRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    /**
     * Not synchronized; getInstance calls it under the class lock. getWritableDatabase creates the
     * file on first use and runs DatabaseHelper.onCreate or onUpgrade when the stored version
     * differs. It needs ContextProvider to supply a Context, and any failure propagates out of
     * getInstance.
     */
    public final void initDatabase() {
        SQLiteDatabase db = new DatabaseHelper(ContextProvider.getContext(), dbName, null).getWritableDatabase();
        // DaoMaster wraps the open SQLiteDatabase, and the new session is kept for the life of the
        // manager.
        daoSession = new DaoMaster(db).newSession();
    }

    /**
     * Batch updates exist for the same six entity types that have saveAll: Waveform, HealthSport,
     * Event, LogEntry, Temperature and EventRecord. The whole list is handled while the manager's
     * lock is held, so other calls through the manager wait until it finishes.
     */
    public synchronized void updateWaveforms(List<Waveform> waveforms) {
        WaveformRepository.getInstance().updateAll(getCurrentBindId(), waveforms);
    }

    public synchronized void updateHealthSports(List<HealthSport> sports) {
        HealthSportRepository.getInstance().updateAll(getCurrentBindId(), sports);
    }

    public synchronized void updateEvents(List<Event> events) {
        EventRepository.getInstance().updateAll(getCurrentBindId(), events);
    }

    public synchronized void updateLogEntries(List<LogEntry> logEntries) {
        LogEntryRepository.getInstance().updateAll(getCurrentBindId(), logEntries);
    }

    public synchronized void updateTemperatures(List<Temperature> temperatures) {
        TemperatureRepository.getInstance().updateAll(getCurrentBindId(), temperatures);
    }

    public synchronized void updateEventRecords(List<EventRecord> eventRecords) {
        EventRecordRepository.getInstance().updateAll(getCurrentBindId(), eventRecords);
    }

    /**
     * Uses the same six fields, in the same order, as getRecordByTimeSpan. Deleting by time span
     * is offered only for Record, LogEntry and EventRecord.
     */
    public synchronized void deleteRecordsByTimeSpan(int year, int month, int day, int hour, int minute, int second) {
        RecordRepository.getInstance().deleteByTimeSpan(getCurrentBindId(), year, month, day, hour, minute, second);
    }

    public synchronized void deleteLogEntriesByTimeSpan(int year, int month, int day, int hour, int minute, int second) {
        LogEntryRepository.getInstance().deleteByTimeSpan(getCurrentBindId(), year, month, day, hour, minute, second);
    }

    /**
     * Waveform delete by codes; like the other deletes, it uses the bind id current at the call.
     */
    public synchronized void deleteWaveformsByCodes(int code1, int code2, int code3) {
        WaveformRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized List<HealthSleep> listHealthSleepsWhere(WhereCondition cond, WhereCondition... condMore) {
        return HealthSleepRepository.getInstance().listWhere(getCurrentBindId(), cond, condMore);
    }

    public synchronized void deleteHealthSportsByCodes(int code1, int code2, int code3) {
        HealthSportRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    public synchronized void deleteAlarmsByCodes(int code1, int code2, int code3) {
        AlarmRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    /**
     * Save and update go to different repository methods, so the caller chooses which one applies.
     * Both receive the bind id current at the moment of the call.
     */
    public synchronized void saveRecord(Record record) {
        RecordRepository.getInstance().save(getCurrentBindId(), record);
    }

    public synchronized void updateRecord(Record record) {
        RecordRepository.getInstance().update(getCurrentBindId(), record);
    }

    public synchronized void deleteEventRecordsByTimeSpan(int year, int month, int day, int hour, int minute, int second) {
        EventRecordRepository.getInstance().deleteByTimeSpan(getCurrentBindId(), year, month, day, hour, minute, second);
    }

    public synchronized void deleteHealthSleepsByCodes(int code1, int code2, int code3) {
        HealthSleepRepository.getInstance().deleteByFields(getCurrentBindId(), code1, code2, code3);
    }

    /**
     * The caller's list is forwarded as one batch under the manager's lock; it is not split or
     * filtered here.
     */
    public synchronized void saveTemperatures(List<Temperature> temperatures) {
        TemperatureRepository.getInstance().saveAll(getCurrentBindId(), temperatures);
    }

    public synchronized void saveEventRecords(List<EventRecord> eventRecords) {
        EventRecordRepository.getInstance().saveAll(getCurrentBindId(), eventRecords);
    }

    public synchronized void saveSummary(Summary summary) {
        SummaryRepository.getInstance().save(getCurrentBindId(), summary);
    }

    public synchronized void updateSummary(Summary summary) {
        SummaryRepository.getInstance().update(getCurrentBindId(), summary);
    }

    public synchronized void saveEvents(List<Event> events) {
        EventRepository.getInstance().saveAll(getCurrentBindId(), events);
    }

    public synchronized void saveLogEntries(List<LogEntry> logEntries) {
        LogEntryRepository.getInstance().saveAll(getCurrentBindId(), logEntries);
    }

    /**
     * Single-entity counterpart of saveWaveforms; the repository receives the same bind id.
     */
    public synchronized void saveWaveform(Waveform waveform) {
        WaveformRepository.getInstance().save(getCurrentBindId(), waveform);
    }

    public synchronized void updateWaveform(Waveform waveform) {
        WaveformRepository.getInstance().update(getCurrentBindId(), waveform);
    }

    public synchronized void saveHealthSleep(HealthSleep sleep) {
        HealthSleepRepository.getInstance().save(getCurrentBindId(), sleep);
    }

    public synchronized void updateHealthSleep(HealthSleep sleep) {
        HealthSleepRepository.getInstance().update(getCurrentBindId(), sleep);
    }

    public synchronized void saveHealthSport(HealthSport sport) {
        HealthSportRepository.getInstance().save(getCurrentBindId(), sport);
    }

    public synchronized void updateHealthSport(HealthSport sport) {
        HealthSportRepository.getInstance().update(getCurrentBindId(), sport);
    }

    /**
     * Each entity type has its own save and update pair, each forwarding the bind id first.
     */
    public synchronized void saveAlarm(Alarm alarm) {
        AlarmRepository.getInstance().save(getCurrentBindId(), alarm);
    }

    public synchronized void updateAlarm(Alarm alarm) {
        AlarmRepository.getInstance().update(getCurrentBindId(), alarm);
    }

    public synchronized void saveEvent(Event event) {
        EventRepository.getInstance().save(getCurrentBindId(), event);
    }

    public synchronized void updateEvent(Event event) {
        EventRepository.getInstance().update(getCurrentBindId(), event);
    }

    public synchronized void saveHealthDataItem(HealthDataItem item) {
        HealthDataItemRepository.getInstance().save(getCurrentBindId(), item);
    }

    public synchronized void updateHealthDataItem(HealthDataItem item) {
        HealthDataItemRepository.getInstance().update(getCurrentBindId(), item);
    }

    public synchronized void saveLogEntry(LogEntry logEntry) {
        LogEntryRepository.getInstance().save(getCurrentBindId(), logEntry);
    }

    public synchronized void updateLogEntry(LogEntry logEntry) {
        LogEntryRepository.getInstance().update(getCurrentBindId(), logEntry);
    }

    public synchronized void saveHeartRate(HeartRate heartRate) {
        HeartRateRepository.getInstance().save(getCurrentBindId(), heartRate);
    }

    public synchronized void updateHeartRate(HeartRate heartRate) {
        HeartRateRepository.getInstance().update(getCurrentBindId(), heartRate);
    }

    public synchronized void saveTemperature(Temperature temperature) {
        TemperatureRepository.getInstance().save(getCurrentBindId(), temperature);
    }

    public synchronized void updateTemperature(Temperature temperature) {
        TemperatureRepository.getInstance().update(getCurrentBindId(), temperature);
    }

    public synchronized void savePosition(Position position) {
        PositionRepository.getInstance().save(getCurrentBindId(), position);
    }

    public synchronized void updatePosition(Position position) {
        PositionRepository.getInstance().update(getCurrentBindId(), position);
    }

    /**
     * If the device in ConfigManager changes between a save and a later update, the two calls
     * carry different bind ids.
     */
    public synchronized void saveEventRecord(EventRecord eventRecord) {
        EventRecordRepository.getInstance().save(getCurrentBindId(), eventRecord);
    }

    public synchronized void updateEventRecord(EventRecord eventRecord) {
        EventRecordRepository.getInstance().update(getCurrentBindId(), eventRecord);
    }

    /**
     * Date-bounded delete matching listLogEntriesBetween, so a caller can list a window and then
     * delete exactly that window.
     */
    public synchronized void deleteLogEntriesBetween(Date startDate, Date endDate) {
        LogEntryRepository.getInstance().deleteByDateRange(getCurrentBindId(), startDate, endDate);
    }

    /**
     * EventRecord counterpart of deleteLogEntriesBetween, using the same Date bounds and bind id
     * rule.
     */
    public synchronized void deleteEventRecordsBetween(Date startDate, Date endDate) {
        EventRecordRepository.getInstance().deleteByDateRange(getCurrentBindId(), startDate, endDate);
    }

    public synchronized void saveWaveforms(List<Waveform> waveforms) {
        WaveformRepository.getInstance().saveAll(getCurrentBindId(), waveforms);
    }

    /**
     * Last of the six batch savers, with the same list-under-one-lock behaviour as
     * saveTemperatures.
     */
    public synchronized void saveHealthSports(List<HealthSport> sports) {
        HealthSportRepository.getInstance().saveAll(getCurrentBindId(), sports);
    }

    /**
     * Extends greenDAO's DaoMaster.OpenHelper, so the stored version is compared with DaoMaster's
     * schema version and onCreate or onUpgrade is called as needed.
     */
    public static class DatabaseHelper extends DaoMaster.OpenHelper {
        /**
         * initDatabase passes a null factory, which selects the default cursor factory.
         */
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onCreate(Database database) {
            // A fresh install goes through here with the current schema, so no migration step runs
            // for it.
            super.onCreate(database);
        }

        // Schema 2 added two tables, schema 3 four more; upgrading from 1 to 3 runs both steps
        @Override
        public void onUpgrade(Database database, int oldVersion, int newVersion) {
            // Traced cases: (1,2) runs only the version 2 step and returns; (1,3) runs version 2
            // and then falls through to version 3; (2,3) skips to version 3. Any other pair, such
            // as (1,4) or (3,4), returns without changes, so a new schema version needs new
            // branches here.
            if (oldVersion == 1) {
                if (newVersion == 2) {
                    migrateToVersion2(database);
                    return;
                }
                // Reached only when upgrading from 1 to something other than 2; any target other
                // than 3 is left alone.
                if (newVersion != 3) {
                    return;
                }
                migrateToVersion2(database);
            } else if (oldVersion != 2 || newVersion != 3) {
                return;
            }
            // Runs only for (1,3), after the version 2 step, or for (2,3).
            migrateToVersion3(database);
        }

        /**
         * A fresh MigrationHelper per step. Each migrate call gets a one-element array, so the two
         * tables are handled one after another in the listed order.
         */
        public final void migrateToVersion2(Database database) {
            MigrationHelper migrationHelper = new MigrationHelper();
            migrationHelper.migrate(database, new Class[]{CachedDataDao.class});
            migrationHelper.migrate(database, new Class[]{CachedIndexDao.class});
        }

        /**
         * The same one-table-per-call pattern, covering the four DAOs in the listed order.
         */
        public final void migrateToVersion3(Database database) {
            MigrationHelper migrationHelper = new MigrationHelper();
            migrationHelper.migrate(database, new Class[]{HeartRateDao.class});
            migrationHelper.migrate(database, new Class[]{TemperatureDao.class});
            migrationHelper.migrate(database, new Class[]{AlarmDao.class});
            migrationHelper.migrate(database, new Class[]{EventDao.class});
        }
    }
}
