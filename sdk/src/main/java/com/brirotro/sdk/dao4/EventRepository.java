/*
 * Stores and queries Waveform rows through the greenDAO-generated EventDaoGen, and each row is
 * tagged with the id of the device it belongs to. A lazily created singleton fetches the DAO from
 * the inherited session on each call. Every query and delete ANDs a DeviceId match with its own
 * filters, and every list query returns rows newest first by Date. Day and week lookups become
 * inclusive date ranges handled by the same range query. Writes stamp the device id first, and
 * updates need an existing waveform id.
 */
package com.brirotro.sdk.dao4;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.dao3.WaveformDao;
import com.brirotro.sdk.health.EventDaoGen;
import com.brirotro.sdk.health.Waveform;
import com.brirotro.sdk.util.TimeRanges;

public class EventRepository extends BaseDaoHelper implements WaveformDao {

    /**
     * Holds the shared repository, assigned by the first getInstance call that finds it null.
     */
    public static EventRepository instance;

    /**
     * Synchronized so two threads making the first call can't each construct a repository.
     */
    public static synchronized EventRepository getInstance() {
        if (instance == null) {
            instance = new EventRepository();
        }
        return instance;
    }

    /**
     * Fetches the generated DAO from the inherited session on every call instead of caching it.
     */
    public final EventDaoGen getEventDao() {
        return getSession().getEventDao();
    }

    @Override
    public void save(long deviceId, Waveform record) {
        // A null record is ignored. Otherwise the device id is stamped on it before the insert, so
        // that device-scoped queries find it.
        if (record != null){
            record.setDeviceId(deviceId);
            getEventDao().insert(record);
        }
    }

    @Override
    public void saveAll(long deviceId, List<Waveform> events) {
        // A null or empty list does nothing. Each entry gets the device id first, then insertInTx
        // writes them all in one transaction, so a failure leaves none of them inserted.
        if (events != null && events.size() > 0){
            for (Waveform waveform : events) {
                waveform.setDeviceId(deviceId);
            }
            getEventDao().insertInTx(events);
        }
    }

    @Override
    public List<Waveform> listByDay(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Only the first three int arguments are used, as year, month and day. Hour, minute and
        // second don't narrow the range, so the result covers the whole calendar day.
        Date startTime = TimeRanges.startOfDay(year, month, day);
        Date endTime = TimeRanges.endOfDay(year, month, day);
        return findByDateRange(deviceId, startTime, endTime);
    }

    @Override
    public List<Waveform> findByDateRange(long deviceId, Date startTime, Date endTime) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        // Both bounds are inclusive (ge and le), so a row dated exactly at startTime or endTime is
        // returned.
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Date.ge(startTime), EventDaoGen.Properties.Date.le(endTime)));
        qb.orderDesc(EventDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Waveform> findByType(long deviceId, int type) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Type.eq(type)));
        qb.orderDesc(EventDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Waveform> findByTypeAndIndex(long deviceId, int type, int index) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Type.eq(type), EventDaoGen.Properties.Index.eq(index)));
        qb.orderDesc(EventDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Waveform> findByConditions(long deviceId, WhereCondition whereCondition, WhereCondition... wheres) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        // The device match is always added, so caller conditions can't reach another device's
        // rows. whereCondition is required, and wheres may be empty.
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), whereCondition, wheres));
        qb.orderDesc(EventDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public void deleteByDateRange(long deviceId, Date startTime, Date endTime) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Date.ge(startTime), EventDaoGen.Properties.Date.le(endTime)));
        // Deletes directly in the database. Entities already loaded into the DAO's identity scope
        // are not detached and stay in its cache.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByFields(long deviceId, int type, int index, int code) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        // The fourth argument, named code here, is matched against the Code column.
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Type.eq(type), EventDaoGen.Properties.Index.eq(index), EventDaoGen.Properties.Code.eq(code)));
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    @Override
    public void deleteByDay(long deviceId, int year, int month, int day, int hour, int minute, int second) {
        // Removes every row of the device dated within that calendar day. It reads the first three
        // int arguments as year, month and day, the same way listByDay does, and ignores the last
        // three.
        deleteByDateRange(deviceId, TimeRanges.startOfDay(year, month, day), TimeRanges.endOfDay(year, month, day));
    }

    @Override
    public void update(long deviceId, Waveform model) {
        // greenDAO updates a row by its key, so a null model or one without a waveform id is
        // skipped rather than written.
        if (model == null || model.getWaveformId() == null) {
            return;
        }
        model.setDeviceId(deviceId);
        getEventDao().update(model);
    }

    // Stops without updating anything as soon as an entry has no id.
    @Override
    public void updateAll(long deviceId, List<Waveform> list) {
        if (list != null && list.size() > 0) {
            for (Waveform event : list) {
                // Entries before the id-less one have already been stamped in memory. For example,
                // with [a with id 5, b with no id], a gets the device id but nothing is written.
                if (event.getWaveformId() == null) {
                    return;
                } else {
                    event.setDeviceId(deviceId);
                }
            }
            // Writes every entry in one transaction.
            getEventDao().updateInTx(list);
        }
    }

    @Override
    public List<Waveform> findByTimeRange(long deviceId, int year, int date) {
        // The inclusive window comes from getWeekStart and getWeekEnd in the base helper, fed the
        // year and the second int argument.
        Date startOfWeek = getWeekStart(year, date);
        Date endOfWeek = getWeekEnd(year, date);
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();

        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Date.ge(startOfWeek),
                EventDaoGen.Properties.Date.le(endOfWeek)));
        qb.orderDesc(EventDaoGen.Properties.Date);
        return qb.list();
    }

    @Override
    public List<Waveform> findByFourKeys(long deviceId, int type, int index, int date) {
        QueryBuilder<Waveform> qb = getEventDao().queryBuilder();
        // The fourth argument is matched against Code, the same column deleteByFields uses, so the
        // two calls address the same rows.
        qb.where(qb.and(EventDaoGen.Properties.DeviceId.eq(deviceId), EventDaoGen.Properties.Type.eq(type),
                EventDaoGen.Properties.Index.eq(index), EventDaoGen.Properties.Code.eq(date)));
        qb.orderDesc(EventDaoGen.Properties.Date);
        return qb.list();
    }
}
