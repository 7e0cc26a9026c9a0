/*
 * Converts between Subject model objects and SubjectRoom storage rows, so callers of ISubjectDAO
 * never handle the storage type. Each write copies every Subject field into a SubjectRoom, turns
 * the extras map into a JSON string, and then hands the whole array to the Room DAO in one call.
 * Each read converts the returned rows back in the order they came. Writes catch and log any
 * exception, while reads and counts let exceptions reach the caller.
 */
package com.brirotro.sdk.repository.local.database.room;

import com.google.gson.reflect.TypeToken;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.model.Subject;
import com.brirotro.sdk.repository.local.database.ISubjectDAO;
import com.brirotro.sdk.utils.GSON;

import java.util.List;
import java.util.Map;

import kotlin.collections.ArrayDeque;

public class SubjectDAORoom implements ISubjectDAO {

    /**
     * Room DAO taken once from the database in the constructor; every method here delegates to it.
     */
    public ISubjectDAORoom dao;

    public SubjectDAORoom(VitalDatabase _db) {
        this.dao = _db.getSubjectDAO();
    }

    private Subject convertFromRoom(SubjectRoom _subjectRoom) {
        Subject subject = new Subject();
        subject.deviceId = _subjectRoom.deviceId;
        subject.projectId = _subjectRoom.projectId;
        subject.subjectId = _subjectRoom.subjectId;
        subject.time = _subjectRoom.time;
        subject.uploaded = _subjectRoom.uploaded;
        // A null or empty JSON string leaves extras unset. Gson reads numbers into Map<String,
        // Object> as Double, so an extras value stored as 1 comes back as 1.0.
        if (_subjectRoom.extras != null && !_subjectRoom.extras.isEmpty()) {
            subject.extras = GSON.fromJson(_subjectRoom.extras, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        return subject;
    }

    private List<Subject> convertFromRoomList(List<SubjectRoom> _subjectRooms) {
        // Rows keep the order the Room query returned them in, so lists from time-ordered queries
        // stay ordered after conversion.
        List<Subject> list = new ArrayDeque<>();
        for (SubjectRoom subjectRoom : _subjectRooms) {
            list.add(convertFromRoom(subjectRoom));
        }
        return list;
    }

    private SubjectRoom convertToRoom(Subject _subject) {
        SubjectRoom subjectRoom = new SubjectRoom();
        subjectRoom.deviceId = _subject.deviceId;
        subjectRoom.projectId = _subject.projectId;
        subjectRoom.subjectId = _subject.subjectId;
        subjectRoom.time = _subject.time;
        subjectRoom.uploaded = _subject.uploaded;
        // An empty map is stored as a null column, not as "{}", so reading it back leaves extras
        // unset rather than empty.
        if (_subject.extras != null && !_subject.extras.isEmpty()) {
            subjectRoom.extras = GSON.toJson(_subject.extras);
        }
        return subjectRoom;
    }

    @Override
    public void delete(Subject... _subjects) {
        // Any failure while converting or deleting is logged and swallowed, so the caller gets no
        // sign that nothing was removed.
        try {
            SubjectRoom[] subjectRooms = new SubjectRoom[_subjects.length];
            for (int i = 0; i < _subjects.length; i++) {
                subjectRooms[i] = convertToRoom(_subjects[i]);
            }
            dao.delete(subjectRooms);
        } catch (Exception e) {
            VitalLog.d(e);
        }
    }

    @Override
    public void deleteAll() {
        dao.deleteAll();
    }

    @Override
    public long getCount() {
        return dao.getCount();
    }

    @Override
    public void insert(Subject... _subjects) {
        try {
            SubjectRoom[] subjectRooms = new SubjectRoom[_subjects.length];
            for (int i = 0; i < _subjects.length; i++) {
                subjectRooms[i] = convertToRoom(_subjects[i]);
            }
            // All rows go to Room in a single call; if that call throws, the exception is only
            // logged, as in delete and update.
            dao.insert(subjectRooms);
        } catch (Exception e) {
            VitalLog.d(e);
        }
    }

    @Override
    public List<Subject> query(String deviceId) {
        return convertFromRoomList(dao.query(deviceId));
    }

    @Override
    public List<Subject> queryAll() {
        return convertFromRoomList(dao.queryAll());
    }

    @Override
    public List<Subject> queryAllAscByTime(){
        return convertFromRoomList(dao.queryAllAscByTime());
    }

    @Override
    public List<Subject> queryOldestCount(int _count) {
        return convertFromRoomList(dao.queryOldestCount(_count));
    }

    @Override
    public void update(Subject... _subjects) {
        try {
            SubjectRoom[] subjectRooms = new SubjectRoom[_subjects.length];
            for (int i = 0; i < _subjects.length; i++) {
                subjectRooms[i] = convertToRoom(_subjects[i]);
            }
            dao.update(subjectRooms);
        } catch (Exception e) {
            VitalLog.d(e);
        }
    }

    @Override
    public long getCount(String deviceId) {
        return dao.getCount(deviceId);
    }

    @Override
    public List<Subject> query(String deviceId, String projectId, String subjectId, long time) {
        return convertFromRoomList(dao.query(deviceId, projectId, subjectId, time));
    }

    @Override
    public List<Subject> queryOldestCount(boolean isUploaded, int count) {
        return convertFromRoomList(dao.queryOldestCount(isUploaded, count));
    }

    @Override
    public List<Subject> queryOldestCount(String deviceId, int count) {
        return convertFromRoomList(dao.queryOldestCount(deviceId, count));
    }

}
