/*
 * Drives a blood pressure monitor on top of AojDeviceConnection: the public methods queue numbered
 * commands on the inherited commandScheduler, and onDeviceData turns each incoming frame type into
 * callbacks, notifyComplete or notifyError calls, device extras, or a stored reading. Command 5009
 * is the measurement; while it is the current command, the query methods refuse with error 7002,
 * and config replies are not reported. The measuring and lastMeasureTime fields are shared by the
 * start, stop, progress, result and error paths, and the "isMeasuring" changes from those paths
 * are pushed to measureCallback. Finished readings pass through saveMeasurement into the database,
 * SigDataManager and the data listener.
 */
package com.brirotro.sdk.command2;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.IDeviceData;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfig;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfigData;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfigSetting;
import com.pridevan.plugin.ble.data.bpm.AHBpmData;
import com.pridevan.plugin.ble.data.bpm.AHBpmErrorData;
import com.pridevan.plugin.ble.data.bpm.AHBpmProcessData;
import com.pridevan.plugin.ble.data.bpm.AHBpmStatus;
import com.pridevan.plugin.ble.data.bpm.AHBpmSyncResp;
import com.pridevan.plugin.ble.data.bpm.AHBpmSyncSetting;
import com.brirotro.sdk.Callback;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.bp5s.BP5SConstant;
import com.brirotro.sdk.device.sig.SigDataManager;
import com.brirotro.sdk.device.sig.bp.BleSigBPConstants;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.brirotro.sdk.utils.DateFormat;
import com.brirotro.sdk.utils.DeviceInfoGsonUtils;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.util.HashMap;
import java.util.Map;

public class AojBpDeviceMaster extends AojDeviceConnection {

    public static final String TAG = "DeviceMaster_AOJ_BP";
    /**
     * Listener for measurement state, separate from the per-command callbacks: it gets
     * "isMeasuring" maps and measurement errors, and release clears it.
     */
    public Callback measureCallback;
    /**
     * Most recent status frame; saveMeasurement takes the battery level from it, so readings saved
     * before any status arrives get battery -1.
     */
    public AHBpmStatus latestStatus;
    public boolean measuring = false;
    /**
     * Elapsed-realtime milliseconds of the last start, stop, result or error. Progress frames
     * arriving within 2000 ms of it do not set measuring back to true.
     */
    public long lastMeasureTime = 0L;

    public AojBpDeviceMaster(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
    }

    /**
     * Dispatches on the concrete frame type; any other IDeviceData is ignored.
     */
    @Override
    public void onDeviceData(IDeviceData deviceData) {
        if (deviceData instanceof AHBpmData) {
            // Stamped before saving so that trailing pressure frames right after a result do not
            // look like a new measurement.
            lastMeasureTime = SystemClock.elapsedRealtime();
            measuring = false;
            saveMeasurement((AHBpmData) deviceData);
            if (measureCallback != null) {
                HashMap<String, Object> values = new HashMap<>();
                values.put("isMeasuring", measuring);
                measureCallback.onComplete(values);
            }
            // A result frame calls notifyComplete with a null map; the values go out through
            // saveMeasurement instead.
            notifyComplete((Map) null);
        } else if (deviceData instanceof AHBpmStatus) {
            latestStatus = (AHBpmStatus) deviceData;
            // Stored as device extras, so they appear in the deviceInfo JSON that saveMeasurement
            // builds from device.getExtras().
            device.putExtraInfo("hwVersion", latestStatus.getHardwareVersion());
            device.putExtraInfo("softwareVersion", latestStatus.getSoftwareVersion());
            HashMap<String, Object> values = new HashMap<>();
            values.put("historyData2", latestStatus.getHistoryData2());
            values.put("historyData1", latestStatus.getHistoryData1());
            values.put("softwareVersion", latestStatus.getSoftwareVersion());
            values.put("hwVersion", latestStatus.getHardwareVersion());
            values.put("currentUser", latestStatus.getCurrentUser());
            // The raw battery value is a level from 0 to 3; batteryPercent converts it, e.g. level
            // 2 becomes 66.
            values.put("battery", batteryPercent(latestStatus.getBattery()));
            notifyComplete(values);
        } else if (deviceData instanceof AHBpmConfigData) {
            AHBpmConfigData data = (AHBpmConfigData) deviceData;
            HashMap<String, Object> values = new HashMap<>();
            values.put("currentUser", data.getCurrentUser());
            values.put("timeState", data.getTimeState());
            values.put("voiceState", data.isVoiceState());
            values.put("config", data.getConfig());
            values.put("resp", data.getResp());
            // Config replies are reported only when some command other than 5009 is current, so
            // they never complete a running measurement, and they are dropped when no command is
            // current.
            if (commandScheduler.current() != null && commandScheduler.current().getCode() != 5009) {
                notifyComplete(values);
            }
        } else if (deviceData instanceof AHBpmProcessData) {
            // progress data arriving more than 2s after the last result means a new measurement is running
            if (lastMeasureTime + 2000L < SystemClock.elapsedRealtime()) {
                measuring = true;
            }
            AHBpmProcessData data = (AHBpmProcessData) deviceData;
            Map<String, Object> values = new HashMap();
            values.put("pressure", data.getPressure());
            values.put("pulseState", data.getPulseState());
            // Pressure updates go to the current measure command's callback as interim values and
            // do not complete it.
            if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
                // If 5009 is current but has no callback, this call fails.
                commandScheduler.current().getCallback().onComplete(values);
            }
            if (measureCallback != null) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("isMeasuring", measuring);
                measureCallback.onComplete(temp);
            }
        } else if (deviceData instanceof AHBpmErrorData) {
            // Errors end the measurement the same way a result does: measuring is cleared and the
            // time is stamped.
            lastMeasureTime = SystemClock.elapsedRealtime();
            measuring = false;
            AHBpmErrorData data = (AHBpmErrorData) deviceData;
            if (measureCallback != null) {
                measureCallback.onError(data.getCode(), data.toString());
            }
            // The error reaches measureCallback and then notifyError.
            notifyError(data.getCode(), data.toString());
        } else if (deviceData instanceof AHBpmSyncResp) {
            AHBpmSyncResp data = (AHBpmSyncResp) deviceData;
            Map<String, Object> values = new HashMap();
            values.put("count", data.getCountOfData());
            // Only the record count is reported; the records themselves arrive later as AHBpmData
            // frames.
            notifyComplete((Map) values);
        }
    }

    /**
     * Queues command 5013 for one user number with a 5 s timeout, handled by UserInfoCommand. Only
     * the current command is checked, so a 5009 that is still waiting in the queue does not block
     * it.
     */
    public void syncUser(final int syncUserNo, Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is under measurement, please try again later.");
            return;
        }
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .putParam("user", syncUserNo)
                .setCommandId(5013).build();
        Command command = new UserInfoCommand(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    /**
     * Queues command 5011. While it is current, saveMeasurement marks each arriving reading with
     * flash true, meaning it came from device memory.
     */
    public void fetchUserHistory(final int syncUserNum, Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is under measurement, please try again later.");
            return;
        }
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .putParam("user", syncUserNum)
                .setCommandId(5011).build();
        Command command = new UserHistoryCommand(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    /**
     * Queues command 5016 with a 5 s timeout. The reply arrives as AHBpmConfigData.
     */
    public void queryConfig(Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is under measurement, please try again later.");
            return;
        }
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .setCommandId(5016).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    /**
     * Queues command 5014 with a 5 s timeout, as a plain Command.
     */
    public void queryVoiceSetting(Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is under measurement, please try again later.");
            return;
        }
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .setCommandId(5014).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    public void setMeasureCallback(Callback callback) {
        measureCallback = callback;
    }


    /**
     * Rejects a second measurement while 5009 is current. When the scheduler is idle, measuring is
     * set at once. Otherwise it becomes true later, when progress frames arrive.
     */
    public void startMeasure(Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is measuring, please try again later.");
            return;
        }
        if (commandScheduler.current() == null) {
            measuring = true;
            lastMeasureTime = SystemClock.elapsedRealtime();
            if (measureCallback != null) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("isMeasuring", measuring);
                measureCallback.onComplete(temp);
            }
        }
        // The 120 s timeout covers a whole inflation and deflation, unlike the 5 s used for
        // queries.
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(120000L)
                .setCommandId(5009).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    /**
     * Sends stop command 5010 with Immediately priority. There are two cases: measuring with no
     * command current (for example a measurement noticed only through progress frames), or a
     * running 5009. In any other state nothing is queued and the callback is never called.
     */
    public void stopMeasure(Callback callback) {
        if (measuring && commandScheduler.current() == null) {
            Command command = new Command(device, buildCommand(5010, 5000), callback);
            command.setQueue(commandScheduler);
            command.setPriority(Command.Priority.Immediately);
            commandScheduler.add(command);
            lastMeasureTime = SystemClock.elapsedRealtime();
            measuring = false;
            if (measureCallback != null) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("isMeasuring", measuring);
                measureCallback.onComplete(temp);
            }
        } else if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            // stop the running measure command as well
            Command command = new Command(device, buildCommand(5010, 5000), callback);
            command.setQueue(commandScheduler);
            command.setPriority(Command.Priority.Immediately);
            commandScheduler.add(command);
            // Stops the running 5009 after the 5010 has been queued, so its callback does not wait
            // for the 120 s timeout.
            commandScheduler.current().stop();
            lastMeasureTime = SystemClock.elapsedRealtime();
            measuring = false;
            if (measureCallback != null) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("isMeasuring", measuring);
                measureCallback.onComplete(temp);
            }
        }
    }

    /**
     * Queues command 5015 with a 5 s timeout. notifyDeviceReady calls this on each ready event.
     */
    public void queryTime(Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is under measurement, please try again later.");
            return;
        }
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .setCommandId(5015).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    public boolean isMeasuring() {
        return measuring;
    }

    /**
     * Asks the device to push its status; the answer is handled as an AHBpmStatus frame.
     */
    public void requestStatusSync() {
        pushSyncSetting(new AHBpmConfigSetting(AHBpmConfig.StatusSync));
    }

    /**
     * Queues command 5012 as a plain Command, unlike syncUser, which uses UserInfoCommand.
     */
    public void fetchUserInfo(final int userNo, Callback callback) {
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5009) {
            callback.onError(7002, "The device is under measurement, please try again later.");
            return;
        }
        CommandRequest2 request = new CommandRequest2.Builder()
                .setTimeout(5000L)
                .putParam("user", userNo)
                .setCommandId(5012).build();
        Command command = new Command(device, request, callback);
        command.setQueue(commandScheduler);
        commandScheduler.add(command);
    }

    @Override
    public void notifyDeviceReady(BluetoothConnectListener listener) {
        super.notifyDeviceReady(listener);
        // The empty callback means nothing observes the result of this time query.
        queryTime(new Callback() {
        });
    }

    @Override
    public void saveDeviceInfo(String code, BTDeviceInfo data) {
        super.saveDeviceInfo(code, data);
        // Requesting a status right after device info is saved fills latestStatus, battery and the
        // version extras.
        pushSyncSetting(new AHBpmConfigSetting(AHBpmConfig.StatusSync));
    }

    /**
     * Builds one SampleData from a result frame, saves it to the database first, then logs it and
     * hands the same map to SigDataManager and the data listener.
     */
    public final void saveMeasurement(AHBpmData bpmData) {
        long now = System.currentTimeMillis();
        SampleData data;
        data = new SampleData();
        data.deviceID = device.getId();
        data.deviceId = device.getId();
        data.deviceModel = DeviceModel.AOJ_BP;
        data.putData(DataType.DataKey.deviceType, getDeviceKey());
        data.deviceName = device.getName();
        // Falls back to the receive time if the device timestamp fails to parse.
        long time = System.currentTimeMillis();

        // records delivered while the history command runs come from the device memory
        if (commandScheduler.current() != null && commandScheduler.current().getCode() == 5011) {
            data.putData(DataType.DataKey.flash, true);
        } else {
            data.putData(DataType.DataKey.flash, false);
        }
        try {
            time = DateFormat.parse(bpmData.getMeasureTime(), "yyyy-MM-dd HH:mm:ss");
            // Battery is attached only when the reading is from the last 30 minutes, because
            // latestStatus shows the current battery. A reading from 10 minutes ago with status
            // level 3 gets 100; one from 40 minutes ago gets -1. A timestamp equal to now also
            // gets -1, and future timestamps pass the check.
            if (time != now && time + 30 * 60 * 1000 >= now) {
                if (latestStatus != null) {
                    data.putData(DataType.DataKey.battery, batteryPercent(latestStatus.getBattery()));
                } else {
                    data.putData(DataType.DataKey.battery, -1);
                }
            } else {
                data.putData(DataType.DataKey.battery, -1);
            }
        } catch (Exception e) {
            data.putData(DataType.DataKey.battery, -1);
        }
        // Names starting with BP_AOJ-33B are stored with user 0; all other names keep the user
        // number from the frame.
        if (device.getName().startsWith("BP_AOJ-33B")) {
            data.putData(BleSigBPConstants.DataKeys.productType, "AOJ_BP_33B");
            data.putData(BleSigBPConstants.DataKeys.userId, 0);
        } else {
            data.putData(BleSigBPConstants.DataKeys.productType, "AOJ_BP_30B");
            data.putData(BleSigBPConstants.DataKeys.userId, bpmData.getUserNumber());
        }

        data.putData(BleSigBPConstants.DataKeys.unit, "mmHg");
        data.putData(BleSigBPConstants.DataKeys.sys, bpmData.getSystolic());
        data.putData(BleSigBPConstants.DataKeys.dia, bpmData.getDiastolic());
        data.putData(BleSigBPConstants.DataKeys.heartRate, bpmData.getPulse());
        data.putData(DataType.DataKey.deviceInfo, DeviceInfoGsonUtils.filterMapToJson(device.getExtras()));
        data.setTime(time);
        data.putData(BP5SConstant.DataKeys.arrhythmia, bpmData.isIrregularPulse());

        // An empty serial number is stored as "N/A".
        data.deviceSN = TextUtils.isEmpty(device.getSn()) ? "N/A" : device.getSn();
        data.putData(DataType.DataKey.time, time);
        data.putData(DataType.DataKey.receiveTime, now);
        DatabaseManager.saveVitalData(new VitalData(data));
        Map map = new HashMap<String, SampleData>();
        map.put("data", data);
        LogUtils.v(TAG, LogCommon.getPrefix(device, this) + ", " + GSON.toJson(map));
        SigDataManager.getInstance().notifySigBPData(map);
        if (dataListener != null) {
            dataListener.onReceiveData(device, map);
        }
    }

    public void syncUsers(int number) {
        // The constructor argument 1 is passed through unchanged.
        AHBpmSyncSetting mSyncSetting = new AHBpmSyncSetting(1);
        // 0 means sync all users; any other number selects that one user.
        if (number == 0) {
            mSyncSetting.setSyncAll(true);
        } else {
            mSyncSetting.setUserNum(number);
        }
        pushSyncSetting(mSyncSetting);
    }

    /**
     * Builds a request with no parameters; stopMeasure uses it for 5010.
     */
    public final CommandRequest2 buildCommand(int cmd, int timeout) {
        return new CommandRequest2.Builder()
                .setTimeout(timeout)
                .setCommandId(cmd).build();
    }

    @Override
    public void release() {
        // The callback is cleared first so frames handled during base teardown are not reported to
        // it.
        measureCallback = null;
        super.release();
    }

    /**
     * Maps battery levels 0, 1, 2 and 3 to 0, 33, 66 and 100 percent; any other value, such as 4
     * or -1, gives -1.
     */
    public final int batteryPercent(int battery) {
        if (battery == 0) {
            return 0;
        } else if (battery == 1) {
            return 33;
        } else if (battery == 2) {
            return 66;
        } else if (battery == 3) {
            return 100;
        }
        return -1;
    }
}
