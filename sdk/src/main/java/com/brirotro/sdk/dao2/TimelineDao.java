/*
 * Writes and reads timeline entries grouped under a parent id through the greenDAO session from
 * BaseDaoHelper, using one shared, lazily created instance. Each save path stamps the parent id
 * onto the entries before inserting them. Each query filters on that parent id and sorts by Time,
 * newest first.
 */
package com.brirotro.sdk.dao2;

import com.brirotro.sdk.dao.base.BaseDaoHelper;
import com.brirotro.sdk.entity.TimelineEntry;
import com.brirotro.sdk.entity.TimelineProps;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class TimelineDao extends BaseDaoHelper {

    public static TimelineDao mInstance;

    public static TimelineDao getInstance() {
        if (mInstance == null) {
            mInstance = new TimelineDao();
        }
        return mInstance;
    }

    /*这里要取数据库里的dao文件。*/
    public final TimelineProps getDao() {
        return getSession().getTimelineProps();
    }

    public List<TimelineEntry> listByParentAndTime(long parentId, long time) {
        QueryBuilder<TimelineEntry> qb = getDao().queryBuilder();
        qb.where(qb.and(TimelineProps.Properties.ParentId.eq(parentId),
                TimelineProps.Properties.Time.eq(time)));
        qb.orderDesc(TimelineProps.Properties.Time);
        return qb.list();
    }


    public List<TimelineEntry> listWhere(long parentId, WhereCondition cond, WhereCondition... other) {

        QueryBuilder<TimelineEntry> qb = getDao().queryBuilder();
        // The parent filter is joined by AND with cond and any extra conditions, so results never
        // cross parents.
        qb.where(qb.and(TimelineProps.Properties.ParentId.eq(parentId), cond, other));
        qb.orderDesc(TimelineProps.Properties.Time);
        return qb.list();
    }

    public void saveAll(long parentId, List<TimelineEntry> timeline) {
        // A null or empty list returns without touching the database.
        if (timeline == null || timeline.size() <= 0) {
            return;
        }
        for (TimelineEntry e : timeline) {
            e.setParentId(parentId);
        }
        // Inserts the whole list in one transaction after every entry has its parent id set.
        getDao().insertInTx(timeline);
    }

    public void save(long parentId, TimelineEntry timelineEntry) {
        if (timelineEntry == null) {
            return;
        }
        timelineEntry.setParentId(parentId);
        // Always inserts and never looks for an existing entry, so saving the same entry twice
        // adds two rows.
        getDao().insert(timelineEntry);
    }
}
