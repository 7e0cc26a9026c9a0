/*
 * Drives a Bluetooth connection to one device through the AHDevicePlugin singleton.
 * connectWithOptions registers a BTDeviceInfo built from the Device, starts the plugin's
 * auto-connect with syncingListener, and arms a timeout on mainHandler. syncingListener turns
 * plugin state changes into this class's connect callbacks and forwards device info and data.
 * Commands queue through onDataReceived into commandScheduler, and handleRequest maps command ids
 * onto plugin settings. pushSetting2 and the 5001 case report the outcome to the scheduler's
 * current command through notifyComplete or notifyError, while pushSyncSetting only logs. release
 * undoes connectWithOptions and empties the scheduler.
 */
package com.brirotro.sdk.command2;

import android.content.Context;

import com.pridevan.plugin.ble.AHDevicePlugin;
import com.pridevan.plugin.ble.OnSettingListener;
import com.pridevan.plugin.ble.OnSyncingListener;
import com.pridevan.plugin.ble.data.BTConnectState;
import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.BTDeviceSyncSetting;
import com.pridevan.plugin.ble.data.BTDeviceType;
import com.pridevan.plugin.ble.data.BTManagerStatus;
import com.pridevan.plugin.ble.data.IDeviceData;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfig;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfigSetting;
import com.pridevan.plugin.ble.data.bpm.AHBpmRemoveSetting;
import com.pridevan.plugin.ble.data.bpm.AHBpmSyncSetting;
import com.pridevan.plugin.ble.data.po.AHSpO2Alarm;
import com.pridevan.plugin.ble.data.po.AHSpO2AlarmSetting;
import com.pridevan.plugin.ble.data.temp.AHTempCmd;
import com.pridevan.plugin.ble.data.temp.AHTempMode;
import com.pridevan.plugin.ble.data.temp.AHTempSetting;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.BleScanner;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.bp5s.ResultEnum;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.utils.GSON;
import com.brirotro.sdk.utils.LogCommon;

import java.util.Map;

public class AojDeviceConnection extends DeviceConnection {

    public static final String LOG_TAG = "DeviceMaster_AOJ";
    /**
     * Filled by saveDeviceInfo when the plugin reports device info; connectWithOptions builds a
     * separate local of the same name and does not touch this field.
     */
    public BTDeviceInfo deviceInfo;

    /**
     * Null until the first connectWithOptions; onConnected and release remove it from mainHandler,
     * and only the latest one is ever pending.
     */
    public Runnable connectTimeoutTask;

    /**
     * Only onConnectStart (1) and onConnected (2) write it here; volatile makes a write from a
     * plugin callback visible to readers on other threads.
     */
    public volatile int connectState = 0;  // 0 : disconnected; 1 : connecting; 2: connected
    /**
     * Passed to onDisconnected when the plugin reports Disconnect, so it can tell a
     * disconnect started by cancelConnect from any other.
     */
    public boolean disconnecting = false;    // 正在断开蓝牙

    public AojDeviceConnection(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
    }

    @Override
    public void onStart(String address) {
        // The listener is null until connectWithOptions stores it, so a call before that does
        // nothing.
        if (connectListener != null) {
            connectListener.onStart(device);
        }
    }

    @Override
    public void onConnected(String address) {
        //停掉超时的runnable
        mainHandler.removeCallbacks(connectTimeoutTask);
        // Clearing disconnecting here means a later plugin Disconnect is reported to
        // onDisconnected with false unless cancelConnect runs again.
        connectState = 2;
        disconnecting = false;
        // Refreshes this Device from the scanner's record for the same address; if the scanner
        // never saw it, the stored info is kept unchanged.
        Device d = BleScanner.getInstance().findDevice(address);
        if (d != null) {
            updateDeviceInfo(d);
        }

        LogUtils.i(LogCommon.getPrefix(device, this) + ", BluetoothConnectListener#onConnected(" + address + ")");
        if (null != connectListener) {
            connectListener.onConnected(device);
        }

        // onServiceReady follows onConnected immediately; this class runs no separate service
        // discovery step between them.
        if (null != connectListener) {
            connectListener.onServiceReady(device);
        }
    }

    /**
     * True only when the plugin manager is Syncing and this device's id reports ConnectSuccess;
     * connectWithOptions uses it to ignore a connect request for a device that is already
     * connected.
     */
    public final boolean isSyncing() {
        BTManagerStatus status = AHDevicePlugin.getInstance().getManagerStatus();
        BTConnectState state = AHDevicePlugin.getInstance().checkConnectState(device.getId());
        return status == BTManagerStatus.Syncing && state == BTConnectState.ConnectSuccess;
    }

    /**
     * Builds the key from the name's first two dash-separated parts, cutting the second at its
     * first underscore; for a name "AB-12_X" the result is "AB_12". A name with no dash throws on
     * index 1 and a null name throws too; both fall back to the model's enum name.
     */
    public String getDeviceKey() {
        try {
            return device.getName().split("-")[0] + "_" + device.getName().split("-")[1].split("_")[0];
        } catch (Exception e) {
            return device.getModel().name();
        }
    }

    private static void setListenerOn(AojDeviceConnection connection, BluetoothConnectListener connectListener) {
        connection.notifyDeviceReady(connectListener);
    }

    @Override
    public void cancelConnect() {
        disconnecting = true;
        super.cancelConnect();
        release();
    }

    /**
     * Passed to startAutoConnect in connectWithOptions; every callback refers to this connection's
     * device rather than the address argument the plugin supplies.
     */
    public OnSyncingListener syncingListener = new OnSyncingListener() {

        @Override
        public void onDeviceInfoUpdate(String broadcastId, BTDeviceInfo lsDevice) {
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", onDeviceInfoUpdate, broadcastId=" + broadcastId + ", BTDeviceInfo = " + lsDevice.toString());
            saveDeviceInfo(broadcastId, lsDevice);
        }

        @Override
        public void onDeviceDataUpdate(String devMac, IDeviceData data) {
            LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", onDeviceInfoUpdate, devMac=" + devMac + ", IDeviceData = " + data.toString());
            // onDeviceData is an empty hook in this class, so data reaches no one unless a
            // subclass overrides it.
            onDeviceData(data);
        }

        @Override
        public void onStateChanged(String devMac, BTConnectState state) {
            // GattConnected is treated as connected, which cancels the timeout; the later
            // ConnectSuccess only triggers notifyDeviceReady with the current listener.
            if (state == BTConnectState.Connecting) {
                onConnectStart(device.getId());
            } else if (state == BTConnectState.GattConnected) {
                onConnected(device.getId());
            } else if (state == BTConnectState.ConnectSuccess) {
                setListenerOn(AojDeviceConnection.this, connectListener);
            } else if (state == BTConnectState.ConnectFailure) {
                BluetoothConnectListener listener = connectListener;
                // Failure goes straight to the listener with the AOJ failure code; no release is
                // done here, so the plugin stays in auto-connect.
                listener.onError(device, ResultEnum.AOJ_CONNECT_FAILURE.code, ResultEnum.AOJ_CONNECT_FAILURE.msg);
            } else if (state == BTConnectState.Disconnect) {
                // The disconnecting flag tells onDisconnected whether cancelConnect started this
                // disconnect.
                onDisconnected(device.getId(), disconnecting);
            } else if (state == BTConnectState.RequestDisconnect) {
                onDisconnecting(device.getId(), true);
            }
        }

    };

    /**
     * Built with this connection during field initialization, before the constructor body runs, so
     * it exists as soon as the object does.
     */
    public CommandScheduler commandScheduler = new CommandScheduler(this);

    /**
     * The command is bound to this scheduler before scheduling so it can reach the scheduler while
     * running.
     */
    public void onDataReceived(Command command) {
        command.setScheduler(commandScheduler);
        commandScheduler.schedule(command);
    }


    /**
     * Results are only logged; the current command is not notified here, so a command sent this
     * way must be finished by some later notifyComplete or notifyError call.
     */
    public void pushSyncSetting(BTDeviceSyncSetting syncSetting) {
        AHDevicePlugin.getInstance().pushSetting(device.getId(), syncSetting, new OnSettingListener() {
                    @Override
                    public void onDataUpdate(Object data) {
                        super.onDataUpdate(data);
                        LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push setting onDataUpdate, " + GSON.toJson(data));
                    }

                    @Override
                    public void onSuccess(String devId) {
                        super.onSuccess(devId);
                        LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push " + syncSetting.toString() + " setting success, device id: " + devId);
                    }

                    @Override
                    public void onFailure(int error) {
                        super.onFailure(error);
                        LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push " + syncSetting.toString() + " setting error: " + error);
                    }

                    @Override
                    public void onProgressUpdate(String devId, int progress) {
                        super.onProgressUpdate(devId, progress);
                        LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push setting onProgressUpdate, " + devId + "   , " + progress);

                    }

                    @Override
                    public void onStateChanged(String devId, int state, int progress) {
                        super.onStateChanged(devId, state, progress);
                        LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push setting onStateChanged, " + devId + "   , " + state + "  , " + progress);
                    }
                }
        );
    }

    /**
     * Success completes the scheduler's current command with a null result and failure passes the
     * plugin error code to it; progress and state updates are left to the base listener.
     */
    public void pushSetting2(BTDeviceSyncSetting setting) {
        AHDevicePlugin.getInstance().pushSetting(device.getId(), setting, new OnSettingListener() {
                    @Override
                    public void onSuccess(String devId) {
                        super.onSuccess(devId);
                        LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push " + setting.toString() + " setting success, device id: " + devId);
                        notifyComplete((Map) null);
                    }

                    @Override
                    public void onFailure(int error) {
                        super.onFailure(error);
                        LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push " + setting.toString() + " setting error: " + error);
                        notifyError(error, "aoj error code = " + error);
                    }

                }
        );
    }

    /**
     * Maps command ids 5001 to 5016 onto plugin settings; any other id does nothing. For 5001,
     * success completes the current command and failure passes the plugin error code to it.
     */
    public void handleRequest(CommandRequest2 request) {
        switch (request.getCommandId()) {
            case 5001:
                // Same success and failure handling as pushSetting2, written inline for the
                // new-data sync setting.
                final AHTempSetting tempSetting = new AHTempSetting(AHTempCmd.NewSyncData);
                AHDevicePlugin.getInstance().pushSetting(device.getId(), tempSetting, new OnSettingListener() {
                    @Override
                    public void onSuccess(String devId) {
                        super.onSuccess(devId);
                        LogUtils.i(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push " + tempSetting.toString() + " setting success, device id: " + devId);
                        notifyComplete((Map) null);
                    }

                    @Override
                    public void onFailure(int error) {
                        super.onFailure(error);
                        LogUtils.e(LOG_TAG, LogCommon.getPrefix(device, AojDeviceConnection.this) + ", push " + tempSetting.toString() + " setting error: " + error);
                        notifyError(error, "aoj error code = " + error);
                    }
                });
                break;
            case 5002:
                AHTempSetting setting = new AHTempSetting(AHTempCmd.ClearData);
                pushSetting2(setting);
                break;
            case 5003:
                AHTempSetting queryStatusSetting = new AHTempSetting(AHTempCmd.QueryStatus);
                pushSyncSetting(queryStatusSetting);
                break;
            case 5004:
                AHTempSetting modeSetting = new AHTempSetting(AHTempCmd.ConfigMode);
                // The "mode" parameter must hold an AHTempMode; another type throws
                // ClassCastException before anything is pushed.
                AHTempMode mode = (AHTempMode) request.params.get("mode");
                modeSetting.setMode(mode);
                pushSetting2(modeSetting);
                break;
            case 5005:
                AHTempSetting syncTimeSetting = new AHTempSetting(AHTempCmd.NewSyncTime);
                pushSetting2(syncTimeSetting);
                break;
            case 5006:
                AHTempSetting startMeasuringSetting = new AHTempSetting(AHTempCmd.NewStartMeasuring);
                pushSyncSetting(startMeasuringSetting);
                break;
            case 5007:
                AHSpO2AlarmSetting spO2AlarmSetting = new AHSpO2AlarmSetting();
                pushSyncSetting(spO2AlarmSetting);
                break;
            case 5008:
                AHSpO2Alarm alarm = new AHSpO2Alarm();
                // Each limit must be an Integer in params; the maximum SpO2 is fixed at 100 and
                // only the other three limits come from the request.
                alarm.setMaxPulseRate((Integer) request.params.get("maxPulseRate"));
                alarm.setMaxSpo2(100);
                alarm.setMinPulseRate((Integer) request.params.get("minPulseRate"));
                alarm.setMinSpo2((Integer) request.params.get("minSpo2"));

                AHSpO2AlarmSetting alarmLimitSetting = new AHSpO2AlarmSetting(alarm);
                pushSetting2(alarmLimitSetting);
                break;
            case 5009:
                AHBpmConfigSetting startBpmSetting = new AHBpmConfigSetting(AHBpmConfig.StartMeasuring);
                pushSyncSetting(startBpmSetting);
                break;
            case 5010:
                AHBpmConfigSetting stopBpmSetting = new AHBpmConfigSetting(AHBpmConfig.StopMeasuring);
                pushSetting2(stopBpmSetting);
                break;
            case 5011:
                AHBpmSyncSetting bpmSyncSetting = new AHBpmSyncSetting(1);
                // A user of 0 selects all users and any other value picks that user, so user 2
                // sends setUserNum(2); a missing "user" entry throws NullPointerException on
                // unboxing.
                if (((Integer) request.params.get("user")) == 0) {
                    bpmSyncSetting.setSyncAll(true);
                } else {
                    bpmSyncSetting.setUserNum(((Integer) request.params.get("user")));
                }
                pushSyncSetting(bpmSyncSetting);
                break;
            case 5012:
                AHBpmRemoveSetting bpmRemoveSetting = new AHBpmRemoveSetting(1);
                // Same user rule as 5011: 0 removes records of all users, otherwise only the given
                // user's.
                if (((Integer) request.params.get("user")) == 0) {
                    bpmRemoveSetting.setRemoveAll(true);
                } else {
                    bpmRemoveSetting.setUserNum(((Integer) request.params.get("user")));
                }
                pushSetting2(bpmRemoveSetting);
                break;
            case 5013:
                // The "user" parameter is passed to the config constructor as the user to switch
                // to.
                AHBpmConfigSetting switchUserSetting = new AHBpmConfigSetting(AHBpmConfig.SwitchUser, (Integer) request.params.get("user"));
                pushSyncSetting(switchUserSetting);
                break;
            case 5014:
                AHBpmConfigSetting statusSyncSetting = new AHBpmConfigSetting(AHBpmConfig.StatusSync);
                pushSyncSetting(statusSyncSetting);
                break;
            case 5015:
                AHBpmConfigSetting timeSyncSetting = new AHBpmConfigSetting(AHBpmConfig.TimeSync);
                pushSetting2(timeSyncSetting);
                break;
            case 5016:
                AHBpmConfigSetting powerOffSetting = new AHBpmConfigSetting(AHBpmConfig.PowerOff);
                pushSetting2(powerOffSetting);
                break;
            default:
                break;
        }
    }

    /**
     * Empty in this class; receives every IDeviceData the plugin delivers for this device.
     */
    public void onDeviceData(IDeviceData data) {

    }

    /**
     * Goes only to the command the scheduler is running now; with no current command the result is
     * dropped.
     */
    public void notifyComplete(Map<String, Object> ret) {
        if (commandScheduler.getCurrentCommand() != null) {
            commandScheduler.getCurrentCommand().onReceive(ret);
        }
    }

    public void notifyError(int code, String msg) {
        if (commandScheduler.getCurrentCommand() != null) {
            commandScheduler.getCurrentCommand().onError(code, msg);
        }
    }

    @Override
    public void onConnectStart(String address) {
        // Marks connecting before notifying the listener, so connectState already reads 1 when
        // onConnecting runs.
        connectState = 1;
        LogUtils.i(LogCommon.getPrefix(device, this) + ", BluetoothConnectListener#onConnecting(" + address + ")");
        if (null != connectListener) {
            connectListener.onConnecting(device);
        }
    }

    public void saveDeviceInfo(String mac, BTDeviceInfo info) {
        // Copies five plugin fields into the device's extras under fixed keys, then keeps the
        // whole info object.
        device.putExtraInfo("sn", info.getDeviceSn());
        device.putExtraInfo("fwVersion", info.getFirmwareVersion());
        device.putExtraInfo("hwVersion", info.getHardwareVersion());
        device.putExtraInfo("softwareVersion", info.getSoftwareVersion());
        device.putExtraInfo("manufacturer", info.getManufactureData());
        deviceInfo = info;
    }


    @Override
    public void connectWithOptions(final BleConnectOptions connectOptions, final BluetoothConnectListener connectListener) {
        // Returns without storing the new listener or options, so the caller gets no callback at
        // all.
        if (isSyncing()) {
            return;
        }
        this.connectOptions = connectOptions;
        this.connectListener = connectListener;

        // onStart fires before the plugin check below, so a listener may see onStart followed
        // directly by onError.
        onStart(device.getId());
        BTDeviceInfo deviceInfo = new BTDeviceInfo();
        deviceInfo.setMacAddress(device.getId());
        deviceInfo.setDeviceName(device.getName());
        // AOJ_O2, AOJ_BP and AOJ_TEMP map to oximeter, blood pressure meter and thermometer; any
        // other model leaves the device type unset.
        if (device.getModel() == DeviceModel.AOJ_O2) {
            deviceInfo.setDeviceType(BTDeviceType.Oximeter.getValue());
        } else if (device.getModel() == DeviceModel.AOJ_BP) {
            deviceInfo.setDeviceType(BTDeviceType.BloodPressureMeter.getValue());
        } else if (device.getModel() == DeviceModel.AOJ_TEMP) {
            deviceInfo.setDeviceType(BTDeviceType.Thermometer.getValue());
        }

        // Reached when the plugin is syncing but not with this device connected; the request is
        // rejected without adding the device.
        if (AHDevicePlugin.getInstance().getManagerStatus() == BTManagerStatus.Syncing) {
            if (null != connectListener) {
                connectListener.onError(device, ResultEnum.AOJ_CONNECT_FAILURE.code, ResultEnum.AOJ_CONNECT_FAILURE.msg);
            }
            return;
        }
        // The device must be added before auto-connect starts so the plugin has it to connect to.
        AHDevicePlugin.getInstance().addDevice(deviceInfo);
        AHDevicePlugin.getInstance().startAutoConnect(syncingListener);

        // Removes any earlier timeout so only one can fire.
        if (null != connectTimeoutTask) {
            mainHandler.removeCallbacks(connectTimeoutTask);
        }

        connectTimeoutTask = new Runnable() {
            @Override
            public void run() {
                // On timeout the failure is reported with the timeout code, then release stops
                // auto-connect and removes the device.
                onConnectFailed(device.getId(), BleCode.BLUETOOTH_CONNECT_TIMEOUT, "connect timeout");
                release();
            }
        };
        // The delay is the options' connect timeout in milliseconds, as postDelayed takes it.
        mainHandler.postDelayed(connectTimeoutTask, connectOptions.getConnectTimeout());
    }

    @Override
    public void release() {
        // Stops auto-connect before removing the device, cancels the timeout, then clears queued
        // commands and stops the scheduler before the base release.
        AHDevicePlugin.getInstance().stopAutoConnect();
        AHDevicePlugin.getInstance().removeDevice(device.getId());
        mainHandler.removeCallbacks(connectTimeoutTask);
        //remove all commands
        commandScheduler.clear();
        commandScheduler.stop();
        super.release();
    }
}
