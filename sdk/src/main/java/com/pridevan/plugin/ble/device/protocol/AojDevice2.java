/*
 * Drives one AOJ GATT session. On connect it resets per-session state and walks a fixed queue of
 * setup actions: it reads device info, enables notifications and writes the time, then reports the
 * link ready. handleAction starts each step, and the GATT completion callbacks (read done, enable
 * done, write done) call handleAction again with currentAction() so the sequence moves on. In the
 * WAITING_FOR_DISCONNECT state, outside setting messages may be written. Incoming notifications
 * are parsed with AojPacket and forwarded as device data. History records are counted into a
 * summary, which is emitted when the sync response closes the batch.
 */
package com.pridevan.plugin.ble.device.protocol;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pridevan.plugin.ble.data.BTConnectState;
import com.pridevan.plugin.ble.data.BTDeviceInfo;
import com.pridevan.plugin.ble.data.BTErrorCode;
import com.pridevan.plugin.ble.data.temp.AHTempCmd;
import com.pridevan.plugin.ble.data.temp.AHTempData;
import com.pridevan.plugin.ble.data.temp.AHTempSetting;
import com.pridevan.plugin.ble.data.temp.AHTempSummary;
import com.pridevan.plugin.ble.device.core.ActionItem;
import com.pridevan.plugin.ble.device.core.BaseDevice;
import com.pridevan.plugin.ble.device.core.DeviceAction;
import com.pridevan.plugin.ble.device.core.GattUuids;
import com.pridevan.plugin.ble.device.logic.message.SettingMessage;
import com.pridevan.plugin.ble.link.log.GeneralLogInfo;
import com.pridevan.plugin.ble.link.log.LogLevel;
import com.pridevan.plugin.ble.link.gatt.CharacteristicState;
import com.pridevan.plugin.ble.link.gatt.ConnectStateConverter;
import com.pridevan.plugin.ble.link.gatt.DisconnectInfo;
import com.pridevan.plugin.ble.link.gatt.GattConnection;
import com.pridevan.plugin.ble.link.gatt.GattConnection2;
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

public class AojDevice2 extends BaseDevice {
	/**
	 * Maps a command code, written as two uppercase hex digits, to the message key of the setting
	 * that sent it; it is rebuilt empty on every connection.
	 */
	private Map<String, String> pendingKeys;

	/**
	 * History records counted since the last summary; reset on connect and after each summary is
	 * sent.
	 */
	private int historyCount = 0;
	/**
	 * Summary object that is replaced on each connection and refilled whenever a history batch
	 * ends.
	 */
	private AHTempSummary summary;


	@Override
	public String getWriteCharacteristicStatus() {
		return null;
	}


	@Override
	public boolean getReconnectPermission(int errorcode) {

		// Reconnection is allowed for every error code.
		return true;
	}

	@Override
	public void syncNextFile(String fileid) {

	}

	public AojDevice2(String address) {
		super(address);
	}

	@Override
	public void init(Context context, Handler handler, GattManager manager) {
		super.init(context, handler, manager);
	}


	@Override
	public void postPushMessage(SettingMessage msg) {
		if (msg == null) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to send setting cmd,no data.", LogLevel.Warning_Message, null, true));
		}
		else {
			// Settings are only accepted once setup has reached WAITING_FOR_DISCONNECT; in any
			// other state the push fails at once with ManagerStateError and is not queued.
			if (currentAction != DeviceAction.WAITING_FOR_DISCONNECT) {
				printLogMessage(getGeneralLogInfo(mDeviceAddress, "failed to send setting cmd,state error." +
					currentAction, LogLevel.Warning_Message, null, true));
				onSettingPushResults(mDeviceAddress, msg.getMsgKey(), false, BTErrorCode.ManagerStateError);
			}
			else {
				// A command of 0x1A is stored under "1A", so a later setting with the same command
				// replaces the earlier key.
				pendingKeys.put(String.format("%02X", msg.getCmd()), msg.getMsgKey());
				writeCommand(msg.getCmd(), msg.getCmdBytes(), msg.getMsgKey());
			}
		}
	}


	@Override
	public void onCancel(int errCode) {
		super.onCancel(errCode);
	}

	@Override
	public boolean checkFileDataPrintPermission(UUID notifyCharacteristic, int size, byte[] value) {
		return true;
	}

	@Override
	public void onConnected(GattConnection2 gatt, GattConnection underlyingGatt, int status) {
		super.onConnected(gatt, underlyingGatt, status);

		// Per-session state is reset here so history counts and pending keys from a previous
		// connection do not carry over.
		deviceInfo = (BTDeviceInfo) gatt.getDeviceInfo();
		characteristicEnabled = false;
		historyCount = 0;

		pendingKeys = new ConcurrentSkipListMap<>();
		summary = new AHTempSummary();

		// The first queued action (READ_DEVICE_INFO) is taken off and started directly; later
		// steps are started from the GATT callbacks.
		actionQueue = createActionQueue();
		currentItem = actionQueue.remove();
		currentAction = currentItem.getAction();

		handleAction(currentAction);
	}

	@Override
	public void onDisconnect(DisconnectInfo info) {
		super.onDisconnect(info);
	}


	/**
	 * Starts the GATT work for one action but does not advance the sequence itself; the completion
	 * callbacks do that. A null or unhandled action only logs a warning, so setup stops there.
	 */
	private void handleAction(DeviceAction action) {
		GeneralLogInfo logInfo = null;
		if (action != null) {
			if (action == DeviceAction.READ_DEVICE_INFO) {


				List<String> readChaList = new ArrayList<>();
				// One short-form characteristic id is requested; completion arrives as ReadDone in
				// postCharacteristicActionStateChange.
				readChaList.add("2A23");

				readCharacteristic(readChaList);
			}
			else if (action == DeviceAction.ENABLE_CHARACTERISTIC) {
				enableCharacteristic(null, mDeviceGattService.getEnableUuids());

			}
			else if (action == DeviceAction.WRITE_UTC_TIME) {


				AHTempSetting settings = new
					AHTempSetting(AHTempCmd.NewSyncTime);

				writeCommand(settings.getCmd(), settings.encodeCmdBytes(), settings.getMsgKey());
			}
			else if (action == DeviceAction.GET_HISTORY_DATA) {
				//start sync
				AHTempSetting settings = new
					AHTempSetting(AHTempCmd.SyncData);
				writeCommand(settings.getCmd(), settings.encodeCmdBytes(), settings.getMsgKey());
			}
			else if (action == DeviceAction.WAITING_FOR_DISCONNECT) {

				//ready to work
				notifyConnectState(BTConnectState.ConnectSuccess);

				// ConnectSuccess is reported before the status query is written, so callers see
				// the link as ready even before the device answers.
				AHTempSetting settings = new
					AHTempSetting(AHTempCmd.QueryStatus);
				writeCommand(settings.getCmd(), settings.encodeCmdBytes(), settings.getMsgKey());


			}

			else {
				logInfo = getGeneralLogInfo(mDeviceAddress, "failed to handle msg action,undefined=" + action, LogLevel.Warning_Message, null, true);
			}

		}
		else {
			logInfo = getGeneralLogInfo(mDeviceAddress, "failed to handle msg action,is null.", LogLevel.Warning_Message, null, true);
		}

		if (logInfo != null) {
			printLogMessage(logInfo);
		}
	}

	/**
	 * Synchronized so concurrent callers pass their bytes to writeBytes and call
	 * handleNextBluetoothGattEvent one at a time; null or empty commands are logged and dropped.
	 */
	private synchronized void writeCommandInternal(int fun, byte[] cmdBytes, UUID service, UUID characteristic, String msgKey) {
		if (cmdBytes == null || cmdBytes.length == 0) {
			printLogMessage(getGeneralLogInfo(mDeviceAddress, "#OnCommandWrite.Failed = No Data!", LogLevel.Warning_Message, null, true));
			return;
		}

		writeBytes(cmdBytes, service, characteristic, 1, fun, msgKey);

		//write bluetooth GATT Characteristic
		handleNextBluetoothGattEvent();

	}


	/**
	 * Empty commands are dropped without logging; every outgoing command goes to the AOJ service's
	 * write characteristic.
	 */
	private void writeCommand(int fun, byte[] cmdBytes, String msgKey) {

		if (cmdBytes == null || cmdBytes.length == 0) {
			return;
		}

		writeCommandInternal(fun, cmdBytes, GattUuids.SERVICE_UUID_AOJ, GattUuids.CHARACTERISTIC_UUID_WRITE_AOJ, msgKey);

	}


	/**
	 * Device info is read first, then notifications are enabled, then the time is written;
	 * WAITING_FOR_DISCONNECT comes last so success is reported only after setup.
	 */
	private Queue<ActionItem> createActionQueue() {

		Queue<ActionItem> queue = new LinkedList<>();

		ActionItem readDeviceInfoItem = new ActionItem(DeviceAction.READ_DEVICE_INFO);
		ActionItem enableCharacteristicItem = new ActionItem(DeviceAction.ENABLE_CHARACTERISTIC);
		ActionItem writeUtcTimeItem = new ActionItem(DeviceAction.WRITE_UTC_TIME);

		ActionItem waitingForDisconnectItem = new ActionItem(DeviceAction.WAITING_FOR_DISCONNECT);

		queue.add(readDeviceInfoItem);
		queue.add(enableCharacteristicItem);
		queue.add(writeUtcTimeItem);


		queue.add(waitingForDisconnectItem);

		return queue;
	}

	private void notifyConnectState(BTConnectState connectState) {

		// Only these four states are forwarded; any other state is ignored.
		if (BTConnectState.ConnectSuccess == connectState ||
			BTConnectState.Disconnect == connectState ||
			BTConnectState.ConnectFailure == connectState ||
			BTConnectState.Connecting == connectState) {

			callbackConnectState(ConnectStateConverter.convert(connectState.getStatus()));
		}
	}

	@Override
	public void postHandleMessage(Message msg) {

	}

	@Override
	public void postMtuChanged(BluetoothGatt gatt, int mtu, int status) {

	}

	@Override
	public void postCharacteristicRead(UUID serviceUuid, UUID characteristicUuid, byte[] data) {

		// Only device-information reads are handed on, and the serial-number characteristic is
		// skipped. handleNextBluetoothGattEvent runs for every read so the GATT sequence keeps
		// moving.
		if (GattUuids.DEVICEINFO_SERVICE_UUID.equals(serviceUuid) && characteristicUuid != null) {

			if (!characteristicUuid.equals(GattUuids.DEVICEINFO_SERVICE_SERIAL_NUMBER_CHARACTERISTIC_UUID)) {

				handleCharacteristicRead(serviceUuid, characteristicUuid, data);
			}
		}

		handleNextBluetoothGattEvent();

	}


	@Override
	public void postCharacteristicWrite(UUID serviceUuid, UUID characteristicUuid, byte[] data, GattWriteResult gattWriteResult) {

		// A write counts as successful only when it is done and every byte went out, for example
		// 20 of 20. Partial or unfinished writes report nothing here.
		if (gattWriteResult != null &&
			gattWriteResult.isDone() &&
			gattWriteResult.getWritten() == gattWriteResult.getTotal()) {
			onSettingPushResults(mDeviceAddress, gattWriteResult.getMsgKey(), true, BTErrorCode.Success);
		}

		handleNextBluetoothGattEvent();

		// Time and history writes have no completion state of their own, so the next action starts
		// one second after the write completes, on the worker handler.
		if (currentAction == DeviceAction.GET_HISTORY_DATA ||
			currentAction == DeviceAction.WRITE_UTC_TIME
		) {
			mWorkerHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handleAction(currentAction());
				}
			}, 1000);
		}
	}


	@Override
	public void postCharacteristicActionStateChange(CharacteristicState state, UUID serviceUuid, UUID characteristicUuid) {

		// ReadDone moves setup on only during READ_DEVICE_INFO, but device info is passed to
		// callbackDeviceData after every read.
		if (CharacteristicState.ReadDone == state) {
			if (currentAction == DeviceAction.READ_DEVICE_INFO) {
				handleAction(currentAction());
			}

			callbackDeviceData(deviceInfo);

		}
		else if (CharacteristicState.EnableDone == state) {
			// The flag is set on every EnableDone; only during ENABLE_CHARACTERISTIC does it also
			// move setup on.
			characteristicEnabled = true;
			if (currentAction == DeviceAction.ENABLE_CHARACTERISTIC) {
				handleAction(currentAction());
			}

		}

		else if (CharacteristicState.DisableDone == state) {
			characteristicEnabled = false;

		}
	}

	@Override
	public void postCharacteristicChange(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
		// A packet that yields a data object is tagged with the broadcast id and forwarded;
		// history-marked temperature records also increase historyCount.
		AojPacket pkg = new AojPacket(data);
		if (pkg.getData() != null) {

			if (pkg.getData() instanceof AHTempData) {
				//判断历史数据的个数。
				if (((AHTempData) pkg.getData()).isHistoryMarker()) {
					historyCount++;
				}
			}


			pkg.getData().setBroadcastId(deviceInfo.getBroadcastID());
			callbackDeviceData(pkg.getData());
		}
		else {
			// A SyncDataResp with no data object, for example one with a zero-length payload, ends
			// a history batch. The summary carries the count and the raw packet, and the count
			// then restarts at zero.
			if (pkg.getCmd() == AHTempCmd.SyncDataResp) {
				summary.setCount(historyCount);
				summary.setSrcData(pkg.getSrcData());
				summary.setBroadcastId(deviceInfo.getBroadcastID());
				callbackDeviceData(summary);
				historyCount = 0;
			}
			else {
				AHTempCmd.getRequestCmd(pkg.getCmd());
			}
		}
	}

	@Override
	public void postGattOperationTimeout(CharacteristicState state, GattTimeout timeout) {

	}

}
