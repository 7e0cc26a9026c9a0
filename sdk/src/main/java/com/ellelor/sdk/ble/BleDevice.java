/*
 * Drives one BLE GATT connection to a device and relays its traffic. connect opens the link, and
 * the callback discovers services once connected. A successful discovery registers the device with
 * BleManager, marks it CONNECTED, keeps the BluetoothGatt, reports onGattConnectSuccess and hands
 * the device to DeviceController for UUID setup. initUUID then picks the write characteristic and
 * enables notifications, and the descriptor write that follows triggers device identification.
 * Notifications and write results go to the registered BleGattCallback, and the state at the time
 * of a drop decides whether it is reported as a failed connect or a disconnection.
 */
package com.ellelor.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;

import com.ellelor.communication.utils.ByteBufferUtil;
import com.ellelor.communication.utils.Log;
import com.ellelor.sdk.ble.callback.BleConnectCallback;
import com.ellelor.sdk.ble.callback.BleGattCallback;
import com.ellelor.sdk.controller.CommonDevice;
import com.ellelor.sdk.controller.DeviceController;

import java.lang.reflect.Method;
import java.util.UUID;

public class BleDevice implements CommonDevice{

    private String deviceMac;
    private String deviceType;
    private final String tag = BleDevice.class.getSimpleName();

    /*client -> server*/
    private BluetoothGattCharacteristic characteristic;

    public enum ConnectionState{
        CONNECTION_IDLE, CONNECTION_CONNECTING, CONNECTION_CONNECTED, CONNECTION_FAILURE, CONNECTION_DISCONNECT
    }

    /**
     * Moves to CONNECTING in connect and to CONNECTED after a successful service discovery. When
     * the link drops it becomes FAILURE if it was CONNECTING, or DISCONNECT if it was CONNECTED.
     */
    private ConnectionState state = ConnectionState.CONNECTION_IDLE;
    /**
     * Starts at 20 and is replaced by whatever value onMtuChanged reports.
     */
    private int mtu = 20;
    /**
     * Set only after services are discovered. Before that, disconnect, refreshGatt and closeGatt
     * do nothing, and initUUID, readCharacteristic and write rely on it being set.
     */
    private BluetoothGatt gatt;
    private BleConnectCallback connectCallback;
    /**
     * Must be set through addBleGattCallback before notifications or write results arrive, because
     * the GATT callback forwards to it directly.
     */
    private BleGattCallback bleGattCallback;


    public BleDevice() {

    }

    public void addBleGattCallback(BleGattCallback callback) {
        bleGattCallback = callback;
    }

    /**
     * Stores the identity and callback first so the asynchronous GATT callbacks can report them.
     * On API 23 and above the LE transport is requested explicitly. autoConnect is false, so this
     * makes a direct, one-off connection attempt.
     */
    public void connect(Context context, String mac, String type, BluetoothDevice device, BleConnectCallback connectCallback) {
        deviceMac = mac;
        deviceType = type;
        state = ConnectionState.CONNECTION_CONNECTING;
        this.connectCallback = connectCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设备--服务--特性--描述
            device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * Only requests the disconnect; cleanup and notification follow when onConnectionStateChange
     * reports STATE_DISCONNECTED.
     */
    public synchronized void disconnect() {
        if (null != gatt)
            gatt.disconnect();
    }

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.i(tag, "onCharacteristicChanged(): " + ByteBufferUtil.Bytes2HexString(characteristic.getValue()));
            bleGattCallback.onCharacteristicChanged(characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            bleGattCallback.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            //连接成功或断开连接
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                //连接
                gatt.discoverServices();
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                //断开
                refreshGatt();
                // After discovery, closeGatt closes the stored handle. Before discovery this.gatt
                // is still null, so the handle passed to the callback is closed instead. The cache
                // refresh above likewise acts only when a stored handle exists.
                closeGatt();
                if (null == BleDevice.this.gatt)
                    gatt.close();
                // A drop while still CONNECTING, for example a link lost before services were
                // discovered, is reported as a failed connect. A drop while CONNECTED is reported
                // as a disconnect, and other states report nothing.
                if (ConnectionState.CONNECTION_CONNECTING == state){
                    setState(ConnectionState.CONNECTION_FAILURE);
                    onConnectFail();
                }else if (ConnectionState.CONNECTION_CONNECTED == state){
                    setState(ConnectionState.CONNECTION_DISCONNECT);
                    notifyDisconnected();
                }
            }
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            //识别设备
            identifyDevice();
        }


        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.i("", "onMtuChanged: " + mtu);
            if (mtu == BleDevice.this.mtu) {
                return;
            }else {
                setMtu(mtu);
            }
        }

        // A failed discovery reports onConnectFail and closes the connection, leaving state at
        // CONNECTING.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                //error
                gatt.disconnect();
                gatt.close();
                onConnectFail();
                return;
            }
            //注册此设备
            registerDevice();
            //连接状态
            setState(ConnectionState.CONNECTION_CONNECTED);
            //gatt
            setGatt(gatt);
            //回调连接到gatt
            notifyGattConnected();
            //初始化UUID
            requestInitUUID();
        }

    };

    private int setMtu(int mtu) {
        return this.mtu = mtu;
    }

    private ConnectionState setState(ConnectionState state) {
        return this.state = state;
    }

    private synchronized void closeGatt() {
        if (null != gatt) {
            gatt.close();
        }
    }

    /*通过反射清除gatt缓存*/
    private synchronized void refreshGatt() {
        try {
            // refresh is looked up by name at run time, and any exception, such as the method
            // being absent, is caught and printed so the disconnect cleanup continues; its boolean
            // result is discarded.
            Method method = BluetoothGatt.class.getMethod("refresh");
            if (null != gatt)
                ((Boolean) method.invoke(gatt)).booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private BluetoothGatt setGatt(BluetoothGatt gatt) {

        return this.gatt = gatt;
    }

    /**
     * Returns false with no connection, with no characteristic, when the local enable fails, or
     * when the characteristic lacks the standard Client Characteristic Configuration descriptor
     * (0x2902). Otherwise it returns whether the descriptor write was queued, and completion
     * arrives through onDescriptorWrite.
     */
    private boolean enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null)
            return false;
        if (!gatt.setCharacteristicNotification(characteristic, true))
            return false;
        BluetoothGattDescriptor clientConfig = characteristic
                .getDescriptor(UUID
                        .fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (clientConfig == null)
            return false;

        clientConfig
                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(clientConfig);
    }

    /*连接到gatt*/
    private void notifyGattConnected() {
        connectCallback.onGattConnectSuccess(deviceMac, deviceType);
    }

    /*断开连接*/
    private void notifyDisconnected() {
        connectCallback.onDisConnected(deviceMac, deviceType);
    }

    /**
     * Runs after setGatt, since initUUID reads gatt.
     */
    private void requestInitUUID() {
        DeviceController.getInstance().initUUID(deviceType, this);

    }

    private void identifyDevice() {
        DeviceController.getInstance().identifyDevice(deviceMac, deviceType, this);

    }

    /**
     * Registration happens only on successful discovery, so BleManager.isConnected turns true
     * here, before the UUIDs are set up.
     */
    private void registerDevice() {
        BleManager.getInstance().addBleDevice(deviceMac, this);
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * Requires gatt to be set. A missing service is reported as a connect failure. A missing write
     * characteristic leaves characteristic null, so write does nothing, and a missing notify
     * characteristic makes enableNotifications return false, which is only logged.
     */
    public void initUUID(String serviceUuid, String writeCharacteristicUuid, String nofityCharacteristicUuid) {
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        if (service == null) {
            onConnectFail();
            return;
        }
        //发往设备的特性
        characteristic = service.getCharacteristic(UUID.fromString(writeCharacteristicUuid));
        //接收设备的特性
        BluetoothGattCharacteristic nofityCharacteristic = service.getCharacteristic(UUID.fromString(nofityCharacteristicUuid));
        //开启通知
        boolean result = enableNotifications(nofityCharacteristic);
        if (result)
            Log.e(tag, "enableNotifications: true");
        else
            Log.e(tag, "enableNotifications: false");
    }

    public void onConnectFail() {
        connectCallback.onConnectFail(deviceMac, deviceType);
    }

    /**
     * Reports onConnectSuccess, which is separate from the onGattConnectSuccess sent right after
     * discovery; nothing in this class calls it.
     */
    public void onConnected() {
        connectCallback.onConnectSuccess(deviceMac, deviceType);
    }

    /**
     * Returns false when either UUID is not found on the connected device; otherwise it returns
     * whether the read request was queued.
     */
    public boolean readCharacteristic(String serviceUuid, String characteristicUuid) {
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        if (null == service)
            return false;
        BluetoothGattCharacteristic c = service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (null == c)
            return false;
        return gatt.readCharacteristic(c);
    }

    /**
     * Returns silently for null or empty data, or before initUUID has chosen a write
     * characteristic. Synchronized so that setting the value and issuing the write on the shared
     * characteristic are not interleaved with another write.
     */
    @Override
    public synchronized void write(byte[] v) {
        if (v == null || v.length == 0 || characteristic == null)
            return;
        characteristic.setValue(v);
        gatt.writeCharacteristic(characteristic);
    }

}
