/*
 * Stores vital-sign readings through a Room DAO taken from VitalDatabase, and turns readings into
 * EventData upload payloads. Every write method catches and logs its exceptions. The three list
 * queries return an empty list instead of null when the DAO fails, while the single-row and
 * time-range queries let exceptions through. Counts add rows from the older store reached through
 * DatabaseManager. Before storage, each VitalData is wrapped in a VitalDataNewRoom whose data
 * field holds an EventData serialized with the converter Gson. createEventData and toEventDataList
 * pick an event name and formatter by device model, writing a normalized battery back into the
 * reading and possibly removing its waveform first.
 */
package com.brirotro.sdk.dao;

import android.util.Log;

import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.common.utils.ListUtils;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.common.utils.log.VitalLog;
import com.brirotro.sdk.data.DataJsonConverter;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.aoj.AOJConstants;
import com.brirotro.sdk.device.vv330.config.DeviceSetup;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.repository.local.database.room.IDataDAONewRoom;
import com.brirotro.sdk.repository.local.database.room.VitalDataNewRoom;
import com.brirotro.sdk.repository.local.database.room.VitalDatabase;
import com.brirotro.sdk.repository.model.EventData;
import com.brirotro.sdk.utils.CreateEventDataUtils;
import com.brirotro.sdk.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class VitalDataRepository implements VitalDataDao {
    /**
     * Room DAO for the new table, set once in the constructor and used by every read and write
     * here. It is public, so other code can reach it directly.
     */
    public IDataDAONewRoom dao;

    /**
     * Only the DAO is kept; the database object itself is not stored.
     */
    public VitalDataRepository(VitalDatabase db) {
        dao = db.getVitalDataNewDAO();
    }

    @Override
    public void delete(VitalDataNewRoom vitalData) {
        // Failures are logged with the full stack trace and swallowed, so callers cannot tell
        // whether the row was removed.
        try {
            dao.delete(vitalData);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void deleteAll() {
        try {
            // Only the new table is cleared; rows in the older store that getCount adds in are not
            // touched by this call.
            dao.deleteAll();
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public long getCount() {
        // records still held in the older data store count as well
        long oldCount = DatabaseManager.getInstance().getDataDao().getCount();

        // Example: 40 rows in the new table and 10 in the older store give 50. Neither call is
        // wrapped in a try, so a failure in either store reaches the caller.
        return dao.getCount() + oldCount;
    }

    @Override
    public VitalDataNewRoom query(String patchId, long time) {
        // No try here: DAO exceptions propagate, and the DAO's result for this patch and exact
        // time is returned unchanged.
        return dao.query(patchId, time);
    }

    @Override
    public List<VitalDataNewRoom> queryAll() {
        // Starts null so that a thrown exception and a null DAO result both end in the empty-list
        // fallback below.
        List<VitalDataNewRoom> vitalDataList = null;
        try {
            vitalDataList = dao.queryAll();
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return vitalDataList == null ? new ArrayList<>() : vitalDataList;
    }

    @Override
    public List<VitalDataNewRoom> queryLatestAll(long limit) {
        List<VitalDataNewRoom> vitalDataList = null;
        try {
            // limit goes to the DAO unchanged, and the DAO's query decides which rows count as
            // latest. A failure or null result again gives an empty list.
            vitalDataList = dao.queryLatestAll(limit);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return vitalDataList == null ? new ArrayList<>() : vitalDataList;
    }

    @Override
    public List<VitalDataNewRoom> queryOldestAll(long limit) {
        List<VitalDataNewRoom> vitalDataList = null;
        try {
            // Same pattern as queryLatestAll, with the DAO's oldest-first query deciding which
            // rows are returned.
            vitalDataList = dao.queryOldestAll(limit);
        } catch (Exception e) {
            LogUtils.d(Log.getStackTraceString(e));
        }
        return vitalDataList == null ? new ArrayList<>() : vitalDataList;
    }

    @Override
    public List<VitalDataNewRoom> query(String patchId, long timeStart, long timeEnd) {
        // Unlike the list queries above, this one has no fallback: exceptions propagate and the
        // DAO's result is returned as is.
        return dao.query(patchId, timeStart, timeEnd);
    }

    @Override
    public long getCount(String patchId) {
        // records still held in the older data store count as well
        long oldCount = DatabaseManager.getInstance().getDataDao().getCount(patchId);

        // Same sum as getCount(), limited to one patch. Example: 5 new rows plus 2 old rows for
        // the patch give 7.
        return dao.getCount(patchId) + oldCount;
    }

    @Override
    public void delete(List<VitalDataNewRoom> vitalDataList) {
        try {
            // The whole list goes to the DAO in one call. On failure the error is only logged, and
            // nothing reports how many rows were removed.
            dao.delete(vitalDataList);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void insert(VitalData[] vitalDatas) {
        try {
            // Conversion drops readings that fail to serialize or end up with null extras, so this
            // list can be shorter than the array, or empty.
            List<VitalDataNewRoom> vitalDataList = toVitalDataNewRoomList(vitalDatas);
            if (vitalDataList != null && vitalDataList.size() > 0) {
                // The converted rows go to the DAO's update method. An empty list skips the DAO
                // call entirely.
                dao.update(vitalDataList);
            }
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void insert(VitalData vitalData) {
        try {
            // This path builds the row from the constructor alone. Unlike update(VitalData) and
            // toVitalDataNewRoomList, it attaches no serialized EventData.
            VitalDataNewRoom vitalDataNewRoom = new VitalDataNewRoom(vitalData);
            // Written through the DAO's update method. Any failure, including one from the
            // constructor, is logged and swallowed.
            dao.update(vitalDataNewRoom);
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void update(VitalData[] vitalData) {
        try {
            // Same conversion and filtering as insert(VitalData[]), but the rows go to the DAO's
            // insert method.
            List<VitalDataNewRoom> vitalDataList = toVitalDataNewRoomList(vitalData);
            if (vitalDataList != null && vitalDataList.size() > 0) {
                dao.insert(vitalDataList);
            }
        } catch (Exception e) {
            VitalLog.printE(Log.getStackTraceString(e));
        }
    }

    @Override
    public void update(VitalData vitalData) {
        // Stays null if any conversion step throws, and that is what keeps the insert below from
        // running.
        VitalDataNewRoom vitalDataNewRoom = null;
        try {
            VitalDataNewRoom newRoom = new VitalDataNewRoom(vitalData);
            EventData eventData = CreateEventDataUtils.createEventData(vitalData);
            // The EventData is serialized with the converter Gson from GsonUtils and stored as the
            // row's data string, so the row carries the payload as JSON text.
            newRoom.setData(GsonUtils.dataDaoNewRoomConverterGson().toJson(eventData));
            // After serialization, the EventData's custom data and data references are released;
            // the JSON string already holds their contents.
            if (eventData.customData != null) {
                eventData.customData.clear();
                eventData.customData = null;
            }
            eventData.data = null;
            vitalDataNewRoom = newRoom;
        } catch (Exception exception) {
            String patchId = null;
            // Logging has its own try, so a failure while reading device fields cannot replace the
            // original exception. For a null reading only the stack trace is printed.
            try {
                if (vitalData != null) {
                    patchId = vitalData.getDeviceID();
                    String deviceName = vitalData.getDeviceName();
                    String deviceSN = vitalData.getDeviceSN();
                    LogUtils.d("DataUploader", "save DBData fail, deviceInfo=" + "deviceId=" + patchId + "deviceName=" + deviceName + "deviceSN=" + deviceSN + "  exception:" + exception.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            exception.printStackTrace();
        }
        // A row is written only when conversion succeeded and the row has non-null extras;
        // otherwise the reading is dropped without an insert.
        if (vitalDataNewRoom != null && vitalDataNewRoom.extras != null) {
            // The source reading's extras are emptied before the insert, so callers should not
            // rely on them after this call returns.
            if (vitalData.extras != null) {
                vitalData.extras.clear();
            }
            try {
                dao.insert(vitalDataNewRoom);
            } catch (Exception e) {
                VitalLog.printE(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Builds rows the same way update(VitalData) does, one reading at a time, so a bad reading is
     * logged and skipped instead of aborting the batch. Example: three readings where the second
     * throws during serialization give a two-element list. An argument that ListUtils.isEmpty
     * reports as empty gives an empty list; the method never returns null.
     */
    public final List<VitalDataNewRoom> toVitalDataNewRoomList(VitalData... datas) {
        List<VitalDataNewRoom> list = new ArrayList<>();
        if (ListUtils.isEmpty(datas)) {
            return list;
        }

        for (int i = 0; i < datas.length; i++) {
            VitalDataNewRoom vitalDataNewRoom = null;
            try {
                VitalDataNewRoom newRoom = new VitalDataNewRoom(datas[i]);
                EventData eventData = CreateEventDataUtils.createEventData(datas[i]);
                newRoom.setData(GsonUtils.dataDaoNewRoomConverterGson().toJson(eventData));
                if (eventData.customData != null) {
                    eventData.customData.clear();
                    eventData.customData = null;
                }
                eventData.data = null;
                vitalDataNewRoom = newRoom;
            } catch (Exception exception) {
                String patchId = null;
                try {
                    // An element of a non-empty array can still be null, so device details are
                    // read only when the element exists.
                    if (datas[i] != null) {
                        patchId = datas[i].getDeviceID();
                        String deviceName = datas[i].getDeviceName();
                        String deviceSN = datas[i].getDeviceSN();
                        LogUtils.d("DataUploader", "save DBData fail, deviceInfo=" + "deviceId=" + patchId + "deviceName=" + deviceName + "deviceSN=" + deviceSN + "  exception:" + exception.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                exception.printStackTrace();
            }
            // Same filter as the single-reading path: failed conversions and rows with null extras
            // are left out.
            if (vitalDataNewRoom != null && vitalDataNewRoom.extras != null) {
                list.add(vitalDataNewRoom);
            }
        }

        return list;
    }

    /**
     * Wraps each reading with the VitalDataNewRoom constructor only. No EventData JSON is attached
     * and no element is filtered, so the array length always equals the list size. There is no
     * try, so a constructor exception reaches the caller. An empty input gives a zero-length
     * array.
     */
    public final VitalDataNewRoom[] toVitalDataNewRooms(List<VitalData> vitalDataList) {
        if (ListUtils.isEmpty(vitalDataList)) {
            return new VitalDataNewRoom[0];
        }

        int size = vitalDataList.size();
        VitalDataNewRoom[] vitalDataNewRooms = new VitalDataNewRoom[size];
        for (int i = 0; i < size; i++) {
            VitalData vitalData = vitalDataList.get(i);
            VitalDataNewRoom vitalDataNewRoom = new VitalDataNewRoom(vitalData);
            vitalDataNewRooms[i] = vitalDataNewRoom;
        }
        return vitalDataNewRooms;
    }

    /**
     * Maps each reading, in list order, to an EventData using the same per-model rules as
     * createEventData. The list must not be null, because size() is read without a check. In this
     * method every BleSig_BP reading uses the BleSig BP formatter, with no check for the ABPM ACC
     * device type.
     */
    public final List<EventData> toEventDataList(List<VitalData> vitalDataList) {
        List<EventData> eventDataList = new ArrayList<>();
        EventData eventData;
        int size = vitalDataList.size();
        for (int i = 0; i < size; i++) {
            VitalData vitalData = vitalDataList.get(i);
            // The battery is normalized and written back into the reading before the formatter is
            // built, so the formatter reads the stored value. When isFlash() is true, the stored
            // battery becomes -1.
            if (vitalData.getDeviceModel() == DeviceModel.VV200) {
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);

                eventData = new EventData("TemperatureRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetTemp(vitalData), vitalData.time);
                // receiveTime is cast to Long, so it must be a Long or absent. Any other stored
                // type throws ClassCastException.
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_TEMP) {
                eventData = new EventData("TemperatureRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetAOJTemp(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.SpiroLink) {
                eventData = new EventData("SPIRRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpiroLink(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_O2) {
                eventData = new EventData("SpO2Raw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetC208S(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
                // The three AOJConstants keys are copied onto the event as Integer values. An
                // absent key sets null, and a value of another type throws ClassCastException.
                eventData.setCurOxiThr((Integer) vitalData.getData(AOJConstants.DataKeys.CurOxiThr));
                eventData.setHRHighThr((Integer) vitalData.getData(AOJConstants.DataKeys.HRHighThr));
                eventData.setHRLowThr((Integer) vitalData.getData(AOJConstants.DataKeys.HRLowThr));
            } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_BP) {
                // AOJ_BP reuses the BleSig BP formatter and, like the AOJ_TEMP, SpiroLink and
                // AOJ_O2 branches, leaves the stored battery untouched.
                eventData = new EventData("BPRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetBleSigBPRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.BP5S) {

                Integer battery = getBatteryLevel(vitalData);

                vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);

                eventData = new EventData("BPRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetBPRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.BleSig_BP) {
                Integer battery = getBatteryLevel(vitalData);
                // This model has no flash check: the parsed level, or -1 when missing, is stored
                // as is.
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("BPRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetBleSigBPRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.Checkme_O2) {
                // Unboxing to int is fine here, because getBatteryLevel never returns null: it
                // starts at -1, and instanceof rejects null.
                int battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
                // The waveform is removed before the formatter is built, so the payload follows
                // the pulse-wave setting.
                stripWaveform(vitalData);

                // Flash readings use a separate SpO2 formatter; both cases produce SpO2Raw events.
                if (vitalData.isFlash()) {
                    eventData = new EventData("SpO2Raw",
                            vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2Flash(vitalData), vitalData.time);
                } else {
                    eventData = new EventData("SpO2Raw",
                            vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2(vitalData), vitalData.time);
                }
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.MightySat) {
                // MightySat keeps whatever battery value is already stored; only the waveform is
                // removed.
                stripWaveform(vitalData);
                eventData = new EventData("SpO2Raw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.ChoiceMMed_C208S) {
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
                // C208S removes the waveform like the other SpO2 models, but uses the formatter it
                // shares with AOJ_O2.
                stripWaveform(vitalData);
                eventData = new EventData("SpO2Raw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetC208S(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.BleSig_Glucose) {
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("GlucoseRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatNetBleSigGlucoseRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else if (vitalData.getDeviceModel() == DeviceModel.HS2S) {
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("ScaleRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatNetWeightScaleRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else {
                // Any model not matched above falls through to EcgRaw with the ECG formatter.
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("EcgRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetECG(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
                // sensorBlocks is read straight from the extras map and must be a Long or absent,
                // or the cast throws.
                eventData.setSensorBlocks((Long) vitalData.getExtras().get(DataType.DataKey.sensorBlocks));
            }

            // deviceInfo must be a String when present. An empty or missing value becomes the
            // literal "{}", so the patch message is never empty.
            String dataStr = (String) vitalData.getData(DataType.DataKey.deviceInfo);
            if (StringUtils.isEmpty(dataStr)) {
                eventData.setPatchMessage("{}");
            } else {
                eventData.setPatchMessage(dataStr);
            }
            eventDataList.add(eventData);
        }

        return eventDataList;
    }

    /**
     * Single-reading form of the mapping in toEventDataList, with the same side effects on the
     * reading: the battery entry is rewritten for most models, and the waveform may be removed. It
     * adds one case for BleSig_BP, where an extras deviceType equal to "ABPM ACC" selects the ABPM
     * ACC formatter.
     */
    public final EventData createEventData(VitalData vitalData) {
        EventData eventData;

        if (vitalData.getDeviceModel() == DeviceModel.VV200) {
            Integer battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);

            eventData = new EventData("TemperatureRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetTemp(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_TEMP) {
            eventData = new EventData("TemperatureRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetAOJTemp(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.SpiroLink) {
            eventData = new EventData("SPIRRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpiroLink(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_O2) {
            eventData = new EventData("SpO2Raw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetC208S(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            eventData.setCurOxiThr((Integer) vitalData.getData(AOJConstants.DataKeys.CurOxiThr));
            eventData.setHRHighThr((Integer) vitalData.getData(AOJConstants.DataKeys.HRHighThr));
            eventData.setHRLowThr((Integer) vitalData.getData(AOJConstants.DataKeys.HRLowThr));
        } else if (vitalData.getDeviceModel() == DeviceModel.AOJ_BP) {
            eventData = new EventData("BPRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetBleSigBPRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.BP5S) {
            Integer battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);

            eventData = new EventData("BPRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetBPRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.BleSig_BP) {
            // The constant is on the left of equals, so a missing deviceType falls through to the
            // BleSig formatter without throwing.
            if ("ABPM ACC".equals(vitalData.getExtras().get(DataType.DataKey.deviceType))) {
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("BPRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetABPM_ACCRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            } else {
                Integer battery = getBatteryLevel(vitalData);
                vitalData.putData(DataType.DataKey.battery, battery);
                eventData = new EventData("BPRaw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetBleSigBPRaw(vitalData), vitalData.time);
                eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            }
        } else if (vitalData.getDeviceModel() == DeviceModel.Checkme_O2) {
            int battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
            // Done before the formatter is built, so the payload leaves out the waveform when
            // pulse-wave output is disabled.
            stripWaveform(vitalData);

            if (vitalData.isFlash()) {
                eventData = new EventData("SpO2Raw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2Flash(vitalData), vitalData.time);
            } else {
                eventData = new EventData("SpO2Raw",
                        vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2(vitalData), vitalData.time);
            }
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.MightySat) {
            stripWaveform(vitalData);
            eventData = new EventData("SpO2Raw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetSpO2(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.ChoiceMMed_C208S) {
            Integer battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, vitalData.isFlash() ? -1 : battery);
            // Same order as the Checkme_O2 branch: battery first, then waveform removal, then the
            // formatter.
            stripWaveform(vitalData);
            eventData = new EventData("SpO2Raw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetC208S(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.BleSig_Glucose) {
            Integer battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, battery);
            eventData = new EventData("GlucoseRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatNetBleSigGlucoseRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else if (vitalData.getDeviceModel() == DeviceModel.HS2S) {
            Integer battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, battery);
            eventData = new EventData("ScaleRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatNetWeightScaleRaw(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
        } else {
            Integer battery = getBatteryLevel(vitalData);
            vitalData.putData(DataType.DataKey.battery, battery);
            // Fallback for every unmatched model, as in toEventDataList. sensorBlocks must be a
            // Long or absent.
            eventData = new EventData("EcgRaw",
                    vitalData.deviceName, new DataJsonConverter.DataFormatedNetECG(vitalData), vitalData.time);
            eventData.setCollectTime((Long) vitalData.getData(DataType.DataKey.receiveTime));
            eventData.setSensorBlocks((Long) vitalData.getExtras().get(DataType.DataKey.sensorBlocks));
        }

        // Same rule as in toEventDataList: a missing or empty deviceInfo becomes "{}".
        String dataStr = (String) vitalData.getData(DataType.DataKey.deviceInfo);
        if (StringUtils.isEmpty(dataStr)) {
            eventData.setPatchMessage("{}");
        } else {
            eventData.setPatchMessage(dataStr);
        }

        return eventData;
    }

    // battery may be stored as Integer or String; -1 when missing or unparsable
    public Integer getBatteryLevel(VitalData vitalData) {
        // Example: Integer 87 gives 87 and the String "87" gives 87. For "n/a", parseInt throws
        // before the assignment, so -1 stays. A stored Long also gives -1, since neither check
        // matches.
        Integer battery = -1;
        Object batteryData = vitalData.getData(DataType.DataKey.battery);
        try {
            if (batteryData instanceof Integer) {
                battery = (Integer) batteryData;
            } else if (batteryData instanceof String) {
                battery = Integer.parseInt((String) batteryData);
            }
        } catch (Exception ignore) {
        }
        return battery;
    }

    /**
     * Removes the waveform entry from the reading in place whenever pulse-wave output is disabled
     * in DeviceSetup. With it enabled, the reading is left unchanged.
     */
    public final void stripWaveform(VitalData vitalData) {
        if (!DeviceSetup.getInstance().isPulsewaveEnable()) {
            vitalData.removeData(CheckmeO2Constants.DataKeys.waveform);
        }
    }

}
