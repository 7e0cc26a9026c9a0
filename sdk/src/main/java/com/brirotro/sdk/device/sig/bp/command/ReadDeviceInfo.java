/*
 * Reads the standard device-information characteristics of a connected device one after another
 * and delivers them as a single map. The reads run in a fixed chain: system id, model number,
 * serial number, firmware, hardware, software, manufacturer, then regulatory certification data.
 * Each completion or error callback starts the next read, so only one read is in flight at a time.
 * When the last read finishes, successfully or not, the map goes to the registered callback.
 */
package com.brirotro.sdk.device.sig.bp.command;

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
    Device device;
    /**
     * Results keyed by characteristic enum name. The map is null until execute runs, so the read
     * methods must only be reached through execute. A failed read leaves its key absent instead of
     * storing a placeholder.
     */
    private Map<String, Object> ret;
    /**
     * Fans events out to the registered callbacks; the constructor registers exactly one.
     */
    protected RealCommand.CallbackBroadcaster poster;

    public ReadDeviceInfo(Device device, Callback callback) {
        // Fails fast with a NullPointerException, since both values are used later inside
        // asynchronous callbacks where a null would surface far from its cause.
        Objects.requireNonNull(device);
        Objects.requireNonNull(callback);
        this.device = device;
        poster = new RealCommand.CallbackBroadcaster();
        poster.add(callback);
    }

    /**
     * Issues one read through the BleManager2 singleton, addressed by the device id. The listener
     * passed in chooses which read comes next.
     */
    private void readCharacteristic(CharacterRead.CharacterReadListener listener, UUID service, UUID character) {
        BleManager2 manager = BleManager2.getInstance();
        manager.readData(device.getId(), service, character, listener, true);
    }

    private void read_firmwareVersion() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                // new String decodes with the platform default charset and does no trimming, so
                // any padding bytes the device sends stay in the value.
                ret.put(DeviceInfoService.Characteristics.firmwareVersion.name(), new String(result));
                read_hardwareVersion();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The error path still moves on to the next read, so one unsupported
                // characteristic does not stop the rest.
                read_hardwareVersion();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.firmwareVersion.getUUID());
    }

    private void read_hardwareVersion() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                ret.put(DeviceInfoService.Characteristics.hardwareVersion.name(), new String(result));
                read_softwareVersion();
            }

            @Override
            public void onError(int errorCode, String msg) {
                read_softwareVersion();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.hardwareVersion.getUUID());
    }

    private void read_manufacture() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                ret.put(DeviceInfoService.Characteristics.manufacture.name(), new String(result));
                read_regulatoryCertificationDataList();
            }

            @Override
            public void onError(int errorCode, String msg) {
                read_regulatoryCertificationDataList();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.manufacture.getUUID());
    }

    private void read_modelNumber() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                ret.put(DeviceInfoService.Characteristics.modelNumber.name(), new String(result));
                read_serialNumber();
            }

            @Override
            public void onError(int errorCode, String msg) {
                read_serialNumber();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.modelNumber.getUUID());
    }

    /**
     * Last link of the chain. Both of its callbacks end the whole operation by handing the map to
     * the poster.
     */
    private void read_regulatoryCertificationDataList() {
        //TODO: need to parse?
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                // Stored as ByteUtils' string form of the raw bytes, not decoded as text like the
                // version fields.
                ret.put(DeviceInfoService.Characteristics.regulatoryCertificationDataList.name(), ByteUtils.byteToString(result));
                poster.onComplete(ret);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On error the map is still delivered, holding whatever earlier reads collected;
                // it may even be empty if every read failed.
                poster.onComplete(ret);
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.regulatoryCertificationDataList.getUUID());
    }

    private void read_serialNumber() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                ret.put(DeviceInfoService.Characteristics.serialNumber.name(), new String(result));
                read_firmwareVersion();
            }

            @Override
            public void onError(int errorCode, String msg) {
                read_firmwareVersion();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.serialNumber.getUUID());
    }

    private void read_softwareVersion() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                ret.put(DeviceInfoService.Characteristics.softwareVersion.name(), new String(result));
                read_manufacture();
            }

            @Override
            public void onError(int errorCode, String msg) {
                read_manufacture();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.softwareVersion.getUUID());
    }

    private void read_systemId() {
        readCharacteristic(new CharacterRead.CharacterReadListener() {
            @Override
            public void onStart() {
                poster.onStart();
            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int status, byte[] result) {
                // The system id is binary data, so it is stored as a byte string rather than
                // decoded as characters.
                ret.put(DeviceInfoService.Characteristics.systemId.name(), ByteUtils.byteToString(result));
                read_modelNumber();
            }

            @Override
            public void onError(int errorCode, String msg) {
                read_modelNumber();
            }

        }, DeviceInfoService.uuid, DeviceInfoService.Characteristics.systemId.getUUID());
    }


    public void execute() {
        // A new map for each run, so results from an earlier execute are not carried over.
        ret = new HashMap<String, Object>();
        // Starting the chain with the system id is what ties the onStart notification to the
        // beginning of the operation.
        read_systemId();
    }

}
