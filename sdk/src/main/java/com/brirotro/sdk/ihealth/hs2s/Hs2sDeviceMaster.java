/*
 * Drives one weight scale through the Hs2sControl that the device manager hands out. Each request
 * method checks for that control, wraps a CommandRequest2 in a DeviceCommand and queues it on the
 * DeviceHub sender. When the sender dispatches a request, onDataReceived makes the matching
 * control call. Device replies come back as action strings in onDeviceMessage, which turns them
 * into status maps tagged with the current command's value, into errors, or into weight samples
 * built by buildWeightData. notifyToUpload decides whether those samples are saved at once or held
 * in lastSample, and filterFields limits the optional body fields.
 */
package com.brirotro.sdk.ihealth.hs2s;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ellelor.communication.control.DeviceControl;
import com.ellelor.communication.control.Hs2sControl;
import com.ellelor.communication.manager.iHealthDevicesManager;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.ihealth.VViHealthCmdInstance;
import com.brirotro.sdk.base.ihealth.iHealthCommandType;
import com.brirotro.sdk.base.ihealth.hs2s.HealthUser;
import com.brirotro.sdk.base.ihealth.hs2s.WeightScaleUnit;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceDataListener;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.bp5s.ResultEnum;
import com.brirotro.sdk.device.ws.WeightScaleConstants;
import com.brirotro.sdk.ihealth.CommandRequest2;
import com.brirotro.sdk.ihealth.DeviceCommand;
import com.brirotro.sdk.ihealth.IHealthDeviceMaster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType.DataKey;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.LogCommon;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Drives one HS2S weight scale through the iHealth Hs2sControl. Requests are queued on the command
 * sender, and device messages are turned into status replies, errors or weight samples.
 */
public class Hs2sDeviceMaster extends IHealthDeviceMaster implements Hs2sCommands {

    /**
     * Used as the log tag for the message trace and the JSON parse failures in onDeviceMessage.
     */
    public static final String logTag = "DeviceMaster_HS2S";
    public Map<String, Object> extras;
    /**
     * Holds the most recent sample while notifyToUpload is set, until saveLastSample stores it.
     */
    public SampleData lastSample;
    /**
     * Starts as true, so by default samples are held in lastSample rather than saved until
     * setNotifyToUpload(false) is called.
     */
    public boolean notifyToUpload = true;

    /**
     * Null means all optional weight fields are produced.
     */
    public Set<String> filterFields;

    public Hs2sDeviceMaster(Context context, DeviceHub commandSender, Device device) {
        // The superclass keeps the context, the sender and the device, which the request methods
        // later read as commandSender and device.
        super(context, commandSender, device);
        // lastMac is inherited and is set to the fixed text "HS2S" here, before any address is
        // watched.
        lastMac = "HS2S";
    }

    /**
     * The address filter and the control must be in place before readInfoThenReady, because
     * readDeviceInfo fails with SDK-not-initialized when there is no control.
     */
    @Override
    public void watchDevice(String mac) {
        // The superclass handling of the address runs before the manager registration below.
        super.watchDevice(mac);
        // Limits the manager's callbacks for callbackId to this device's id, in the form that
        // toDeviceId produces from device.getId().
        iHealthDevicesManager.getInstance().addCallbackFilterForAddress(callbackId,
                toDeviceId(device.getId()));
        // Uses the same converted id as the filter. If the manager returns null or a control of
        // another type, getHs2sControl yields null and every request reports SDK not initialized.
        deviceControl =
                iHealthDevicesManager.getInstance().getHs2sControl(toDeviceId(device.getId()));
        // This must come last, because readDeviceInfo looks for the control that was just
        // assigned.
        readInfoThenReady();
    }

    /**
     * The device is reported ready whether the info read succeeds or fails. Both helpers return
     * the same connect listener.
     */
    private void readInfoThenReady() {
        readDeviceInfo(new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                // A successful info read has already gone through the action_get_device_info
                // branch, so the battery and IDPS fields are cached before the listener hears that
                // the device is ready.
                notifyDeviceReady(enableNotification(Hs2sDeviceMaster.this));
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed read, for example when there is no control, still marks the device
                // ready through notifyDeviceReady.
                notifyDeviceReady(getDeviceForScanError(Hs2sDeviceMaster.this));
            }
        });
    }

    @Override
    public void readDeviceInfo(Callback callback) {
        // The control is only checked here. The actual getDeviceInfo call happens later, in
        // onDataReceived, once the sender dispatches the command.
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            // With no Hs2sControl, onStart is reported before onError so callers see the same
            // start/finish sequence as for a sent command.
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // buildCommand takes the command type and the same 5000 timeout value that the
        // builder-based requests pass as timeout(5000L). The reply arrives as
        // action_get_device_info.
        DeviceCommand command = new DeviceCommand(device, buildCommand(iHealthCommandType.read_scale_deviceInfo, 5000), callback);
        // The command is bound to the sender before it is handed over, so the command and the
        // sender that runs it are linked.
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void getOfflineData(String ID, Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The "id" key is read back with a String cast in onDataReceived. The records come back as
        // action_history_data, and each one becomes a flash sample.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.read_scale_historyData)
                .param("id", ID)
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void getBattery(Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The reply arrives as the battery_hs action, which also refreshes the cached battery
        // level.
        DeviceCommand command = new DeviceCommand(device, buildCommand(iHealthCommandType.read_scale_battery, 5000), callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    /**
     * Runs once the sender dispatches a queued request and issues the matching Hs2sControl call.
     * The param keys and boxed types must match what the request methods put in, or the casts
     * fail. Deletion uses "userId", while the other user commands use "id".
     */
    @Override
    public void onDataReceived(CommandRequest2 commandRequest) {
        // The superclass sees every dispatched request before the control call is chosen by
        // cmdType. A type that matches no branch makes no control call here.
        super.onDataReceived(commandRequest);
        if (commandRequest.cmdType == iHealthCommandType.read_scale_deviceInfo) {
            getHs2sControl().getDeviceInfo();
        } else if (commandRequest.cmdType == iHealthCommandType.set_scale_weightUnit) {
            // param(int) stores a boxed Integer, so the (int) cast unboxes it. The value is the
            // scale's unit number, which dispatchCommand derives as the enum ordinal plus one.
            getHs2sControl().setUnit((int) commandRequest.getParams().get("unit"));
        } else if (commandRequest.cmdType == iHealthCommandType.delete_scale_user) {
            getHs2sControl().deleteUserInfo((String) commandRequest.getParams().get("userId"));
        } else if (commandRequest.cmdType == iHealthCommandType.update_scale_userInfo) {
            // Every argument is unboxed from the map. weight must be a Float, as put by
            // createOrUpdateUser, and the other numbers must be Integers.
            getHs2sControl().createOrUpdateUserInfo((String) commandRequest.getParams().get("id"),
                    (float) commandRequest.getParams().get("weight"), (int) commandRequest.getParams().get("gender"),
                    (int) commandRequest.getParams().get("age"),
                    (int) commandRequest.getParams().get("height"), (int) commandRequest.getParams().get("impedance"),
                    (int) commandRequest.getParams().get("bodybuilding"));
        } else if (commandRequest.cmdType == iHealthCommandType.read_scale_battery) {
            getHs2sControl().getBattery();
        } else if (commandRequest.cmdType == iHealthCommandType.delete_scale_historyData) {
            getHs2sControl().deleteOfflineData((String) commandRequest.getParams().get("id"));
        } else if (commandRequest.cmdType == iHealthCommandType.read_scale_historyData) {
            getHs2sControl().getOfflineData((String) commandRequest.getParams().get("id"));
        } else if (commandRequest.cmdType == iHealthCommandType.read_scale_historyDataCount) {
            // The array is the copy made in getOfflineDataCount, which the caller can no longer
            // change after queuing.
            getHs2sControl().getOfflineDataCount((String[]) commandRequest.getParams().get("ids"));
        } else if (commandRequest.cmdType == iHealthCommandType.reset_scale_device) {
            getHs2sControl().restoreFactorySettings();
        } else if (commandRequest.cmdType == iHealthCommandType.measure_scale_weight) {
            // Uses the same seven-parameter layout as the user update, filled in from a HealthUser
            // by specifyUsers.
            getHs2sControl().specifyOnlineUsers((String) commandRequest.getParams().get("id"),
                    (float) commandRequest.getParams().get("weight"), (int) commandRequest.getParams().get("gender"),
                    (int) commandRequest.getParams().get("age"),
                    (int) commandRequest.getParams().get("height"), (int) commandRequest.getParams().get("impedance"),
                    (int) commandRequest.getParams().get("bodybuilding"));
        } else if (commandRequest.cmdType == iHealthCommandType.read_scale_userInfo) {
            getHs2sControl().getUserInfo();
        }
    }

    @Override
    public void onDeviceMessage(String macAddress, String deviceName, String action,
                                String dataStr) {
        // The superclass handles the message first, and then each action is matched by its exact
        // string. An action that matches no branch is only logged.
        super.onDeviceMessage(macAddress, deviceName, action, dataStr);
        LogUtils.i(logTag, "action=" + action + ", message=" + dataStr);
        // The level is cached on the device so later weight samples can attach it.
        if ("battery_hs".equals(action)) {
            // fastjson's getIntValue gives 0 when a key is absent, so a reply without "battery"
            // caches and reports a level of 0.
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            int battery = jsonObject.getIntValue("battery");
            device.putExtraInfo(DataKey.battery, battery);
            Map<String, Object> data = new HashMap<>();
            data.put("battery", battery);
            data.put("deviceName", device.getName());
            // cmdValue ties each reply to the command currently in flight on the sender.
            data.put("cmdValue", commandSender.getCurrent().getValue());
            // The reply carries the battery level, the device name and the command value.
            notifyStatus(data);
        } else if ("action_set_unit_success".equals(action)) {
            // A unit change reply has no payload of its own, only the device name and the command
            // value.
            Map<String, Object> data = new HashMap<>();
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_delete_user_info".equals(action)) {
            // status and describe are read for both outcomes, but describe is only used in the
            // error path.
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            int status = jsonObject.getIntValue("status");
            String describe = jsonObject.getString("describe");
            // Status 0 is success. Any other value is reported as an error with the device's
            // describe text.
            if (status == 0) {
                Map<String, Object> data = new HashMap<>();
                data.put("deviceName", device.getName());
                data.put("cmdValue", commandSender.getCurrent().getValue());
                notifyStatus(data);
            } else {
                notifyError(status, describe);
            }
        } else if ("action_create_or_update_user_info".equals(action)) {
            // The reply to creating or updating a user has no fields from the device, just the
            // device name and the command value.
            Map<String, Object> data = new HashMap<>();
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_get_user_info".equals(action)) {
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            // Each element of user_info_array becomes a HealthUser. The device keys map to the
            // same fields that specifyUsers and createOrUpdateUser send, for example impedance to
            // impedanceMark, body_building to fitness and gender to sex.
            JSONArray array = jsonObject.getJSONArray("user_info_array");
            List<HealthUser> userList = new ArrayList<>();
            for (int index = 0; index < array.size(); index++) {
                JSONObject object = array.getJSONObject(index);
                // The user is built from user_id, and the other fields are filled in after
                // construction.
                HealthUser userInfo = new HealthUser(object.getString("user_id"));
                userInfo.weight = object.getFloatValue("weight");
                // create_time arrives in seconds and is stored in milliseconds.
                userInfo.createTS = object.getLongValue("create_time") * 1000;
                userInfo.sex = object.getIntValue("gender");
                userInfo.age = object.getIntValue("age");
                userInfo.height = object.getIntValue("height");
                userInfo.impedanceMark = object.getIntValue("impedance");
                userInfo.fitness = object.getIntValue("body_building");
                userList.add(userInfo);
            }
            Map<String, Object> data = new HashMap<>();
            // The caller receives the users as a List under "userInfo", in the order of the
            // device's array.
            data.put("userInfo", userList);
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_error".equals(action)) {
            // A general device error goes straight to notifyError with error_num and describe.
            // Unlike the status replies, nothing identifies the command in flight.
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            int errorNo = jsonObject.getIntValue("error_num");
            String describe = jsonObject.getString("describe");
            notifyError(errorNo, describe);
        } else if ("action_get_device_info".equals(action)) {
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            // Absent keys read as 0 through getIntValue, so a partial reply reports 0 rather than
            // failing.
            int battery = jsonObject.getIntValue("battery");
            int userCount = jsonObject.getIntValue("user_count");
            int unit = jsonObject.getIntValue("unit_current");
            // Battery is cached here too, so a device-info read also refreshes the level used for
            // weight samples.
            device.putExtraInfo(DataKey.battery, battery);
            // buildDeviceInfo reads the IDPS text from the control and caches those fields on the
            // device. The reply values are then added to the map it returns.
            Map<String, Object> data = buildDeviceInfo();
            data.put("battery", battery);
            data.put("userCount", userCount);
            // unit is the scale's own unit number from unit_current, in the same numbering that
            // setUnit sends.
            data.put("unit", unit);
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_online_result".equals(action)) {
            try {
                // The measurement result is reported with weight, status and dataID only. It has
                // no device name or command value.
                JSONObject jsonObject = JSONObject.parseObject(dataStr);
                float weight = jsonObject.getFloatValue("weight");
                int type = jsonObject.getIntValue("status");
                String dataID = jsonObject.getString("dataID");
                Map<String, Object> data = new HashMap<>();
                data.put("weight", weight);
                data.put("status", type);
                data.put("dataID", dataID);
                notifyStatus(data);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(logTag, LogCommon.getPrefix(device, this) + ", " + e.getMessage());
                // On a parse failure the command in flight, if there is one, fails with
                // DATA_JSON_ERROR. The message uses the enum's string form followed by the
                // exception text.
                if (commandSender.getCurrent() != null) {
                    commandSender.getCurrent().getCallback().onError(ResultEnum.DATA_JSON_ERROR.code,
                            ResultEnum.DATA_JSON_ERROR + ", " + e.getMessage());
                }
            }
        } else if ("action_online_real_time_weight".equals(action)) {
            try {
                // Real-time weights go only to the data listener. They are not passed to
                // notifyStatus or stored.
                JSONObject jsonObject = JSONObject.parseObject(dataStr);
                float weight = jsonObject.getFloatValue("weight");
                Map<String, Object> data = new HashMap<>();
                data.put("weight", weight);
                // The listener field is copied to a local, so the null check and the call use the
                // same reference.
                DeviceDataListener dataListener = this.dataListener;
                if (dataListener != null) {
                    dataListener.onReceiveData(device, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(logTag, LogCommon.getPrefix(device, this) + ", " + e.getMessage());
                if (commandSender.getCurrent() != null) {
                    commandSender.getCurrent().getCallback().onError(ResultEnum.DATA_JSON_ERROR.code,
                            ResultEnum.DATA_JSON_ERROR + ", " + e.getMessage());
                }
            }
        } else if ("action_body_fat_result".equals(action)) {
            // The body composition result becomes a live sample with battery, metadata and the
            // device's describe text.
            handleBodyFatResult(dataStr);
        } else if ("action_measure_finish_at_critical".equals(action)) {
            // Reports that a measurement finished without a full result, carrying only the device
            // name and, if a command exists, its value.
            Map<String, Object> data = new HashMap<>();
            data.put("deviceName", device.getName());
            // Unlike most branches, this one checks for a current command, so the status can be
            // sent even when no command is in flight.
            if (commandSender.getCurrent() != null) {
                data.put("cmdValue", commandSender.getCurrent().getValue());
            }
            notifyStatus(data);
        } else if ("action_restore_factory_settings".equals(action)) {
            // The factory reset reply carries only the device name and the command value.
            Map<String, Object> data = new HashMap<>();
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_specify_users".equals(action)) {
            // This is the reply to specifyUsers, the measure_scale_weight command.
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            int status = jsonObject.getIntValue("status");
            String describe = jsonObject.getString("describe");
            // Status 0 is success. Any other value is reported as an error with the device's
            // describe text.
            if (status == 0) {
                Map<String, Object> data = new HashMap<>();
                data.put("deviceName", device.getName());
                data.put("cmdValue", commandSender.getCurrent().getValue());
                notifyStatus(data);
            } else {
                notifyError(status, describe);
            }
        } else if ("action_history_data_num".equals(action)) {
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            // Each entry of history_data_count_array holds a history_data_count. An empty array
            // throws from getJSONObject(0), because there is no guard before it.
            JSONArray array = jsonObject.getJSONArray("history_data_count_array");
            // Only the first entry's count is reported, even when several ids were queried.
            JSONObject object = array.getJSONObject(0);
            int count = object.getIntValue("history_data_count");
            Map<String, Object> data = new HashMap<>();
            // The count is reported under "historyCount". The anonymous count below uses the key
            // "count".
            data.put("historyCount", count);
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_history_data".equals(action)) {
            // An empty history is answered without parsing, with the same deviceName and cmdValue
            // reply as a non-empty one.
            if (dataStr.equals("[]")) {
                Map<String, Object> data = new HashMap<>();
                data.put("deviceName", device.getName());
                data.put("cmdValue", commandSender.getCurrent().getValue());
                notifyStatus(data);
            } else {
                // The whole message is parsed as a JSON array of records, each shaped like the
                // body fat result object.
                JSONArray array = JSONObject.parseArray(dataStr);
                // Each record goes through buildWeightData as flash data before the single
                // completion status is sent.
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // An empty message text means the records carry no description, and because
                    // isFlash is true the message key is left out of each sample. The returned map
                    // is not used here.
                    this.buildWeightData(object, true, "");
                }
                Map<String, Object> data = new HashMap<>();
                data.put("deviceName", device.getName());
                data.put("cmdValue", commandSender.getCurrent().getValue());
                notifyStatus(data);
            }

        } else if ("action_delete_history_data".equals(action)) {
            // Deleting history is acknowledged with only the device name and the command value.
            Map<String, Object> data = new HashMap<>();
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_anonymous_data_num".equals(action)) {
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            // A reply without anonymous_data_count reads as 0 through getIntValue.
            int count = jsonObject.getIntValue("anonymous_data_count");
            Map<String, Object> data = new HashMap<>();
            data.put("count", count);
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        } else if ("action_anonymous_data".equals(action)) {
            JSONArray jsonArray = JSONObject.parseArray(dataStr);
            // An empty anonymous list is answered with only the empty anonymousData list, without
            // deviceName or cmdValue.
            if (jsonArray.size() == 0) {
                Map<String, Object> data = new HashMap<>();
                data.put("anonymousData", new ArrayList<>());
                notifyStatus(data);
            } else {
                List<AnonymousDataRecord> records = new ArrayList<>();
                for (int j = 0; j < jsonArray.size(); j++) {
                    AnonymousDataRecord anonymousDataRecord = new AnonymousDataRecord();
                    // Weight is kept as the string text. The getInteger reads give boxed values,
                    // while measure_time is read with getLongValue, which yields 0 when the key is
                    // absent.
                    anonymousDataRecord.dataId = jsonArray.getJSONObject(j).getString("dataID");
                    anonymousDataRecord.weight = jsonArray.getJSONObject(j).getString("weight");
                    anonymousDataRecord.userNum =
                            jsonArray.getJSONObject(j).getInteger("user_num");
                    anonymousDataRecord.gender = jsonArray.getJSONObject(j).getInteger("gender");
                    anonymousDataRecord.age = jsonArray.getJSONObject(j).getInteger("age");
                    anonymousDataRecord.height = jsonArray.getJSONObject(j).getInteger("height");
                    anonymousDataRecord.measureTime =
                            jsonArray.getJSONObject(j).getLongValue("measure_time");
                    anonymousDataRecord.rightTime =
                            jsonArray.getJSONObject(j).getInteger("right_time");
                    anonymousDataRecord.bodyBuilding =
                            jsonArray.getJSONObject(j).getInteger("body_building");
                    anonymousDataRecord.instructionType =
                            jsonArray.getJSONObject(j).getInteger("instruction_type");
                    List<AnonymousDataRecord.ImpedanceItem> impedanceItemList = new ArrayList<>();
                    // Each record's impedance array becomes a list of int values, one per entry.
                    for (int k = 0;
                         k < jsonArray.getJSONObject(j).getJSONArray("impedance").size(); k++) {
                        AnonymousDataRecord.ImpedanceItem impedanceItem =
                                new AnonymousDataRecord.ImpedanceItem(
                                        jsonArray.getJSONObject(j).getJSONArray("impedance")
                                                .getJSONObject(k)
                                                .getIntValue("impedance"));
                        impedanceItemList.add(impedanceItem);
                    }
                    // A record whose impedance array is empty gets an empty list.
                    anonymousDataRecord.impedanceList = impedanceItemList;
                    records.add(anonymousDataRecord);
                }

                Map<String, Object> data = new HashMap<>();
                // The records go out as a List of AnonymousDataRecord under "anonymousData", in
                // the device's order.
                data.put("anonymousData", records);
                data.put("deviceName", device.getName());
                data.put("cmdValue", commandSender.getCurrent().getValue());
                notifyStatus(data);
            }
        } else if ("action_delete_anonymous_data".equals(action)) {
            // The status is passed back in the data even when non-zero, unlike user deletion,
            // which turns a non-zero status into an error.
            JSONObject jsonObject = JSONObject.parseObject(dataStr);
            int status = jsonObject.getIntValue("status");
            // describe is read here but is not put into the reply.
            String describe = jsonObject.getString("describe");
            Map<String, Object> data = new HashMap<>();
            data.put("status", status);
            data.put("deviceName", device.getName());
            data.put("cmdValue", commandSender.getCurrent().getValue());
            notifyStatus(data);
        }
    }

    /**
     * This is a live measurement, so isFlash is false and the device's describe text becomes the
     * message.
     */
    public final void handleBodyFatResult(String dataStr) {
        // The fields are read from the top-level object, and only the nested object goes on to
        // buildWeightData.
        JSONObject jsonObject = JSONObject.parseObject(dataStr);
        int status = jsonObject.getInteger("status");
        // describe becomes the message key of the sample.
        String describe = jsonObject.getString("describe");
        // data_body_fat_result holds the weight and body composition keys that buildWeightData
        // looks up.
        JSONObject body_fat_result = jsonObject.getJSONObject("data_body_fat_result");
        buildWeightData(body_fat_result, false, describe);
    }

    /**
     * Turns one record into the attach map, wraps it in a SampleData for the database, hands the
     * map to the listener and returns it. Body values are copied as text through getString, and a
     * missing key becomes "-1". With filterFields set to {bmi}, for example, the map holds bmi
     * plus weight, sex, fitness, height, age, battery and the metadata keys, and vfr, protein, fat
     * and the others are absent.
     */
    public final Map<String, Object> buildWeightData(JSONObject body_fat_result, boolean isFlash,
                                                     String msg) {
        // A new map is built for each record, so the samples from a history batch do not share
        // state.
        Map<String, Object> attach = new HashMap<>();
        // A null filterFields means every optional field is produced. Otherwise only the listed
        // keys are added. Weight, sex, fitness, height and age are added regardless of the filter.
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.vfr)) {
            if (body_fat_result.containsKey("visceral_fat_grade")) {
                attach.put(WeightScaleConstants.DataKeys.vfr,
                        body_fat_result.getString("visceral_fat_grade")); //内脏脂肪等级
            } else {
                // A missing source key becomes the string "-1", so consumers always see the key
                // when it passes the filter.
                attach.put(WeightScaleConstants.DataKeys.vfr, "-1");
            }
        }
        // protein_rate follows the same rule: it is filtered, and a missing key becomes "-1".
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.proteinRate)) {
            if (body_fat_result.containsKey("protein_rate")) {
                attach.put(WeightScaleConstants.DataKeys.proteinRate,
                        body_fat_result.getString("protein_rate")); //蛋白质
            } else {
                attach.put(WeightScaleConstants.DataKeys.proteinRate, "-1");
            }
        }
        // Weight has no filter check, so it is always present, as the text from the device or
        // "-1".
        if (body_fat_result.containsKey("weight")) {
            attach.put(WeightScaleConstants.DataKeys.weight,
                    body_fat_result.getString("weight")); //体重
        } else {
            attach.put(WeightScaleConstants.DataKeys.weight, "-1");
        }
        // The bone mass value is read from the device key bone_salt_content.
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.boneMass)) {
            if (body_fat_result.containsKey("bone_salt_content")) {
                attach.put(WeightScaleConstants.DataKeys.boneMass,
                        body_fat_result.getString("bone_salt_content")); //骨量
            } else {
                attach.put(WeightScaleConstants.DataKeys.boneMass, "-1");
            }
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.bodyFatRate)) {
            // The source key is spelled body_fit_percentage. The BMR and lean mass checks below
            // depend on the same spelling.
            if (body_fat_result.containsKey("body_fit_percentage")) {
                attach.put(WeightScaleConstants.DataKeys.bodyFatRate,
                        body_fat_result.getString("body_fit_percentage")); //脂肪
            } else {
                attach.put(WeightScaleConstants.DataKeys.bodyFatRate, "-1");
            }
        }
        // The device's gender key is stored under the sex key, with no filter check.
        if (body_fat_result.containsKey("gender")) {
            attach.put(WeightScaleConstants.DataKeys.sex,
                    body_fat_result.getString("gender")); //性别
        } else {
            attach.put(WeightScaleConstants.DataKeys.sex, "-1");
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.bodyAge)) {
            // The body age value is read from the physical_age key.
            if (body_fat_result.containsKey("physical_age")) {
                attach.put(WeightScaleConstants.DataKeys.bodyAge,
                        body_fat_result.getString("physical_age")); //身体年龄
            } else {
                attach.put(WeightScaleConstants.DataKeys.bodyAge, "-1");
            }
        }
        // The device's body_building key is stored under the fitness key, with no filter check.
        if (body_fat_result.containsKey("body_building")) {
            attach.put(WeightScaleConstants.DataKeys.fitness,
                    body_fat_result.getString("body_building")); //健身模式类型
        } else {
            attach.put(WeightScaleConstants.DataKeys.fitness, "-1");
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.bodyWaterPercent)) {
            // Water percentage is read from body_water_rate and handled like the other filtered
            // fields.
            if (body_fat_result.containsKey("body_water_rate")) {
                attach.put(WeightScaleConstants.DataKeys.bodyWaterPercent,
                        body_fat_result.getString("body_water_rate")); //水分
            } else {
                attach.put(WeightScaleConstants.DataKeys.bodyWaterPercent, "-1");
            }
        }
        // Height is always present, as text, while the BMI step below reads it again as an int in
        // centimetres.
        if (body_fat_result.containsKey("height")) {
            attach.put(WeightScaleConstants.DataKeys.height,
                    body_fat_result.getString("height")); //身高
        } else {
            attach.put(WeightScaleConstants.DataKeys.height, "-1");
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.bmi)) {
            // BMI is derived from weight and height rather than taken from the scale, so it needs
            // both keys present.
            if (body_fat_result.containsKey("weight") && body_fat_result.containsKey("height")) {
                // Weight is read as a float and height as an int. For example, 70 and 175 produce
                // "22.9" through calculateBmi.
                attach.put(WeightScaleConstants.DataKeys.bmi,
                        calculateBmi(body_fat_result.getFloatValue("weight"),
                                body_fat_result.getIntValue("height")));//用自己的方法计算的Bmi
            } else {
                attach.put(WeightScaleConstants.DataKeys.bmi, "-1");
            }
        }
        if (body_fat_result.containsKey("age")) {
            // Age is always present and follows the same "-1" fallback, with no filter check.
            attach.put(WeightScaleConstants.DataKeys.age, body_fat_result.getString("age"));
        } else {
            attach.put(WeightScaleConstants.DataKeys.age, "-1");
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.muscle)) {
            // The muscle value comes from the key spelled muscle_mas.
            if (body_fat_result.containsKey("muscle_mas")) {
                attach.put(WeightScaleConstants.DataKeys.muscle,
                        body_fat_result.getString("muscle_mas")); //肌肉
            } else {
                attach.put(WeightScaleConstants.DataKeys.muscle, "-1");
            }
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.bmr)) {
            // BMR and lean mass both need weight and body fat percentage. The percentage is parsed
            // as text, so a non-numeric value throws NumberFormatException out of this method.
            if (body_fat_result.containsKey("weight") &&
                    body_fat_result.containsKey("body_fit_percentage")) {
                // The computed value is formatted text. For example, 70 kg at 20 percent body fat
                // gives "1579.6".
                attach.put(WeightScaleConstants.DataKeys.bmr,
                        calculateBmr(body_fat_result.getFloatValue("weight"),
                                body_fat_result.getString("body_fit_percentage")));//基础代谢
            } else {
                attach.put(WeightScaleConstants.DataKeys.bmr, "-1");
            }
        }
        if (filterFields == null || filterFields.contains(WeightScaleConstants.DataKeys.leanMass)) {
            if (body_fat_result.containsKey("weight") &&
                    body_fat_result.containsKey("body_fit_percentage")) {
                // This uses the same inputs as BMR. For example, 70 kg at 20 percent body fat
                // gives "56.0".
                attach.put(WeightScaleConstants.DataKeys.leanMass,
                        calculateLeanMass(body_fat_result.getFloatValue("weight"),
                                body_fat_result.getString("body_fit_percentage")));//瘦体重
            } else {
                attach.put(WeightScaleConstants.DataKeys.leanMass, "-1");
            }
        }
        // The clock is read once, so the battery check compares against a single instant.
        long currentTime = System.currentTimeMillis();
        // measure_time arrives in seconds and is scaled to milliseconds to compare with the clock.
        // Example: measure_time 1,000 s becomes 1,000,000 ms; with the clock at 2,900,000 ms,
        // 1,000,000 + 1,800,000 is below it, so the battery goes out as -1.
        long timestamp = body_fat_result.getLongValue("measure_time");
        // A record without measure_time reads as 0 and becomes 0 ms, which is far more than 30
        // minutes old, so its battery is -1. A time ahead of the clock, for example 3,000 s
        // (3,000,000 ms) against a clock at 2,900,000 ms, still gets the cached level.
        timestamp = timestamp * 1000;
        // the current battery level is only attached to measurements from the last 30 minutes
        if (timestamp == currentTime || (timestamp + 1800_000) < currentTime) {
            // Battery -1 is an int here, unlike the string "-1" used for missing body fields.
            attach.put(DataKey.battery, -1);
        } else {
            // Uses whatever level was last cached by the battery_hs or device-info messages.
            attach.put(DataKey.battery, device.getExtras().get(DataKey.battery));
        }
        // isFlash is true for records read back from device storage and false for a live result.
        // Only live results carry the message.
        attach.put(DataKey.flash, isFlash);
        // Samples are tagged with the device id and the fixed type "WeightScale".
        attach.put(DataKey.deviceId, device.getId());
        attach.put(DataKey.deviceType, "WeightScale");
        // TextUtils.isEmpty treats both null and "" as empty, so a device without a serial number
        // is tagged "N/A".
        attach.put(DataKey.deviceSN, TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn());
        // recordTime and the sample time use the same seconds-to-milliseconds conversion as the
        // battery check.
        attach.put(DataKey.recordTime, body_fat_result.getLongValue("measure_time") * 1000);
        if (!isFlash) {
            // Only live results get the message key, even when the message is empty or null.
            attach.put(WeightScaleConstants.DataKeys.message, msg);
        }

        SampleData sampleData = new SampleData();
        // deviceID and deviceId are both set to the same device id.
        sampleData.deviceID = device.getId();
        sampleData.deviceId = device.getId();
        sampleData.deviceSN = TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn();
        sampleData.deviceModel = DeviceModel.HS2S;
        // The device type is also written into the sample's own data, along with the copy already
        // in attach.
        sampleData.putData(DataKey.deviceType, "WeightScale");
        sampleData.deviceName = device.getName();
        // The sample time is the converted measure_time, the same value as recordTime, not the
        // arrival time.
        sampleData.setTime(body_fat_result.getLongValue("measure_time") * 1000);
        // The same attach map is added to the sample and then passed to the listener.
        sampleData.addExtras(attach);
        // With notifyToUpload set, only the latest sample is held and nothing is stored until
        // saveLastSample runs. Each result replaces the previous one, so of a history batch only
        // the last record would be saved. Otherwise every sample is stored as it arrives.
        if (notifyToUpload) {
            lastSample = sampleData;
        } else {
            DatabaseManager.saveVitalData(new VitalData(sampleData));
        }
        // The listener gets the attach map whichever storage path was taken.
        DeviceDataListener dataListener = this.dataListener;
        if (dataListener != null) {
            dataListener.onReceiveData(device, attach);
        }
        // handleBodyFatResult and the history loop ignore the returned map. It is the same object
        // the listener received.
        return attach;
    }

    /**
     * Saves the held sample. lastSample is not cleared afterwards, so calling this again with no
     * new result passes the same sample to saveVitalData again.
     */
    public void saveLastSample() {
        // The field is read into a local once, so the null check and the save use the same sample.
        SampleData lastSample = this.lastSample;
        if (lastSample != null) {
            DatabaseManager.saveVitalData(new VitalData(lastSample));
        }
    }

    /**
     * Turning this off affects only later results. A sample already held in lastSample stays there
     * until saveLastSample runs.
     */
    public void setNotifyToUpload(boolean flag) {
        notifyToUpload = flag;
    }

    public final String calculateBmr(float weightKg, String bodyFatRate) {
        // bodyFatRate is a percentage from 0 to 100. Example: 70 kg at "20" gives a lean mass of
        // 70 * 0.8 = 56 and a BMR of 370 + 56 * 21.6 = 1579.6, returned as "1579.6".
        float leanBodyMass = weightKg * (1 - Float.parseFloat(bodyFatRate) / 100);
        // 370 is the constant term and 21.6 the factor applied per kilogram of lean mass.
        float bmr = 370 + leanBodyMass * 21.6f;
        return formatValue(bmr);
    }

    public final String calculateLeanMass(float weightKg, String bodyFatRate) {
        // Example: 70 kg at "20" gives 56, returned as "56.0".
        float leanBodyMass = weightKg * (1 - Float.parseFloat(bodyFatRate) / 100);
        // The result is a formatted string with one fraction digit, like the BMR and BMI values.
        return formatValue(leanBodyMass);
    }

    /**
     * Always exactly one fraction digit with no grouping, so 1579.6 is never "1,579.6". The number
     * instance follows the default locale, so the decimal separator can be a comma.
     */
    public final String formatValue(Float bmr) {
        try {
            // A new NumberFormat is made on each call, so no formatter state is shared between
            // samples.
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            nf.setGroupingUsed(false);
            // The Float argument is auto-unboxed for formatting, so a null argument is caught and
            // then throws again from toString in the fallback.
            return nf.format(bmr);
        } catch (Exception e) {
            // Falls back to the plain Float text if formatting fails.
            return bmr.toString();
        }
    }

    public final String calculateBmi(float weightKg, int height) {
        // Height is in centimetres, so squaring and dividing by 10000 gives square metres.
        // Example: 175 gives 30625 / 10000 = 3.0625, and 70 kg / 3.0625 = 22.857, returned as
        // "22.9". A height of 0 divides a float by zero and yields Infinity rather than throwing.
        float heightSquared = height * height / 10000.0f;
        float bmi = weightKg / heightSquared;
        return formatValue(bmi);
    }

    @Override
    public void setUnit(int unit, Callback callback) {
        // The unit is sent unchanged. dispatchCommand converts from WeightScaleUnit by adding one
        // to the ordinal.
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The reply arrives as action_set_unit_success.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.set_scale_weightUnit)
                .param("unit", unit)
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void createOrUpdateUser(String ID, float Weight, int gender, int age, int height,
                                   int impedanceID, int bodyBuildingID, Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The keys and boxed types, a Float for weight and Integers for the rest, are what
        // onDataReceived casts back. The reply arrives as action_create_or_update_user_info.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.update_scale_userInfo)
                .param("id", ID)
                .param("weight", Weight)
                .param("gender", gender)
                .param("age", age)
                .param("height", height)
                .param("impedance", impedanceID)
                .param("bodybuilding", bodyBuildingID)
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void getOfflineDataCount(Callback callback, String... IDArray) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            // Reports onStart before onError so callers see the same start/finish sequence as for
            // a sent command.
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The varargs array is cloned, so a caller that reuses its array cannot change the queued
        // request. An empty call sends an empty array.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.read_scale_historyDataCount)
                .param("ids", IDArray.clone())
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void deleteOfflineData(String ID, Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The reply is action_delete_history_data, which carries only the device name and the
        // command value.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.delete_scale_historyData)
                .param("id", ID)
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void specifyUsers(HealthUser user, Callback callback) {
        // user is dereferenced without a check when the request is built. dispatchCommand checks
        // it for null before calling here.
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The HealthUser fields map to the keys of createOrUpdateUser: sex to gender,
        // impedanceMark to impedance and fitness to bodybuilding. The reply is
        // action_specify_users.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.measure_scale_weight)
                .param("id", user.userId)
                .param("weight", user.weight)
                .param("gender", user.sex)
                .param("age", user.age)
                .param("height", user.height)
                .param("impedance", user.impedanceMark)
                .param("bodybuilding", user.fitness)
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void restoreFactorySettings(Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The reply is action_restore_factory_settings.
        DeviceCommand command = new DeviceCommand(device, buildCommand(iHealthCommandType.reset_scale_device, 5000), callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void getUserInfo(Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The reply is action_get_user_info, which turns into a list of HealthUser.
        DeviceCommand command = new DeviceCommand(device, buildCommand(iHealthCommandType.read_scale_userInfo, 5000), callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    @Override
    public void deleteUserInfo(String userId, Callback callback) {
        Hs2sControl hs2sControl = getHs2sControl();
        if (hs2sControl == null) {
            callback.onStart();
            callback.onError(ResultEnum.iHealth_SDK_NOT_Initialize.code, ResultEnum.iHealth_SDK_NOT_Initialize.msg);
            return;
        }
        // The key here is "userId", not "id", matching the cast in onDataReceived. The reply is
        // action_delete_user_info.
        CommandRequest2 commandRequest = new CommandRequest2.CommandRequestBuilder()
                .timeout(5000L)
                .cmdType(iHealthCommandType.delete_scale_user)
                .param("userId", userId)
                .build();
        DeviceCommand command = new DeviceCommand(device, commandRequest, callback);
        command.bindSender(commandSender);
        commandSender.send(command);
    }

    /**
     * The keys must match the IDPS JSON exactly, spelling included. The values are returned and
     * also cached on the device.
     */
    public final Map<String, Object> buildDeviceInfo() {
        Hs2sControl hs2sControl = getHs2sControl();
        // The control is used without a null check. The only caller is the device-info reply
        // branch, which runs after a request that needed the control.
        JSONObject jsonObject = JSONObject.parseObject(hs2sControl.getIDPS());
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("fwVersion",
                jsonObject.getString("firmwareversion"));
        deviceInfo.put("hwVersion",
                jsonObject.getString("hardwareversion"));
        deviceInfo.put("modelNumber",
                jsonObject.getString("modenumber"));
        deviceInfo.put("sn",
                jsonObject.getString("serialnumber"));
        deviceInfo.put("manufacturer",
                jsonObject.getString("manufacture"));
        // The cached keys match the returned map's keys, so later readers of the device extras see
        // the same names.
        device.putExtraInfo("modelNumber", jsonObject.getString("modenumber"));
        device.putExtraInfo("sn", jsonObject.getString("serialnumber"));
        device.putExtraInfo("fwVersion",
                jsonObject.getString("firmwareversion"));
        device.putExtraInfo("hwVersion",
                jsonObject.getString("hardwareversion"));
        device.putExtraInfo("manufacturer",
                jsonObject.getString("manufacture"));
        return deviceInfo;
    }

    /**
     * Returns null when there is no control or it is not an Hs2sControl. Callers treat null as SDK
     * not initialized.
     */
    public final Hs2sControl getHs2sControl() {
        // The field is read once, so the null check and the type check apply to the same object.
        DeviceControl deviceControl = this.deviceControl;
        if (deviceControl == null) {
            return null;
        }
        if (deviceControl instanceof Hs2sControl) {
            return (Hs2sControl) deviceControl;
        }
        return null;
    }

    @Override
    public void notifyDeviceReady(BluetoothConnectListener connectListener) {
        // autoConnect runs with the device and connectOptions before the device is marked ready.
        autoConnect(device, connectOptions);
        // ready is already true by the time onDeviceReady runs.
        ready = true;
        LogUtils.i(LogCommon.getPrefix(device, this) + ", BluetoothConnectListener#onDeviceReady()");
        // A null listener is skipped, and the device is still marked ready.
        if (connectListener != null) {
            connectListener.onDeviceReady(device);
        }
    }

    /**
     * Maps a command type to the matching request method. An unknown type does nothing, and the
     * callback is never called.
     */
    public void dispatchCommand(VViHealthCmdInstance instance, Callback callback) {
        // Each branch sends at most one request, or reports a missing parameter through the
        // callback.
        int cmdType = instance.cmdType;
        if (cmdType == iHealthCommandType.read_scale_deviceInfo) {
            // Commands that need no parameters go straight to their request methods, which do
            // their own check for the control.
            this.readDeviceInfo(callback);
        } else if (cmdType == iHealthCommandType.read_scale_battery) {
            this.getBattery(callback);
        } else if (cmdType == iHealthCommandType.read_scale_userInfo) {
            this.getUserInfo(callback);
        } else if (cmdType == iHealthCommandType.update_scale_userInfo) {
            HealthUser healthUser = instance.user;
            if (healthUser == null) {
                // A missing user is reported through onError alone, without the onStart that the
                // missing-control path sends.
                callback.onError(ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.msg);
                return;
            }
            this.createOrUpdateUser(healthUser.userId, healthUser.weight, healthUser.sex,
                    healthUser.age, healthUser.height, healthUser.impedanceMark,
                    healthUser.fitness, callback);
        } else if (cmdType == iHealthCommandType.delete_scale_user) {
            HealthUser healthUser = instance.user;
            if (healthUser == null) {
                callback.onError(ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.msg);
                return;
            }
            this.deleteUserInfo(healthUser.userId, callback);
        } else if (cmdType == iHealthCommandType.set_scale_weightUnit) {
            WeightScaleUnit scaleUnit = instance.scaleUnit;
            if (scaleUnit == null) {
                callback.onError(ResultEnum.iHealth_SDK_MISSING_UNIT_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_UNIT_PARAMETER.msg);
                return;
            }
            // the scale numbers its units from 1
            this.setUnit(scaleUnit.ordinal() + 1, callback);
        } else if (cmdType == iHealthCommandType.measure_scale_weight) {
            HealthUser healthUser = instance.user;
            if (healthUser == null) {
                callback.onError(ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.msg);
                return;
            }
            this.specifyUsers(healthUser, callback);
        } else if (cmdType == iHealthCommandType.reset_scale_device) {
            this.restoreFactorySettings(callback);
        } else if (cmdType == iHealthCommandType.read_scale_historyDataCount) {
            HealthUser healthUser = instance.user;
            // Explicit ids take priority over the user's id. An error is reported only when both
            // are missing.
            if (healthUser == null && instance.ids == null) {
                callback.onError(ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.msg);
                return;
            }
            if (instance.ids != null) {
                // When both ids and a user are present, only the ids are queried, and the user's
                // id is ignored.
                this.getOfflineDataCount(callback, instance.ids);
                return;
            }
            if (healthUser != null) {
                this.getOfflineDataCount(callback, healthUser.userId);
                return;
            }
        } else if (cmdType == iHealthCommandType.read_scale_historyData) {
            // History reads and deletes need a user and never use instance.ids.
            HealthUser healthUser = instance.user;
            if (healthUser == null) {
                callback.onError(ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.msg);
                return;
            }
            this.getOfflineData(healthUser.userId, callback);
        } else if (cmdType == iHealthCommandType.delete_scale_historyData) {
            HealthUser healthUser = instance.user;
            if (healthUser == null) {
                callback.onError(ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.code,
                        ResultEnum.iHealth_SDK_MISSING_USER_PARAMETER.msg);
                return;
            }
            this.deleteOfflineData(healthUser.userId, callback);
        }
    }

    /**
     * The set is stored by reference, so later changes to the caller's set affect the following
     * samples. An empty set keeps only the unfiltered fields.
     */
    public void setFilterFields(Set<String> filterFields) {
        this.filterFields = filterFields;
    }

    /**
     * Only returns the stored connectListener and changes nothing on the device.
     */
    public static BluetoothConnectListener enableNotification(Hs2sDeviceMaster deviceMaster) {
        return deviceMaster.connectListener;
    }

    /**
     * Returns the same connectListener as enableNotification.
     */
    public static BluetoothConnectListener getDeviceForScanError(Hs2sDeviceMaster deviceMaster) {
        return deviceMaster.connectListener;
    }

}
