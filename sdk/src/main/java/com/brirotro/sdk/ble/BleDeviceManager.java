/*
 * Acts as a process-wide singleton that fronts Bluetooth LE work. Scans go to a shared
 * ScanTaskCallback, and every per-device call looks up or lazily creates a BleConnectMaster for
 * the given MAC address and delegates to it. init must run first: it stores the application
 * context that getDevice hands to each new master, obtains the scanner, and registers the
 * Bluetooth-state and bond receivers. The devices map is the only record of known masters and is
 * shared by all methods. destroy stops the state receiver, destroys the scanner, then destroys and
 * removes every master.
 */
package com.brirotro.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.connect.receiver.BluetoothStateReceiver;
import com.brirotro.sdk.common.ble.connect.receiver.BondStateReceiver;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.connect.BleConnectMaster;
import com.brirotro.sdk.connect.ConnectCallback;
import com.brirotro.sdk.gatt.CharacterRead.CharacterReadListener;
import com.brirotro.sdk.gatt.CharacterWrite.CharacterWriteListener;
import com.brirotro.sdk.gatt.ConnectionPriorityRequest.ConnectionPriorityListener;
import com.brirotro.sdk.gatt.DescriptorRead.DescriptorReadListener;
import com.brirotro.sdk.gatt.DescriptorWriteRequest.DescriptorWriteListener;
import com.brirotro.sdk.gatt.IndicateRequest.IndicateListener;
import com.brirotro.sdk.gatt.MtuRequest.MtuListener;
import com.brirotro.sdk.gatt.NotifyRequest.NotifyListener;
import com.brirotro.sdk.gatt.ReadPhyRequest.ReadPhyListener;
import com.brirotro.sdk.gatt.ReadRemoteRssiRequest.RssiListener;
import com.brirotro.sdk.gatt.RefreshCacheRequest.RefreshCacheListener;
import com.brirotro.sdk.gatt.ReliableCharacterWrite.ReliableCharacterWriteListener;
import com.brirotro.sdk.scan.ScanTaskCallback;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleDeviceManager implements BleApi {
    public static final String TAG = "BleDeviceManager";
    /**
     * volatile is required for the double-checked locking in getInstance, so a thread that sees a
     * non-null instance also sees its constructed fields.
     */
    public static volatile BleDeviceManager instance;

    /**
     * Null until init or setContext runs; getDevice, registerReceivers and unregisterReceivers all
     * use it.
     */
    public Context context;

    /**
     * Keyed by the exact MAC string the caller passes, so "AA:BB:CC:DD:EE:FF" and
     * "aa:bb:cc:dd:ee:ff" become two separate masters.
     */
    public ConcurrentHashMap<String, BleConnectMaster> devices = new ConcurrentHashMap<>();
    public BroadcastReceiver bondStateReceiver = new BondStateReceiver();
    public BluetoothStateReceiver bluetoothStateReceiver = new BluetoothStateReceiver();


    /**
     * Set by init; scan, getScanResult and destroy dereference it, so they need init to have run.
     */
    public ScanTaskCallback scanner;


    @Override
    public void destroy() {
        stopBluetoothStateListening();


        scanner.destroy();

        // Removes through the iterator while walking the keys. ConcurrentHashMap iterators are
        // weakly consistent, so this never throws ConcurrentModificationException, and a master
        // added concurrently may or may not be visited.
        for (Iterator<String> it = devices.keySet().iterator(); it.hasNext(); ) {
            String key = it.next();
            // The entry can vanish between next and get if removeDevice runs concurrently, hence
            // the null check.
            BleConnectMaster master = devices.get(key);
            if (master != null) {
                master.destroy();
            }
            it.remove();
        }
    }

    @Override
    public void disableBle() {
        // getDefaultAdapter returns null on hardware without Bluetooth; the adapter is switched
        // only when its state differs from the target.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isEnabled()) {
            adapter.disable();
        }
    }

    @Override
    public void disconnect(String macAddress) {
        // Goes through getDevice, so disconnecting an address never seen before first creates and
        // stores a new master.
        BleConnectMaster master = getDevice(macAddress);
        master.disconnect();
    }

    @Override
    public void disconnectAll() {
        // Disconnects only masters already in the map and leaves them there; destroy is what
        // empties it.
        for (Map.Entry<String, BleConnectMaster> entry : devices.entrySet()) {
            entry.getValue().disconnect();
        }
    }

    @Override
    public void enableBle() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }


    /**
     * Stores the application context but passes the caller's context to
     * ScanTaskCallback.getInstance. Receivers are registered last because registerReceivers needs
     * the stored context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        scanner = ScanTaskCallback.getInstance(context);

        registerReceivers();
    }

    public void unregisterReceivers() {
        // Both calls share one try. If the first unregister throws, for example because that
        // receiver was never registered, the second is skipped and the exception is dropped.
        try {
            context.unregisterReceiver(bluetoothStateReceiver);
            context.unregisterReceiver(bondStateReceiver);
        } catch (Exception ignore) {
        }

    }

    /**
     * Only stops the state receiver's listening; the receiver stays registered with the context
     * until unregisterReceivers runs.
     */
    public void stopBluetoothStateListening() {
        bluetoothStateReceiver.stopListening();
    }


    @Override
    public boolean isConnected(String macAddress) {
        BleConnectMaster master = getDevice(macAddress);
        return master.isConnected();
    }


    /**
     * Calls closeConnection, as release does, whereas disconnect calls the master's disconnect.
     */
    public void disconnectDevice(String address) {
        BleConnectMaster master = getDevice(address);
        master.closeConnection();
    }

    /**
     * synchronized makes the check-then-put atomic among getDevice callers, so two threads asking
     * for the same new address share one master; removeDevice does not take this lock.
     */
    public final synchronized BleConnectMaster getDevice(String macAddress) {
        BleConnectMaster master = devices.get(macAddress);
        if (null == master) {
            master = new BleConnectMaster(context, macAddress);
            devices.put(macAddress, master);
        }
        return master;
    }

    /**
     * Like every lookup here, this creates a master if the address is unknown.
     */
    public BluetoothDevice getBluetoothDevice(String macAddress) {
        return getDevice(macAddress).getDevice();
    }

    public BluetoothGatt getGatt(String macAddress) {
        BleConnectMaster device = getDevice(macAddress);
        return device.getBluetoothGatt();
    }


    public int getDeviceState(String macAddress) {
        BleConnectMaster master = getDevice(macAddress);
        return master.getConnectStatus();
    }


    /**
     * Reads from the scanner's results, not from the devices map, so it does not create a master.
     */
    public ScanResult getScanResult(String address) {
        return scanner.getScanResult(address);
    }


    /**
     * Drops the entry without disconnecting or destroying the master; a later getDevice for the
     * address builds a fresh one.
     */
    public void removeDevice(String macAddress) {
        devices.remove(macAddress);
    }

    public static BleDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BleDeviceManager.class) {
                if (instance == null) {
                    instance = new BleDeviceManager();
                }
            }
        }

        return instance;
    }

    /**
     * Calls the master's no-argument connect, so no new options or callback are supplied.
     */
    @Override
    public void reconnect(String macAddress) {
        BleConnectMaster master = getDevice(macAddress);
        master.connect();
    }


    /**
     * Replaces the context without registering receivers, unlike init.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void registerReceivers() {
        context.registerReceiver(bluetoothStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        final IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // SYSTEM_HIGH_PRIORITY places this receiver ahead of normal-priority receivers when the
        // pairing and bond broadcasts are delivered in order.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        context.registerReceiver(bondStateReceiver, filter);
    }


    @Deprecated
    public static int checkBleRuntime(Context context) {
        return BleRuntimeChecker.checkBleRuntime(context);
    }


    @Override
    public boolean isConnecting(String macAddress) {
        BleConnectMaster master = getDevice(macAddress);
        return master.isConnected();
    }


    /**
     * Hands the receiver to bluetoothStateReceiver.register rather than registering it with the
     * Android context.
     */
    public void registerReceiver(BroadcastReceiver receiver) {
        bluetoothStateReceiver.register(receiver);
    }

    @Override
    public void scan(ScanOptions options, BleScanListener listener) {
        scanner.scan(options, listener);
    }

    @Override
    public void scan(BleScanListener listener) {
        scanner.scan(listener);
    }

    @Override
    public void release(String macAddress) {
        BleConnectMaster master = getDevice(macAddress);
        master.closeConnection();
    }

    @Override
    public void connect(String macAddress, BleConnectOptions options, ConnectCallback responseCallback) {
        BleConnectMaster master = getDevice(macAddress);
        master.connect(options, responseCallback);
    }

    @Override
    public void writeCharacteristic(String macAddress, UUID serviceUUID, UUID characteristicUUID, byte[] bytes, ReliableCharacterWriteListener responseCallback, boolean loggable) {
        // The ReliableCharacterWriteListener overload is the only write routed to
        // reliableWriteCharacteristic.
        BleConnectMaster master = getDevice(macAddress);
        master.reliableWriteCharacteristic(serviceUUID, characteristicUUID, bytes, responseCallback, loggable);
    }

    @Override
    public void writeCharacteristicAsync(String macAddress, UUID serviceUUID,
                                         UUID characteristicUUID, byte[] data, CharacterWriteListener responseCallback,
                                         boolean loggable) {

        // Both the CharacterWriteListener writeCharacteristic and this method end in the master's
        // writeCharacteristic.
        BleConnectMaster master = getDevice(macAddress);
        master.writeCharacteristic(serviceUUID, characteristicUUID, data, responseCallback, loggable);
    }

    @Override
    public void setConnectionListener(String macAddress, ConnectCallback callback) {
        BleConnectMaster master = getDevice(macAddress);
        // Adds to the master's connectCallback listener list without starting a connection.
        master.connectCallback.addListener(callback);
    }

    @Override
    public void disableNotification(String macAddress, UUID serviceUUID, UUID characteristicUUID, NotifyListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.disableNotification(serviceUUID, characteristicUUID, responseCallback, loggable);
    }

    @Override
    public boolean isDeviceReady(String macAddress) {
        BleConnectMaster master = getDevice(macAddress);
        return master.isDeviceConnected(macAddress);
    }

    @Override
    public void enableIndication(String macAddress, UUID serviceUUID, UUID characteristicUUID, IndicateListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        // The master's indication methods take the listener before the UUIDs, unlike its
        // notification and read methods.
        master.enableIndication(responseCallback, serviceUUID, characteristicUUID, loggable);
    }

    @Override
    public void readCharacteristic(String macAddress, UUID uuidService, UUID uuidCharacteristic, CharacterReadListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.readCharacteristic(uuidService, uuidCharacteristic, responseCallback, loggable);
    }

    @Override
    public void writeCharacteristic(String macAddress, UUID serviceUUID, UUID characteristicUUID, byte[] bytes, CharacterWriteListener responseCallback, boolean loggable) {
        writeCharacteristicAsync(macAddress, serviceUUID, characteristicUUID, bytes, responseCallback, loggable);
    }


    @Override
    public void writeDescriptor(String macAddress, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, byte[] bytes, DescriptorWriteListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.writeDescriptor(serviceUUID, characteristicUUID, descriptorUUID, bytes, responseCallback, loggable);
    }

    @Override
    public void readDescriptor(String macAddress, UUID serviceUUID, UUID characteristicUUID, UUID descriptorUUID, DescriptorReadListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.readDescriptor(serviceUUID, characteristicUUID, descriptorUUID, responseCallback, loggable);
    }

    @Override
    public void enableNotification(String macAddress, UUID serviceUUID, UUID characteristicUUID, NotifyListener callback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.enableNotification(serviceUUID, characteristicUUID, callback, loggable);
    }

    @Override
    public void readRemoteRssi(String macAddress, RssiListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.readRemoteRssi(responseCallback, loggable);
    }


    @Override
    public void disableIndication(String macAddress, UUID serviceUUID, UUID characteristicUUID, IndicateListener callback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.disableIndication(callback, serviceUUID, characteristicUUID, loggable);
    }

    @Override
    public void requestMtu(String macAddress, int mtu, MtuListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.requestMtu(mtu, responseCallback, loggable);
    }

    @Override
    public void discoverServices(String macAddress, ReadPhyListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.readPhy(responseCallback, loggable);
    }


    @Override
    public void requestConnectionPriority(String
                                                  macAddress, int connectionPriority, ConnectionPriorityListener responseCallback,
                                          boolean
                                                  loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.requestConnectionPriority(connectionPriority, responseCallback, loggable);
    }

    @Override
    public void refreshCache(String macAddress, RefreshCacheListener responseCallback, boolean loggable) {
        BleConnectMaster master = getDevice(macAddress);
        master.addListener(responseCallback);
    }


}
