/*
 * Drives an AOJ-protocol Bluetooth LE device through a fixed connect sequence, then handles
 * setting pushes and incoming notifications. onConnected resets per-connection state, builds the
 * action queue and runs its head through handleAction. GATT completion callbacks then move the
 * sequence on through the inherited nextAction(), so the read and enable steps each start only
 * after the one before reports done. Once the sequence reaches WAITING_FOR_DISCONNECT,
 * postPushMessage accepts commands and keeps each caller key in pendingKeys until it is confirmed.
 */
package com.pridevan.plugin.ble.device.protocol;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pridevan.plugin.ble.data.BTConnectState;
import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.BTErrorCode;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListMap;

public class AojDevice extends BaseDevice {


    /**
     * Maps a command code, written as two uppercase hex digits (cmd 10 becomes "0A"), to the
     * caller key of a push still awaiting confirmation. It is replaced on every connection, so
     * keys left unconfirmed on an earlier link are dropped. It is null before the first
     * connection, which confirmPush checks for.
     */
    private Map<String, String> pendingKeys;

    public AojDevice(String macAddress) {

        super(macAddress);
    }


    /**
     * Builds the connect sequence: read device information, enable notifications, then idle in
     * WAITING_FOR_DISCONNECT, the only state in which pushes are accepted. A fresh queue is built
     * per connection.
     */
    private Queue<ActionItem> createActionQueue() {
        DeviceAction[] actions = new DeviceAction[]{
                DeviceAction.READ_DEVICE_INFO,                      // 读取设备信息
                DeviceAction.ENABLE_CHARACTERISTIC,                 // Enable Cha
                DeviceAction.WAITING_FOR_DISCONNECT                 // 等待断开
        };
        LinkedList<ActionItem> items = new LinkedList<>();
        for (DeviceAction action : actions) {
            ActionItem actionItem = new ActionItem(action);
            items.add(actionItem);
        }
        return items;
    }

    @Override
    public String getWriteCharacteristicStatus() {
        return null;
    }

    @Override
    public void init(Context context, Handler workerHandler, GattManager mBluetoothGattManager) {
        super.init(context, workerHandler, mBluetoothGattManager);
    }

    @Override
    public void onCancel(int reason) {

        super.onCancel(reason);
    }

    /**
     * The notification flag is cleared so that redundant enable or disable pushes are judged
     * against this link, not the previous one.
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
        // Only the head is taken here; later steps come from nextAction() when GATT callbacks
        // report completion.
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
     * Device info is reported after every completed read, not only the sequence's own read. The
     * WAITING_FOR_DISCONNECT check is a separate if, not an else, so it sees mAction as it stands
     * after any advance just above. An enable that finishes while idle confirms a pending
     * EnableCharacteristic push.
     */
    @Override
    public void postCharacteristicActionStateChange(CharacteristicState state, UUID serviceUUID, UUID uuid) {
        if (CharacteristicState.ReadDone == state) {
            if (mAction == DeviceAction.READ_DEVICE_INFO) {
                handleAction(nextAction());
            }
            callbackDeviceData(mDeviceInfo);
        } else if (CharacteristicState.EnableDone == state) {
            // Tracks the real notification state so postPushMessage can confirm a redundant enable
            // or disable at once.
            mEnableCharacteristicFlag = true;
            if (mAction == DeviceAction.ENABLE_CHARACTERISTIC) {
                handleAction(nextAction());
            }
            if (mAction == DeviceAction.WAITING_FOR_DISCONNECT) {
                confirmPush(CharacteristicState.EnableCharacteristic.getCode(), true);
            }
        } else if (CharacteristicState.DisableDone == state) {
            mEnableCharacteristicFlag = false;
            if (mAction == DeviceAction.WAITING_FOR_DISCONNECT) {
                confirmPush(CharacteristicState.DisableCharacteristic.getCode(), true);
            }
        }
    }

    /**
     * Notifications that parse to no data are dropped without logging.
     */
    @Override
    public void postCharacteristicChange(UUID serviceUUID, UUID uuid, byte[] values) {
        AojPacket packet = new AojPacket(values);
        if (packet.getData() != null) {
            callbackDeviceData(packet.getData());
        }
    }

    @Override
    public boolean checkFileDataPrintPermission(UUID serviceUUID, int index, byte[] bytes) {
        return true;
    }

    /**
     * Device information values update mDeviceInfo, except the serial number characteristic, which
     * is skipped. The next GATT event starts whatever the service was, so any read keeps the GATT
     * queue moving.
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
        handleNextBluetoothGattEvent();
        //延时执行
        if (mAction == DeviceAction.GET_HISTORY_DATA
                || mAction == DeviceAction.SYNC_STATUS
                || mAction == DeviceAction.WRITE_UTC_TIME) {
            // For these actions the next step is not run inline; it is posted to the worker
            // handler 1000 ms later, where OwnerActionTask fetches and dispatches it.
            mWorkerHandler.postDelayed(new OwnerActionTask(this), 1000L);
        }

    }

    @Override
    public void syncNextFile(String key) {

    }

    /**
     * Looks up the key under the same hex form (0x0B gives "0B") and removes it, so a push is
     * settled at most once. The attempt is logged even when nothing matches, and then no result is
     * reported. A true state reports Success; false reports DeviceUnsupported.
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
     * Queues the write, then starts the GATT event queue at once so the write goes out without
     * waiting for another callback. Synchronized so calls on one device run one at a time.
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
     * Every command goes to the AOJ service's write characteristic. Null or empty data returns
     * here without logging or any push result.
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
     * Only these four states are converted from their status code and forwarded; any other state
     * is ignored.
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

    /**
     * A null message is only logged, because it has no key to report against. A push that arrives
     * before the sequence is idle fails at once with ManagerStateError.
     */
    @Override
    public void postPushMessage(SettingMessage settingMessage) {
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
        // The key is stored before any confirmation below so that confirmPush can find it. A
        // second push with the same code before the first is settled replaces the first key.
        pendingKeys.put(key, settingMessage.getKey());
        // Enable and disable codes switch notifications on the notify characteristics instead of
        // writing bytes. If the flag already shows the requested state, the push succeeds at once;
        // otherwise EnableDone or DisableDone confirms it. Any other code is written as data, and
        // its outcome arrives through postCharacteristicWrite.
        if (settingMessage.getCmd() == CharacteristicState.DisableCharacteristic.getCode()) {
            if (!mEnableCharacteristicFlag) {
                confirmPush(settingMessage.getCmd(), true);
                return;
            }
            disableCharacteristic(null, mDeviceGattService.getNotifyCharacteristics());
        } else if (settingMessage.getCmd() == CharacteristicState.EnableCharacteristic.getCode()) {
            if (mEnableCharacteristicFlag) {
                confirmPush(settingMessage.getCmd(), true);
                return;
            }
            enableCharacteristic(null, mDeviceGattService.getNotifyCharacteristics());
        } else {
            writeCommand(settingMessage.getCmd(), settingMessage.getData(), settingMessage.getKey());
        }
    }

    @Override
    public void postGattOperationTimeout(CharacteristicState state, GattTimeout timeout) {

    }

    @Override
    public void postHandleMessage(Message msg) {

    }

    /**
     * Static bridges for OwnerActionTask: the value nextAction() yields is fed to dispatchAction,
     * which runs it through handleAction.
     */
    public static DeviceAction currentAction(AojDevice device) {
        return device.nextAction();
    }

    public static void dispatchAction(AojDevice device, DeviceAction action) {
        device.handleAction(action);
    }

    /**
     * The read step asks for one characteristic by its short code, and the enable step subscribes
     * to the notify characteristics. Reaching WAITING_FOR_DISCONNECT is the only point in this
     * class that reports ConnectSuccess. A null or unhandled action is only logged, and the
     * sequence stays where it is.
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
        } else if (action == DeviceAction.WAITING_FOR_DISCONNECT) {
            notifyConnectState(BTConnectState.ConnectSuccess);
        } else {
            String message = "failed to handle msg action,undefined=" + action;
            GeneralLogInfo logInfo = getGeneralLogInfo(mDeviceAddress, message, LogLevel.Warning_Message, null, true);
            printLogMessage(logInfo);
        }
    }

}
