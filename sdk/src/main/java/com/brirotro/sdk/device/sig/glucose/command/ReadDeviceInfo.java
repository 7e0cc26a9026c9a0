/*
 * Reads the Device Information Service characteristics of one device one after another and reports
 * them together in a single map. execute creates a fresh map and starts the chain at systemId.
 * Each read's listener starts the next read, on success or on failure, in this order: systemId,
 * modelNumber, serialNumber, firmwareVersion, hardwareVersion, softwareVersion, manufacture,
 * regulatoryCertificationDataList, PnPId. A failed read only leaves its key out, so the callback
 * gets onComplete with whatever was read, even an empty map, and onError is never posted. Only the
 * first read forwards onStart.
 */
package com.brirotro.sdk.device.sig.glucose.command;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.Callback;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.device.sig.uuid.DeviceInfoService;
import com.brirotro.sdk.gatt.CharacterRead;
import com.brirotro.sdk.model.Device;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class ReadDeviceInfo {

    /**
     * Shared by every listener in the chain and keyed by the characteristic enum name; values
     * stored here are Strings even though the map type allows any Object.
     */
    private Map<String, Object> ret;

    Device device;
    /**
     * Passes the outcome to the callbacks added to it; only the constructor's callback is added.
     */
    protected RealCommand.CallbackBroadcaster poster;

    public ReadDeviceInfo(Device device, Callback callback) {

        Objects.requireNonNull(device);
        Objects.requireNonNull(callback);

        this.device = device;
        poster = new RealCommand.CallbackBroadcaster();
        poster.add(callback);
    }

    /**
     * Issues one read through the shared BleManager2 instance for this device. The result comes
     * back later on the listener, which is why each step starts the next one from its callbacks
     * instead of running in a loop.
     */
    private void readCharacteristic(CharacterRead.CharacterReadListener listener, UUID serviceUUID, UUID characteristicUUID) {
        BleManager2.getInstance().readData(
                device.getId(),
                serviceUUID,
                characteristicUUID,
                listener,
                true);
    }

    /**
     * Last link in the chain: both branches post onComplete, so the callback is finished once per
     * run whether or not PnP ID could be read.
     */
    private void read_PnPId() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                poster.onComplete(ret);
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                // The binary fields (PnP ID, system ID and certification data) go through
                // ByteUtils.byteToString, while the text fields use new String with the platform
                // default charset.
                String value = ByteUtils.byteToString(v);

                ret.put(DeviceInfoService.Characteristics.PnPId.name(), value);

                poster.onComplete(ret);
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.PnPId.getUUID());
    }

    /**
     * On error the version is left out of the map and the chain moves on to hardwareVersion.
     */
    private void read_firmwareVersion() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_hardwareVersion();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = new String(v);
                ret.put(DeviceInfoService.Characteristics.firmwareVersion.name(), value);
                read_hardwareVersion();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.firmwareVersion.getUUID());
    }

    private void read_hardwareVersion() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_softwareVersion();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = new String(v);

                ret.put(DeviceInfoService.Characteristics.hardwareVersion.name(), value);

                read_softwareVersion();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.hardwareVersion.getUUID());
    }

    /**
     * A failure here still continues to the certification data, so a missing manufacturer name
     * does not stop the chain.
     */
    private void read_manufacture() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_regulatoryCertificationDataList();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = new String(v);

                ret.put(DeviceInfoService.Characteristics.manufacture.name(), value);

                read_regulatoryCertificationDataList();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.manufacture.getUUID());
    }

    private void read_modelNumber() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_serialNumber();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = new String(v);

                ret.put(DeviceInfoService.Characteristics.modelNumber.name(), value);

                read_serialNumber();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.modelNumber.getUUID());
    }

    /**
     * Hands off to PnPId, the final read, on either outcome.
     */
    private void read_regulatoryCertificationDataList() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_PnPId();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = ByteUtils.byteToString(v);

                ret.put(DeviceInfoService.Characteristics.regulatoryCertificationDataList.name(), value);

                read_PnPId();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.regulatoryCertificationDataList.getUUID());
    }

    private void read_serialNumber() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_firmwareVersion();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = new String(v);

                ret.put(DeviceInfoService.Characteristics.serialNumber.name(), value);

                read_firmwareVersion();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.serialNumber.getUUID());
    }

    private void read_softwareVersion() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_manufacture();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = new String(v);

                ret.put(DeviceInfoService.Characteristics.softwareVersion.name(), value);

                read_manufacture();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.softwareVersion.getUUID());
    }

    /**
     * First link in the chain. This is the only listener that overrides onStart, so the callback
     * sees onStart once for the whole run rather than once per read.
     */
    private void read_systemId() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onError(int code, String message) {
                read_modelNumber();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] v) {
                String value = ByteUtils.byteToString(v);

                ret.put(DeviceInfoService.Characteristics.systemId.name(), value);

                read_modelNumber();
            }

            @Override
            public void onStart() {
                poster.onStart();
            }
        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.systemId.getUUID());
    }

    /**
     * Resets the map before starting, so each run reports only the values it read itself.
     */
    public void execute() {
        ret = new HashMap<>();
        read_systemId();
    }

}
