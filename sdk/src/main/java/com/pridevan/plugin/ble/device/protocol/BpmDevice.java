/*
 * Drives a device whose AOJ-service notifications parse into AHBpm measurement, status and config
 * data, through a five-step connect sequence. onConnected builds the queue and runs its head. Read
 * and enable completions advance the sequence, while the time-sync and status steps are writes
 * whose completion posts a BpmStateTask 800 ms later to continue. Status packets set currentUser,
 * which is stamped onto new measurements that lack a user number. Each measurement result is
 * answered with a Response command before the data is forwarded, and setting pushes are accepted
 * only once the sequence is idle.
 */
package com.pridevan.plugin.ble.device.protocol;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pridevan.plugin.ble.data.BTConnectState;
import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.BTErrorCode;
import com.pridevan.plugin.ble.data.IDeviceData;
import com.pridevan.plugin.ble.data.bpm.AHBpmCmd;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfig;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfigData;
import com.pridevan.plugin.ble.data.bpm.AHBpmConfigSetting;
import com.pridevan.plugin.ble.data.bpm.AHBpmData;
import com.pridevan.plugin.ble.data.bpm.AHBpmStatus;
import com.pridevan.plugin.ble.device.core.ActionItem;
import com.pridevan.plugin.ble.device.core.BaseDevice;
import com.pridevan.plugin.ble.device.core.DeviceAction;
import com.pridevan.plugin.ble.device.core.GattUuids;
import com.pridevan.plugin.ble.device.logic.push.SettingMessage;
import com.pridevan.plugin.ble.link.log.GeneralLogInfo;
import com.pridevan.plugin.ble.link.log.LogLevel;
import com.pridevan.plugin.ble.link.gatt.CharacteristicState;
import com.pridevan.plugin.ble.link.gatt.ConnectStateConverter;
import com.pridevan.plugin.ble.link.gatt.DisconnectInfo;
import com.pridevan.plugin.ble.link.gatt.GattConnection;
import com.pridevan.plugin.ble.link.gatt.GattConnectionKey;
import com.pridevan.plugin.ble.link.gatt.GattManager;
import com.pridevan.plugin.ble.link.gatt.GattTimeout;
import com.pridevan.plugin.ble.link.gatt.GattWriteResult;
import com.pridevan.plugin.ble.utils.HexUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

public class BpmDevice extends BaseDevice {
    /**
     * Pending push keys keyed by two-digit uppercase hex command code (cmd 10 gives "0A");
     * recreated on every connection.
     */
    private Map<String, String> pendingKeys;
    /**
     * Epoch seconds taken at init by integer division of the millisecond clock (5,999 ms gives 5).
     * Only measurements stamped later than this can receive currentUser.
     */
    private long startUtc;
    /**
     * User reported by the latest status notification; it is 0 until one arrives and is not reset
     * on reconnect.
     */
    private int currentUser;

    public BpmDevice(String macAddress) {

        super(macAddress);
    }

    /**
     * Queued order: read info, enable notifications, write UTC time, request status, then idle.
     * The time sync is written before the status request.
     */
    private Queue<ActionItem> createActionQueue() {
        ActionItem READ_DEVICE_INFO = new ActionItem(DeviceAction.READ_DEVICE_INFO);
        ActionItem ENABLE_CHARACTERISTIC = new ActionItem(DeviceAction.ENABLE_CHARACTERISTIC);
        ActionItem GET_STATUS = new ActionItem(DeviceAction.GET_STATUS);
        ActionItem WRITE_UTC_TIME = new ActionItem(DeviceAction.WRITE_UTC_TIME);
        ActionItem WFD_ACTION = new ActionItem(DeviceAction.WAITING_FOR_DISCONNECT);
        Queue<ActionItem> queue = new LinkedList<>();
        queue.add(READ_DEVICE_INFO);
        queue.add(ENABLE_CHARACTERISTIC);
        //开启实时数据后，获取状态，对时
        queue.add(WRITE_UTC_TIME);
        queue.add(GET_STATUS);
        queue.add(WFD_ACTION);
        return queue;
    }

    @Override
    public String getWriteCharacteristicStatus() {
        return null;
    }

    @Override
    public void init(Context context, Handler workerHandler, GattManager mBluetoothGattManager) {
        super.init(context, workerHandler, mBluetoothGattManager);
        // Set per init, not per connection, so all connections made after one init share the same
        // cut-off.
        startUtc = System.currentTimeMillis() / 1000L;
    }

    @Override
    public void onCancel(int reason) {

        super.onCancel(reason);
    }

    /**
     * Clears the notification flag and pending keys for this link, then runs only the head of a
     * fresh queue; later steps come from nextAction().
     */
    @Override
    public void onConnected(GattConnectionKey key, GattConnection gatt, int status) {
        super.onConnected(key, gatt, status);
        BTDeviceInfo mDeviceInfo = (BTDeviceInfo) key.getDeviceInfo();
        this.mDeviceInfo = mDeviceInfo;
        //初始化为false
        mEnableCharacteristicFlag = false;
        pendingKeys = new ConcurrentSkipListMap<>();
        // 控制Actions
        mQueue = createActionQueue();
        mActionItem = mQueue.remove();
        mAction = mActionItem.getAction();
        //发起执行流程
        handleAction(mAction);
    }

    @Override
    public void onDisconnect(DisconnectInfo disconnectInfo) {

        super.onDisconnect(disconnectInfo);
    }

    /**
     * As with the read step, reaching the end of the enable step advances the sequence. The idle
     * check is a separate if and sees mAction after that advance. DisableDone confirms a pending
     * DisableCharacteristic key in any action, while EnableDone confirms only while idle.
     */
    @Override
    public void postCharacteristicActionStateChange(CharacteristicState state, UUID serviceUUID, UUID uuid) {
        if (CharacteristicState.ReadDone == state) {
            if (mAction == DeviceAction.READ_DEVICE_INFO) {
                handleAction(nextAction());
            }
            callbackDeviceData(mDeviceInfo);
        } else if (CharacteristicState.EnableDone == state) {
            mEnableCharacteristicFlag = true;
            if (mAction == DeviceAction.ENABLE_CHARACTERISTIC) {
                handleAction(nextAction());
            }
            if (mAction == DeviceAction.WAITING_FOR_DISCONNECT) {
                confirmPush(CharacteristicState.EnableCharacteristic.getCode(), true);
            }
        } else if (CharacteristicState.DisableDone == state) {
            mEnableCharacteristicFlag = false;
            confirmPush(CharacteristicState.DisableCharacteristic.getCode(), true);
        }
    }

    @Override
    public void postCharacteristicChange(UUID serviceUUID, UUID uuid, byte[] values) {
        AojPacket packet = new AojPacket(values);
        // Packets that fail to parse are logged as hex of their raw bytes and dropped.
        if (packet.getData() == null) {
            String message = "failed to parse bpm packet,undefined=" + HexUtils.toHexString(packet.getRawBytes());
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
            return;
        }
        IDeviceData deviceData = packet.getData();
        // A measurement result is acknowledged by writing a Response config command under that
        // setting's own message key. Its write outcome is then reported through
        // postCharacteristicWrite.
        if (deviceData.getCmd() == AHBpmCmd.MeasurementResults.getValue()) {
            AHBpmConfigSetting bpmConfigSetting = new AHBpmConfigSetting(AHBpmConfig.Response);
            writeCommand(bpmConfigSetting.getCmd(), bpmConfigSetting.encodeCmdBytes(), bpmConfigSetting.getMsgKey());
            if (deviceData instanceof AHBpmData) {
                AHBpmData dataItem = (AHBpmData) deviceData;
                String message = String.format("#Data.User=%d,Utc=%d,Time=%d",
                        dataItem.getUserNumber(), dataItem.getUtc(), startUtc);
                GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
                printLogMessage(logInfo);
                // Fills in the user only for newer readings that came with user 0: for startUtc
                // 100, utc 150, user 0 and currentUser 2, the user becomes 2, while a reading at
                // utc 90 keeps 0.
                if (dataItem.getUtc() > startUtc && dataItem.getUserNumber() == 0) {
                    dataItem.setUserNumber(currentUser);
                }
            }
        }
        if (deviceData instanceof AHBpmConfigData) {
            AHBpmConfigData configData = (AHBpmConfigData) deviceData;
        } else if (deviceData instanceof AHBpmStatus) {
            // A status packet must arrive before a measurement for that measurement to pick up
            // this user.
            AHBpmStatus status = (AHBpmStatus) deviceData;
            currentUser = status.getCurrentUser();
            String message = "#Device.User=" + currentUser + "; Mac=" + mDeviceAddress;
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
        }
        // Every parsed packet is forwarded, status and config data included.
        callbackDeviceData(deviceData);
    }

    @Override
    public boolean checkFileDataPrintPermission(UUID serviceUUID, int index, byte[] bytes) {
        return true;
    }

    /**
     * Serial number reads are skipped; other device information values update mDeviceInfo. The
     * next GATT event always starts afterward.
     */
    @Override
    public void postCharacteristicRead(UUID serviceUUID, UUID uuid, byte[] values) {
        //处理读
        if (GattUuids.DEVICEINFO_SERVICE_UUID.equals(serviceUUID)) {
            if (uuid != null && !uuid.equals(GattUuids.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID)) {
                updateDeviceInfo(serviceUUID, uuid, values);
            }
        }
        handleNextBluetoothGattEvent();
    }

    @Override
    public void postCharacteristicWrite(UUID serviceUUID, UUID uuid, byte[] values, GattWriteResult gattWrite) {
        if (gattWrite != null) {
            // Success counts only when all expected bytes were written; a failed or short write
            // is reported as a failure.
            if (gattWrite.isSuccess() && gattWrite.getWrittenLength() == gattWrite.getExpectedLength()) {
                onSettingPushResults(mDeviceAddress, gattWrite.getKey(), true, BTErrorCode.Success);
            } else {
                onSettingPushResults(mDeviceAddress, gattWrite.getKey(), false, BTErrorCode.DeviceUnsupported);
            }
        }
        // Starts the next queued GATT operation before any delayed step is scheduled.
        handleNextBluetoothGattEvent();
        // 写UTC、请求状态
        if (mAction == DeviceAction.WRITE_UTC_TIME || mAction == DeviceAction.GET_STATUS) {
            // Within this class, this delayed task is what moves the sequence past the UTC write
            // and status request. It fires 800 ms after any write that completes in those actions,
            // including a measurement acknowledgement.
            mWorkerHandler.postDelayed(new BpmStateTask(this), 800L);
        }
    }

    @Override
    public void syncNextFile(String key) {

    }

    /**
     * Removes and reports the key stored under cmd's hex form; the attempt is logged even when
     * nothing matches, and then no result is sent.
     */
    private void confirmPush(int cmd, boolean state) {
        if (pendingKeys == null || pendingKeys.size() == 0) {
            return;
        }
        String key = String.format("%02X", cmd);
        String pendingKey = pendingKeys.remove(key);
        String message = "#PushConfirm.Cmd=" + key + "; Key=" + pendingKey + "; State=" + state;
        GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
        printLogMessage(logInfo);
        if (pendingKey == null) {
            return;
        }
        if (state) {
            onSettingPushResults(mDeviceAddress, pendingKey, true, BTErrorCode.Success);
        } else {
            onSettingPushResults(mDeviceAddress, pendingKey, false, BTErrorCode.DeviceUnsupported);
        }
    }

    /**
     * Queues the write and starts the GATT event queue at once; synchronized so calls on one
     * device run one at a time.
     */
    private synchronized void writeCommandInternal(int cmd, byte[] bytes, UUID service, UUID characteristic, String key) {
        if (bytes == null || bytes.length == 0) {
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, "#OnCommandWrite.Failed = No Data!", LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
            return;
        }
        writeCharacteristic(bytes, service, characteristic, 1, cmd, key);
        handleNextBluetoothGattEvent();
    }

    /**
     * Null or empty data returns silently; everything else goes to the AOJ write characteristic.
     */
    private void writeCommand(int cmd, byte[] bytes, String key) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        UUID service = GattUuids.SERVICE_UUID_AOJ;
        UUID characteristic = GattUuids.CHARACTERISTIC_UUID_WRITE_AOJ;
        writeCommandInternal(cmd, bytes, service, characteristic, key);
    }

    /**
     * Only these four states are converted and forwarded; others are ignored.
     */
    private void notifyConnectState(BTConnectState state) {
        if (BTConnectState.ConnectSuccess == state
                || BTConnectState.Disconnect == state
                || BTConnectState.ConnectFailure == state
                || BTConnectState.Connecting == state) {
            callbackConnectState(ConnectStateConverter.convert(state.getStatus()));
        }
    }

    /**
     * Reconnection is allowed whatever the number of earlier attempts.
     */
    @Override
    public boolean getReconnectPermission(int alreadyReconnectCounts) {
        //重连机制
        return true;
    }

    @Override
    public void postMtuChanged(BluetoothGatt gatt, int mtu, int status) {

    }

    @Override
    public void postPushMessage(SettingMessage settingMessage) {
        // A null message is only logged, having no key to report against. A push before the idle
        // state fails with ManagerStateError.
        if (settingMessage == null) {
            String message = "failed to send setting cmd,no data.";
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
            return;
        }
        if (mAction != DeviceAction.WAITING_FOR_DISCONNECT) {
            String message = "failed to send setting cmd,state error." + mAction;
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
            onSettingPushResults(mDeviceAddress, settingMessage.getKey(), false, BTErrorCode.ManagerStateError);
            return;
        }
        String key = String.format("%02X", settingMessage.getCmd());
        // A second push with the same code before the first is settled replaces the first key.
        // Every accepted push, whatever its code, is written as raw data; there is no enable or
        // disable handling here.
        pendingKeys.put(key, settingMessage.getKey());
        writeCommand(settingMessage.getCmd(), settingMessage.getData(), settingMessage.getKey());
    }

    @Override
    public void postGattOperationTimeout(CharacteristicState state, GattTimeout timeout) {

    }

    @Override
    public void postHandleMessage(Message msg) {

    }

    /**
     * Static bridges for BpmStateTask: the value nextAction() yields is fed to dispatchAction,
     * which runs it through handleAction.
     */
    public static DeviceAction currentAction(BpmDevice device) {
        return device.nextAction();
    }

    public static void dispatchAction(BpmDevice device, DeviceAction action) {
        device.handleAction(action);
    }

    /**
     * Writes started by the sequence carry a null key. GET_STATUS and GET_HISTORY_DATA both send a
     * StatusSync command. Reaching WAITING_FOR_DISCONNECT is the only point in this class that
     * reports ConnectSuccess; a null or unhandled action is only logged.
     */
    private void handleAction(DeviceAction action) {
        if (action == null) {
            String message = "failed to handle msg action,is null.";
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
            return;
        }
        if (action == DeviceAction.READ_DEVICE_INFO) {
            List<String> characteristicList = new ArrayList<>();
            characteristicList.add("2A23");
            readCharacteristic(characteristicList);
        } else if (action == DeviceAction.ENABLE_CHARACTERISTIC) {
            enableCharacteristic(null, mDeviceGattService.getNotifyCharacteristics());
        } else if (action == DeviceAction.WRITE_UTC_TIME) {
            AHBpmConfigSetting setting = new AHBpmConfigSetting(AHBpmConfig.TimeSync);
            writeCommand(setting.getCmd(), setting.encodeCmdBytes(), null);
        } else if (action == DeviceAction.GET_STATUS) {
            AHBpmConfigSetting setting = new AHBpmConfigSetting(AHBpmConfig.StatusSync);
            writeCommand(setting.getCmd(), setting.encodeCmdBytes(), null);
        } else if (action == DeviceAction.GET_HISTORY_DATA) {
            AHBpmConfigSetting setting = new AHBpmConfigSetting(AHBpmConfig.StatusSync);
            writeCommand(setting.getCmd(), setting.encodeCmdBytes(), null);
        } else if (action == DeviceAction.WAITING_FOR_DISCONNECT) {
            notifyConnectState(BTConnectState.ConnectSuccess);
        } else {
            String message = "failed to handle msg action,undefined=" + action;
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
        }
    }

}
