/*
 * A single process-wide front end over BleDeviceManager: most methods forward straight to bleCore
 * and identify the device by its MAC address string. init must run first, because it sets context
 * and bleCore, registers the Bluetooth state and pairing receivers, and subscribes this object to
 * the event bus. destroy undoes those steps and nulls bleCore, so forwarding methods need a fresh
 * init afterwards. OtaTransfer events from the bus are routed to a per-MAC DataListener, and
 * adapter on/off broadcasts are fanned out to every registered BluetoothStateListener.
 */
package com.brirotro.sdk.blemgr;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.brirotro.sdk.ble.PairRequestReceiver;
import com.brirotro.sdk.ble.BleDeviceManager;
import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.listener.BluetoothStateListener;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.eventbus.Subscribe;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.gatt.CharacterWrite;
import com.brirotro.sdk.gatt.ConnectionPriorityRequest;
import com.brirotro.sdk.gatt.DescriptorRead;
import com.brirotro.sdk.gatt.DescriptorWriteRequest;
import com.brirotro.sdk.gatt.IndicateRequest;
import com.brirotro.sdk.gatt.MtuRequest;
import com.brirotro.sdk.gatt.NotifyRequest;
import com.brirotro.sdk.gatt.ReadPhyRequest;
import com.brirotro.sdk.gatt.ReadRemoteRssiRequest;
import com.brirotro.sdk.gatt.RefreshCacheRequest;
import com.brirotro.sdk.gatt.ReliableCharacterWrite;
import com.brirotro.sdk.ota.OtaTransfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager2 {


    /**
     * Per-device callback for data arriving through the event bus as OtaTransfer; it is attached
     * with addDataListener.
     */
    public interface DataListener{
        void onDataReceived(OtaTransfer response);
    }
    public static final String TAG = "BleManager";
    /**
     * Set by init and nulled by destroy; every forwarding method dereferences it.
     */
    public BleDeviceManager bleCore;
    /**
     * Stored by init and used to register the pairing receiver and to run checkBleRuntime.
     */
    public Context context;
    /**
     * Listeners notified when the adapter turns on or off; addBluetoothStateListener skips
     * duplicates.
     */
    public final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    /**
     * Holds at most one listener per MAC address; adding another listener for the same MAC
     * replaces the earlier one.
     */
    public Map<String, DataListener> dataListeners = new HashMap<>();

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialisation locking.
     */
    public static class InstanceHolder {
        public static final BleManager2 INSTANCE = new BleManager2();
    }

    public static BleManager2 getInstance() {

        return InstanceHolder.INSTANCE;

    }

    /**
     * When device receive data will trigger
     *
     * @param event With device mac address
     */
    @Subscribe
    public void onCharacteristicChanged(OtaTransfer event) {

        // The listener is found by the event's device address; events for a device with no
        // listener are dropped.
        DataListener vitalListener = dataListeners.get(event.device.getAddress());

        if (vitalListener == null){
            return;
        }

        vitalListener.onDataReceived(event);
    }

    public void init(Context context) {
        this.context = context;
        bleCore = BleDeviceManager.getInstance();

        bleCore.init(context);

        registerReceivers();

        // The isRegistered check keeps a repeated init from subscribing this object to the bus
        // twice.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.register(this);
        }
    }

    public void destroy() {

        // Receivers and the bus subscription are removed before bleCore is destroyed and nulled.
        // After this method, any method other than init dereferences a null bleCore.
        unregisterReceivers();

        EventBusHelper.unregister(this);

        dataListeners.clear();

        bleCore.destroy();

        bleCore = null;
    }

    /**
     * Disable ble phone
     */
    public void disableBle() {
        bleCore.disableBle();
    }

    /**
     * Enable ble phone
     */
    public void enableBle() {
        bleCore.enableBle();
    }

    /**
     * @param mac device mac address
     * @return boolean
     */
    public boolean isConnected(String mac) {
        return bleCore.isConnected(mac);
    }
    public boolean isConnecting(String mac) {
        return bleCore.isConnecting(mac);
    }

    /**
     * @param mac device mac address
     * @return boolean
     */
    public boolean isPaired(String mac) {
        // Returns the device's isDisconnecting() value from bleCore; no bond state is read here.
        return bleCore.getDevice(mac).isDisconnecting();
    }

    /**
     * Register broadcast receivers for bluetooth state and pairing requests
     */
    public final void registerReceivers() {
        // The state receiver is handed to bleCore, while the pairing receiver is registered
        // directly on the context.
        bleCore.registerReceiver(bluetoothStateReceiver);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // A priority of 999 lets this receiver run before lower-priority receivers of the pairing
        // broadcast.
        filter.setPriority(999);
        context.registerReceiver(pairRequestReceiver, filter);
    }

    /**
     * Unregister broadcast receivers
     */
    public final void unregisterReceivers() {
        // State listening is stopped through bleCore, which received the state receiver in
        // registerReceivers.
        bleCore.stopBluetoothStateListening();

        try {
            // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is
            // not registered, for example on a second call. The exception is swallowed so the
            // method can be called repeatedly.
            context.unregisterReceiver(pairRequestReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Release mac
     *
     * @param mac device mac address
     */
    public void releaseDevice(String mac) {
        bleCore.release(mac);
    }

    public void disconnectAll() {
        bleCore.disconnectAll();
    }


    /**
     * @param mac      device mac address
     * @param listener connect listener
     */
    public void connectWithListener(String mac, ConnectCallback listener) {
        // Only attaches the callback to the device object from bleCore; no connection is started
        // here.
        bleCore.getDevice(mac).addListener(listener);
    }

    /**
     * Connect gatt
     *
     * @param mac      device mac address
     * @param options  connect params options
     * @param listener connect listener
     */
    public void connect(final String mac, BleConnectOptions options, final ConnectCallback listener) {
        bleCore.connect(mac, options, listener);
    }

    /**
     * @param mac device mac address
     */
    public void disconnect(String mac) {
        bleCore.disconnect(mac);
    }

    /**
     * @param mac device mac address
     */
    public void cancelConnection(String mac) {
        // Forwards to bleCore.disconnectDevice, while disconnect forwards to bleCore.disconnect.
        bleCore.disconnectDevice(mac);
    }

    /**
     * @param mac device mac address
     * @return BluetoothDevice
     */
    public BluetoothDevice getDevice(String mac) {
        return bleCore.getBluetoothDevice(mac);
    }
    /**
     * @param mac device mac address
     * @return BluetoothGatt
     */
    public BluetoothGatt getGatt(String mac) {
        return bleCore.getGatt(mac);
    }

    /**
     * @param mac device mac address
     * @return connection state
     */
    public int getConnectionState(String mac) {
        return bleCore.getDeviceState(mac);
    }

    /**
     * Start to scan the nearby ble device
     *
     * @param scanOptions scan params
     * @param listener    scan listener
     */
    public void startScan(ScanOptions scanOptions, BleScanListener listener) {
        bleCore.scan(scanOptions, listener);
    }

    /**
     * Stop to scan
     *
     * @param listener bluetooth scan listener
     */
    public void stopScan(BleScanListener listener) {
        // Stops scanning through bleCore's scanner field rather than a bleCore method.
        bleCore.scanner.stopScan(listener);
    }

    public void addBluetoothStateListener(BluetoothStateListener bluetoothStateListener) {
        if (!stateListeners.contains(bluetoothStateListener)) {
            stateListeners.add(bluetoothStateListener);
        }
    }

    public void removeBluetoothStateListener(BluetoothStateListener bluetoothStateListener) {
        stateListeners.remove(bluetoothStateListener);
    }

    public BroadcastReceiver pairRequestReceiver = new PairRequestReceiver();

    public BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of 0 matches neither STATE_ON nor STATE_OFF, so a missing extra falls
            // through the switch. The turning-on and turning-off states also fall through, so
            // listeners only see the final on/off states.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            final int preState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0);

            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    for (BluetoothStateListener stateListener : stateListeners) {
                        stateListener.onBlutoothOpen();
                    }
                    break;

                case BluetoothAdapter.STATE_OFF:
                    for (BluetoothStateListener stateListener : stateListeners) {
                        stateListener.onBlutoothClose();
                    }
                    break;

            }
        }
    };

    public void readData(String mac, UUID serviceUUID, UUID characterUUID, CharacterRead.CharacterReadListener listener,boolean loggable){
        bleCore.readCharacteristic(mac,serviceUUID,characterUUID,listener,loggable);
    }

    /**
     * The two writeData overloads are chosen by listener type: a CharacterWriteListener goes to
     * writeCharacteristicAsync, and a ReliableCharacterWriteListener goes to writeCharacteristic.
     */
    public void writeData(String mac, UUID serviceUUID, UUID characterUUID, byte[] data, CharacterWrite.CharacterWriteListener listener,boolean loggable){
        bleCore.writeCharacteristicAsync(mac,serviceUUID,characterUUID,data,listener,loggable);
    }

    public void writeData(String mac, UUID serviceUUID, UUID characterUUID, byte[] data, ReliableCharacterWrite.ReliableCharacterWriteListener listener, boolean loggable){
        bleCore.writeCharacteristic(mac,serviceUUID,characterUUID,data,listener,loggable);
    }

    /**
     * This overload takes a RefreshCacheListener and forwards to bleCore.refreshCache.
     */
    public void enableNotification(String mac,RefreshCacheRequest.RefreshCacheListener listener, boolean loggable){
        bleCore.refreshCache(mac,listener,loggable);
    }

    public void addDataListener(String mac, DataListener vitalListener){
        dataListeners.put(mac,vitalListener);
    }

    public void removeDataListener(String mac){
        dataListeners.remove(mac);
    }

    public void readRemoteRssi(String mac,ReadRemoteRssiRequest.RssiListener listener,boolean loggable){
        bleCore.readRemoteRssi(mac,listener,loggable);
    }
    /**
     * Forwards to bleCore.discoverServices, passing the PHY listener along.
     */
    public void readPhy(String mac, ReadPhyRequest.ReadPhyListener listener,boolean loggable){
        bleCore.discoverServices(mac,listener,loggable);
    }
    public void requestMtu(String mac,int newMtu,MtuRequest.MtuListener listener,boolean loggable){
        bleCore.requestMtu(mac,newMtu,listener,loggable);
    }
    public void requestConnectionPriority(String mac,
                                          int connectionPriority,
                                          ConnectionPriorityRequest.ConnectionPriorityListener listener,boolean loggable){
        bleCore.requestConnectionPriority(mac,connectionPriority,listener,loggable);
    }

    /**
     * In this and the following overloads, the listener type picks the bleCore call regardless of
     * the method name: a NotifyListener goes to enableNotification, and an IndicateListener goes
     * to enableIndication.
     */
    public void readCharacteristicAsync(String mac, UUID serviceUUID, UUID characterUUID, NotifyRequest.NotifyListener listener,boolean loggable){
        bleCore.enableNotification(mac,serviceUUID,characterUUID,listener,loggable);
    }

    public void readCharacteristicAsync(String mac, UUID serviceUUID, UUID characterUUID, IndicateRequest.IndicateListener listener,boolean loggable){
        bleCore.enableIndication(mac,serviceUUID,characterUUID,listener,loggable);
    }

    public void readCharacteristic(String mac, UUID serviceUUID, UUID characterUUID, IndicateRequest.IndicateListener listener,boolean loggable){
        bleCore.enableIndication(mac,serviceUUID,characterUUID,listener,loggable);
    }

    public void enableIndication(String mac,UUID serviceUUID,UUID characterUUID,IndicateRequest.IndicateListener listener, boolean loggable){
        bleCore.enableIndication(mac,serviceUUID,characterUUID,listener,loggable);
    }
    /**
     * A NotifyListener here routes to bleCore.enableNotification, not enableIndication.
     */
    public void enableIndication(String mac, UUID serviceUUID, UUID characterUUID, NotifyRequest.NotifyListener listener, boolean loggable){
        bleCore.enableNotification(mac,serviceUUID,characterUUID,listener,loggable);
    }

    public void enableNotification(String mac, UUID serviceUUID, UUID characterUUID, NotifyRequest.NotifyListener listener, boolean loggable){
        bleCore.enableNotification(mac,serviceUUID,characterUUID,listener,loggable);
    }

    public void disableNotification(String mac, UUID serviceUUID, UUID characterUUID, NotifyRequest.NotifyListener listener, boolean loggable){
        bleCore.disableNotification(mac,serviceUUID,characterUUID,listener,loggable);
    }

    public void readDescriptor(String mac, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID,
                               DescriptorRead.DescriptorReadListener listener, boolean loggable){
        bleCore.readDescriptor(mac,serviceUUID,characterUUID,descriptorUUID,listener,loggable);
    }

    public void writeDescriptor(String mac, UUID serviceUUID, UUID characterUUID, UUID descriptorUUID,
                                byte[] data, DescriptorWriteRequest.DescriptorWriteListener listener, boolean loggable){
        bleCore.writeDescriptor(mac,serviceUUID,characterUUID,descriptorUUID,data,listener,loggable);
    }

    /**
     * Runs BleRuntimeChecker against the context stored by init and passes its int result through
     * unchanged.
     */
    public int checkBleRuntime(){
        return BleRuntimeChecker.checkBleRuntime(context);
    }
}
