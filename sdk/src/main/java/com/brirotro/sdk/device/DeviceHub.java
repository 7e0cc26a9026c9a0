/*
 * Singleton hub that keeps one DeviceConnection per Device in a concurrent map and forwards
 * connection, listener, notification, MTU, RSSI, OTA and command calls to that connection.
 * getConnection creates the model-specific connection lazily and attaches the ConnectMonitor as
 * its watchdog, so most per-device queries and registrations add an entry for a device not seen
 * before. init must run first because it sets the context, connector and otaManager that later
 * calls use. Inside the class body, the simple name BleManager2 refers to the imported blemgr
 * class, not to the interface this class implements.
 */
package com.brirotro.sdk.device;

import android.content.Context;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.DeviceStatusListener;
import com.brirotro.sdk.SampleDataReceiveListener;
import com.brirotro.sdk.VitalClient;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.ble.ota.OTAManager;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.connect2.ConnectMonitor;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.DeviceModel;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 提供蓝牙连接相关的核心API，管理所有的蓝牙连接实例，连接实例管理设备实例
 *
 */
public class DeviceHub implements com.brirotro.sdk.device.BleManager2 {

    public Context context;
    public VitalClient.Builder builder;

    public static final String TAG = "DeviceHub";
    public ConnectMonitor connector;
    public OTAManager otaManager;
    /**
     * Entries are added only by getConnection and removed by removeDevice, dropDevice,
     * removeConnection and destroy; they differ in what happens to the removed connection.
     */
    public ConcurrentHashMap<Device, DeviceConnection> connections = new ConcurrentHashMap<>();

    public static final DeviceHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final DeviceHub INSTANCE = new DeviceHub();
    }

    /**
     * The application context is kept so the hub does not hold an Activity; BleManager2 and
     * ConnectMonitor receive the context as passed. VitalClient's builder must already exist,
     * because its listener and resumeStrategy are read here.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        BleManager2.getInstance().init(context);
        builder = VitalClient.getInstance().getBuilder();
        connector = new ConnectMonitor(context, this);
        connector.setConnectResumeListener(builder.listener);
        connector.setResumeStrategy(builder.resumeStrategy);
        connector.release();
        otaManager = new OTAManager(this.context);
    }

    public ConnectMonitor getConnector() {
        return connector;
    }

    public void removeDevice(Device dev) {
        // Removing and then releasing means a later getConnection for this device builds a fresh
        // connection.
        DeviceConnection conn = connections.remove(dev);
        if (conn != null) {
            conn.release();
        }
    }

    /**
     * 是否有AOJ设备连接中
     */
    public boolean isAojDeviceActive() {
        // True as soon as any tracked connection's device is AOJ_BP, AOJ_O2 or AOJ_TEMP and is
        // bonded or connected; connectDevice uses this to allow only one AOJ device at a time.
        for (Map.Entry<Device, DeviceConnection> entry : connections.entrySet()) {
            if((entry.getValue().getDevice().getModel() == DeviceModel.AOJ_BP ||
                    entry.getValue().getDevice().getModel() == DeviceModel.AOJ_O2 ||
                    entry.getValue().getDevice().getModel() == DeviceModel.AOJ_TEMP)
                    && (entry.getValue().isBonded() || entry.getValue().isConnected())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否BP5S设备连接中
     */
    public boolean isBp5Active() {
        // Only a bonded BP5S counts here. Because connectDevice checks this before looking at the
        // model, a bonded BP5S blocks new connections of every model.
        for (Map.Entry<Device, DeviceConnection> entry : connections.entrySet()) {
            if((entry.getValue().getDevice().getModel() == DeviceModel.BP5S) &&
                    entry.getValue().isBonded()) {
                return true;
            }
        }
        return false;
    }


    public void dropDevice(Device dev) {
        // Unlike removeDevice, the removed connection is not released but given the device through
        // watchDevice.
        DeviceConnection conn = connections.remove(dev);
        if (conn != null) {
            conn.watchDevice(dev);
        }
    }

    public void forgetDevice(Device dev) {
        connector.connect(dev);
    }

    public void clearDevices() {
        connector.clear();
    }

    @Override
    public void connect(final Device device, final BleConnectOptions bleConnectOptions, final BluetoothConnectListener connectCallback) {
        connectDevice(device, bleConnectOptions, connectCallback, false);
    }

    public void connectInternal(final Device device, final BleConnectOptions bleConnectOptions, final BluetoothConnectListener connectCallback) {
        connectDevice(device, bleConnectOptions, connectCallback, true);
    }

    public final void connectDevice(final Device device, final BleConnectOptions bleConnectOptions, final BluetoothConnectListener connectCallback, boolean internal) {
        // A missing device or blank id throws instead of reaching the callback; every other
        // rejection goes to connectCallback, so the callback must be non-null.
        if (device == null || StringUtils.isBlank(device.getId())) {
            throw new RuntimeException("Device can not be null, or it's id can not be blank");
        }
        // An unknown model is resolved once through DeviceInfoUtils.initModel; if it is still null
        // or Unknown, the connect fails with BLUETOOTH_CONNECT_ERROR.
        if (device.getModel() == null || device.getModel() == DeviceModel.Unknown) {
            DeviceInfoUtils.initModel(device);
        }
        if (device.getModel() == null || device.getModel() == DeviceModel.Unknown) {
            connectCallback.onError(device, BleCode.BLUETOOTH_CONNECT_ERROR, "device model should not be empty/unknown");
        } else {
            // Checks run in order and the first match wins. For example, connecting an AOJ_O2
            // while a tracked AOJ_BP reports isConnected, with nothing connecting, paired or
            // BP5S-bonded, fails with code 7001.
            if (BleManager2.getInstance().isConnecting(device.getId())) {
                connectCallback.onError(device, BleCode.BLUETOOTH_PRE_CONNECT_IS_CONNECTING, "pre-connect is on connecting");
            } else if (BleManager2.getInstance().isPaired(device.getId())) {
                connectCallback.onError(device, BleCode.BLUETOOTH_PRE_CONNECT_IS_DISCONNECTING, "pre-connect is on disconnecting");
            } else if (DeviceHub.getInstance().isBp5Active()) {
                // 只允许一台bp5s连接
                connectCallback.onError(device, 6001, "BP5 device is connecting");
            } else if ((device.getModel() == DeviceModel.AOJ_BP ||
                    device.getModel() == DeviceModel.AOJ_TEMP ||
                    device.getModel() == DeviceModel.AOJ_O2) &&
                    DeviceHub.getInstance().isAojDeviceActive()) {
                connectCallback.onError(device, 7001, "Other AOJ devices have already been connected, and only one AOJ device can be connected.");
            } else {
                // The options are stored on the device under "options" before ConnectMonitor takes
                // over the connect.
                device.putExtraInfo("options", bleConnectOptions);
                connector.connectWithListener(device, bleConnectOptions, connectCallback, internal);
            }

        }
    }

    @Override
    public void disconnect(final Device device) {
        // Because this goes through getConnection, disconnecting an untracked device first creates
        // and registers a connection for it.
        DeviceConnection deviceConnection = this.getConnection(device);
        deviceConnection.cancelConnect();
    }

    public void disconnectSilently(Device device) {
        DeviceConnection deviceConnection = this.getConnection(device);
        // releaseConnection is used here, where disconnect uses cancelConnect.
        deviceConnection.releaseConnection();
    }

    @Override
    public void disconnectAll() {
        for (Map.Entry<Device, DeviceConnection> entry : connections.entrySet()) {
            entry.getValue().cancelConnect();
        }
    }

    @Override
    public void disconnectAll(boolean quietly) {
        // With quietly true each connection gets releaseConnection, and with false it gets
        // cancelConnect; in both cases the entries stay in the map.
        Iterator<Map.Entry<Device, DeviceConnection>> ite = connections.entrySet().iterator();
        while(ite.hasNext()) {
            Map.Entry<Device, DeviceConnection> entry = ite.next();
            DeviceConnection conn = entry.getValue();
            if(quietly) {conn.releaseConnection();continue;}
            conn.cancelConnect();
        }
    }

    @Override
    public void disconnect(Device device, BluetoothConnectListener connectCallback) {
        DeviceConnection deviceConnection = this.getConnection(device);
        deviceConnection.bindListener(connectCallback);
    }

    @Override
    public int checkBle() {
        return BleManager2.getInstance().checkBleRuntime();
    }

    @Override
    public void enableBle() {
        BleManager2.getInstance().enableBle();
    }

    @Override
    public void disableBle() {
        BleManager2.getInstance().disableBle();
    }

    @Override
    public boolean isConnecting(Device device) {
        DeviceConnection deviceConnection = this.getConnection(device);
        return deviceConnection.isBonded();
    }

    @Override
    public boolean isConnected(Device device) {
        DeviceConnection deviceConnection = this.getConnection(device);
        return deviceConnection.isConnected();
    }

    @Override
    public boolean isDeviceReady(Device device) {
        DeviceConnection deviceConnection = this.getConnection(device);
        return deviceConnection.isReady();
    }

    @Override
    public int getConnectStatus(Device device) {
        DeviceConnection deviceConnection = this.getConnection(device);
        return deviceConnection.getConnectionState();
    }

    @Override
    public List<Device> getConnectedDeviceList() {
        List<Device> deviceList = new ArrayList<>();
        // The cast holds because ConcurrentHashMap extends AbstractMap. Each key goes through
        // isConnected, which finds its existing connection, so only devices with a tracked
        // connection that reports connected are returned.
        Iterator<Device> iterator = ((AbstractMap<Device, DeviceConnection>) this.connections).keySet().iterator();

        while(iterator.hasNext()) {
            Device device = iterator.next();
            if(this.isConnected(device)) {
                deviceList.add(device);
            }
        }

        return deviceList;
    }

    @Override
    public void startScan(ScanOptions scanOptions, BluetoothScanListener scanCallback) {
        BleScanner.getInstance().startScan(scanOptions, scanCallback);
    }

    @Override
    public void stopScan(BluetoothScanListener scanCallback) {
        BleScanner.getInstance().stopScan(scanCallback);
    }

    public Device getRealDevice(Device device) {
        // Unlike getConnection, this lookup never creates an entry; an untracked device is
        // returned unchanged.
        DeviceConnection connection = connections.get(device);
        return connection != null ? connection.getDevice() : device;
    }

    /**
     * Synchronized so that two threads asking for the same new device cannot both build a
     * connection; the map itself stays concurrent for readers that skip this lock. The connection
     * type is picked by model, and any other model, including null, falls through to
     * EcgDeviceMaster. The watchdog is set before the entry is published.
     */
    public synchronized DeviceConnection getConnection(Device device) {
        DeviceConnection deviceConnection = this.connections.get(device);
        if (deviceConnection == null) {
            if (device.getModel() == DeviceModel.Checkme_O2) {
                deviceConnection = new CheckmeO2Connection(this.context, this, device);
            } else if (device.getModel() == DeviceModel.BP5S) {
                deviceConnection = new BP5SDeviceMaster(this.context, this, device);
            } else if (device.getModel() == DeviceModel.BleSig_Glucose) {
                deviceConnection = new SigGlucoseDevice(this.context, this, device);
            } else if (device.getModel() == DeviceModel.BleSig_BP) {
                deviceConnection = new BleSigBpDeviceMaster(this.context, this, device);
            } else if(device.getModel() == DeviceModel.ABPM) {
                deviceConnection = new com.brirotro.sdk.abpm.AbpmBpDevice(this.context, this, device);
            } else if(device.getModel() == DeviceModel.ChoiceMMed_C208S) {
                deviceConnection = new C208sDeviceMaster(this.context, this, device);
            } else if(device.getModel() == DeviceModel.AOJ_TEMP) {
                deviceConnection = new com.brirotro.sdk.command2.AojTempDevice(this.context, this, device);
            } else if(device.getModel() == DeviceModel.AOJ_O2) {
                deviceConnection = new com.brirotro.sdk.command2.AojO2DeviceMaster(this.context, this, device);
            } else if(device.getModel() == DeviceModel.AOJ_BP) {
                deviceConnection = new com.brirotro.sdk.command2.AojBpDeviceMaster(this.context, this, device);
            } else if(device.getModel() == DeviceModel.SpiroLink) {
                deviceConnection = new com.brirotro.sdk.pef.SpiroLinkDevice(this.context, this, device);
            } else if(device.getModel() == DeviceModel.MightySat) {
                deviceConnection = new com.brirotro.sdk.mightysat.MightySatDevice(this.context, this, device);
            } else if(device.getModel() == DeviceModel.HS2S) {
                deviceConnection = new com.brirotro.sdk.ihealth.hs2s.Hs2sDeviceMaster(this.context, this, device);
            } else {
                deviceConnection = new EcgDeviceMaster(this.context, this, device);
            }
            deviceConnection.setConnectWatchDog(connector);
            this.connections.put(device, deviceConnection);
        }

        return deviceConnection;
    }

    public void removeConnection(Device device) {
        // Drops the entry without releasing or cancelling the connection.
        this.connections.remove(device);
    }

    @Override
    public void registerDeviceStatusListener(Device device, DeviceStatusListener listener) {
        // Listener registration creates the connection if needed, so listeners can be attached
        // before the device is ever connected.
        DeviceConnection conn = getConnection(device);
        conn.setDeviceStatusListener(listener);
    }

    @Override
    public void unregisterDeviceStatusListener(Device device) {
        DeviceConnection conn = getConnection(device);
        conn.clearDeviceStatusListener();
    }

    @Override
    public void registerDataReceiver(Device device, DataReceiveListener receiveCallback) {
        DeviceConnection conn = getConnection(device);
        conn.setDataReceiveListener(receiveCallback);
    }

    @Override
    public void unregisterDataReceiver(Device device) {
        DeviceConnection conn = getConnection(device);
        conn.clearDataReceiveListener();
    }

    @Override
    public void registerSampleDataReceiver(Device device, SampleDataReceiveListener receiveCallback) {
        DeviceConnection conn = getConnection(device);
        conn.setSampleDataReceiveListener(receiveCallback);

    }

    @Override
    public void unregisterSampleDataReceiver(Device device) {
        DeviceConnection conn = getConnection(device);
        conn.clearSampleDataReceiveListener();
    }

    @Override
    public void requestMtu(Device device, int needMTU, Callback callback, boolean loggable) {
        DeviceConnection conn = getConnection(device);
        conn.requestMtu(needMTU, callback, loggable);
    }

    @Override
    public void startOTA(Device device, File binFile, OTAListener listener) {
        // Defaults to showing progress.
        startOTA(device, binFile, listener, true);
    }

    @Override
    public void startOTA(Device device, File binFile, OTAListener listener, boolean showProgress) {
        otaManager.startOTA(device, binFile, listener, showProgress);
    }

    @Override
    @Deprecated
    public void stopScan() {
        // The cast selects the stopScan(BluetoothScanListener) overload on BleScanner with a null
        // listener.
        BleScanner.getInstance().stopScan((BluetoothScanListener) null);
    }

    @Override
    public void destroy() {
        // Each connection is released at the link level and then as an object, and is removed
        // through the iterator; the map is empty before BleManager2 is destroyed.
        Iterator<Map.Entry<Device, DeviceConnection>> ite = connections.entrySet().iterator();
        while(ite.hasNext()) {
            Map.Entry<Device, DeviceConnection> entry = ite.next();
            entry.getValue().releaseConnection();
            entry.getValue().release();
            ite.remove();
        }
        BleManager2.getInstance().destroy();
    }

    @Override
    public void readRemoteRssi(Device device, Callback callback, boolean loggable) {
        DeviceConnection conn = getConnection(device);
        conn.readRemoteRssi(callback, loggable);
    }

    @Override
    public long getPatchClock(Device device) {
        DeviceConnection conn = getConnection(device);
        // The patch clock is the connection's last receive time, not a value read from the device.
        return conn.getLastReceiveTime();
    }

    @Override
    public void enableNotification(Device device, final Callback callback) {
        DeviceConnection conn = getConnection(device);
        // Adapts the callback to a NotifyListener; the enabled flag is dropped and onComplete
        // always receives null, and callback must be non-null.
        conn.enableNotification(new NotifyRequest.NotifyListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onComplete(boolean enabled) {
                callback.onComplete(null);
            }
        });
    }

    @Override
    public void disableNotification(Device device, final Callback callback) {
        DeviceConnection conn = getConnection(device);
        conn.disableNotification(callback);
    }

    @Override
    public void registStateListener(BluetoothStateListener stateCallback) {
        BleManager2.getInstance().addBluetoothStateListener(stateCallback);
    }

    @Override
    public void unregistStateListener(BluetoothStateListener stateCallback) {
        BleManager2.getInstance().removeBluetoothStateListener(stateCallback);
    }

    public void sendCommand(RealCommand command) {
        // This is where CommandDispatcher's commands arrive; the target connection comes from the
        // command's device and is created if missing.
        DeviceConnection conn = getConnection(command.getDevice());
        conn.handleCommand(command);
    }

    public List<Device> connectLastDevices() {
        return connector.connectLastDevice();
    }

    public List<Device> getConnectHistory() {
        return connector.loadDevices();
    }

    public void connectWithOptions(Device target, BleConnectOptions options) {
        // Unlike connectDevice, this skips the model, connecting, paired, BP5S and AOJ checks and
        // goes straight to the connection's autoConnect.
        target.putExtraInfo("options", options);
        DeviceConnection conn = getConnection(target);
        conn.autoConnect(target, options);
    }



}
