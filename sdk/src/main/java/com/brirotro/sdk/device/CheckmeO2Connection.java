package com.brirotro.sdk.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.CommandRequest;
import com.brirotro.sdk.base.CommandDispatcher;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.factory.CheckMeo2CommandFactory;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.utils.RxTimer;
import com.brirotro.sdk.vital.CheckmeO2VitalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Connection for the Checkme O2 oximeter. Commands run one at a time through its own dispatcher;
 * the oximeter's answers go to the current command. Once ready it reads the live values every
 * realtimeDataInterval (stored and sent on by CheckmeO2VitalManager, with the battery level when
 * allowed) and its information every deviceInfoInterval.
 */
public class CheckmeO2Connection extends DeviceConnection {

    public static final String LOG_TAG = "DeviceMaster_CheckmeO2";

    public CommandDispatcher dispatcher = new CommandDispatcher();
    public CheckMeo2CommandFactory commandFactory = new CheckMeo2CommandFactory();
    public CheckmeO2VitalManager vitalManager;
    public RxTimer timer = new RxTimer();
    public long realtimeTimerId = -1;
    public long infoTimerId = -1;

    public long realtimeDataInterval = 1000L;
    public long deviceInfoInterval = 60000L;
    public boolean allowRegularReadBattery = true;
    public boolean allowRegularReadHistoryData = false;

    public CheckmeO2Connection(Context context, DeviceHub deviceHub, Device device) {
        super(context, deviceHub, device);
        vitalManager = new CheckmeO2VitalManager(device, statusDispatcher);
    }

    @Override
    public void handleCommand(RealCommand command) {
        command.setDispatcher(dispatcher);
        dispatcher.enqueue(command);
    }

    @Override
    public void onCharacteristicReceived(Device device, BluetoothGattCharacteristic characteristic, byte[] data) {
        vitalManager.onDataReceived(this, dispatcher.getCurrentCall(), data);
    }

    @Override
    public void notifyDeviceReady(BluetoothConnectListener listener) {
        super.notifyDeviceReady(listener);
        startPolling();
    }

    public void send(int type, Callback callback) {
        CommandRequest request = new CommandRequest.Builder().setType(type).setTimeout(3000L).build();
        RealCommand command = commandFactory.createCommand(device, request, callback);
        handleCommand(command);
    }

    public void startPolling() {
        timer.cancel(realtimeTimerId);
        timer.cancel(infoTimerId);
        realtimeTimerId = timer.interval(realtimeDataInterval, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                readRealtimeData();
            }
        });
        infoTimerId = timer.interval(deviceInfoInterval, new RxTimer.RxAction() {
            @Override
            public void action(long number) {
                readDeviceInfo();
            }
        });
    }

    public void readRealtimeData() {
        send(23, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                Object battery = data.remove(DataType.DataKey.battery);
                device.putExtraInfo("batteryLevel", battery);
                vitalManager.handleData(data);
                if (allowRegularReadBattery) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(DataType.DataKey.battery, battery);
                    statusDispatcher.onBatteryChange(device, map);
                }
            }
        });
    }

    public void readDeviceInfo() {
        send(20, new Callback() {
            @Override
            public void onComplete(Map<String, Object> info) {
                statusDispatcher.onDeviceInfoUpdate(device, info);
            }
        });
    }

    public void setDeviceInfoInterval(long interval) {
        deviceInfoInterval = interval;
        if (isReady()) {
            startPolling();
        }
    }

    public void setRealtimeDataInterval(long interval) {
        realtimeDataInterval = interval;
        if (isReady()) {
            startPolling();
        }
    }

    public void setAllowRegularReadBattery(boolean allow) {
        allowRegularReadBattery = allow;
    }

    public void setAllowRegularReadHistoryData(boolean allow) {
        allowRegularReadHistoryData = allow;
    }

    @Override
    public void release() {
        timer.cancel();
        dispatcher.destroy();
        vitalManager.onReset();
        super.release();
    }
}
