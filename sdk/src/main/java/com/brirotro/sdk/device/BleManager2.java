/*
 * Declares what a Bluetooth Low Energy manager must do: scan, check and switch the adapter,
 * connect and disconnect devices, handle per-device notifications and RSSI and MTU requests,
 * register listeners for incoming data and status, run firmware updates over the air, and shut
 * down. Each per-device call takes a Device as its key, so an implementation can track several
 * devices at once.
 */
package com.brirotro.sdk.device;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.DataReceiveListener;
import com.brirotro.sdk.DeviceStatusListener;
import com.brirotro.sdk.SampleDataReceiveListener;
import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.model.Device;

import java.io.File;
import java.util.List;

public interface BleManager2 {

    void startScan(ScanOptions scanOptions, BluetoothScanListener scanListener);

    void stopScan(BluetoothScanListener scanListener);

    /**
     * Superseded by the overload that names the listener whose scan should stop.
     */
    @Deprecated
    void stopScan();

    int checkBle();

    void enableBle();

    void disableBle();

    void connect(Device device, BleConnectOptions connectOptions, BluetoothConnectListener connectListener);

    void disconnect(Device device);

    void disconnect(Device device, BluetoothConnectListener connectListener);

    /**
     * The default body is empty, so an implementation that does not override it leaves every
     * connection open.
     */
    default void disconnectAll(){

    }

    /**
     * Also empty by default; the quietly flag only means something in an overriding
     * implementation.
     */
    default void disconnectAll(boolean quietly){

    }


    int getConnectStatus(Device device);

    boolean isConnected(Device device);

    boolean isDeviceReady(Device device);

    void enableNotification(Device device, Callback callback);

    void disableNotification(Device device, Callback callback);

    void readRemoteRssi(Device device, Callback callback, boolean immediately);

    void registerDataReceiver(Device device, DataReceiveListener dataReceiveListener);

    void unregisterDataReceiver(Device device);

    void registerSampleDataReceiver(Device device, SampleDataReceiveListener sampleDataReceiveListener);

    void unregisterSampleDataReceiver(Device device);

    void registerDeviceStatusListener(Device device, DeviceStatusListener listener);

    void unregisterDeviceStatusListener(Device device);

    /**
     * The last argument chooses whether the update runs in acknowledgement mode; the
     * three-argument overload below leaves that choice to the implementation.
     */
    void startOTA(Device device, File otaFile, OTAListener dfuProgressListener, boolean supportOtaAckMode);

    void startOTA(Device device, File otaFile, OTAListener dfuProgressListener);

    void destroy();

    void registStateListener(BluetoothStateListener bluetoothStateListener);

    void unregistStateListener(BluetoothStateListener bluetoothStateListener);

    void requestMtu(Device device, int mtu, Callback callback, boolean immediately);

    List<Device> getConnectedDeviceList();

    long getPatchClock(Device device);

    boolean isConnecting(Device device);


}
