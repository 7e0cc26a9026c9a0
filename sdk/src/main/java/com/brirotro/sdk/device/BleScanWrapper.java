/*
 * Turns raw BLE scan callbacks into Device objects for a weakly held BluetoothScanListener. Each
 * ScanResult goes through toDevice, which drops unnamed or unsupported advertisers, rewrites the
 * name with type prefixes and address suffixes, and picks a DeviceModel. onScanResult reports each
 * new device once per scan session, because onStart empties the found list. It posts a
 * ScanFoundEvent and calls the listener; repeated sightings only refresh the stored RSSI and name.
 */
package com.brirotro.sdk.device;

import android.text.TextUtils;

import com.pridevan.plugin.ble.data.BTDeviceType;
import com.pridevan.plugin.ble.data.BTProtocolType;
import com.pridevan.plugin.ble.link.gatt.IBGattUtils;
import com.pridevan.plugin.ble.utils.DataParseUtils;
import com.pridevan.plugin.ble.utils.a;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.common.utils.EventBusHelper;
import com.brirotro.sdk.common.utils.log.IdentityLogger;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.DeviceModel;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleScanWrapper implements BleScanListener, IdentityLogger {

    public static final String TAG = "VitalScanWrapper";

    public final ScanOptions scanOptions;
    /**
     * Iterators over this list see a snapshot, so the update loop in onScanResult can run while
     * other callbacks add entries.
     */
    public CopyOnWriteArrayList<Device> foundDevices = new CopyOnWriteArrayList<>();
    /**
     * Held weakly, so the wrapper does not keep its caller alive; once it is collected, callbacks
     * are only logged or silently dropped.
     */
    public WeakReference<BluetoothScanListener> listener;

    public BleScanWrapper(ScanOptions options, BluetoothScanListener scanListener) {
        this.scanOptions = options;
        this.listener = new WeakReference<>(scanListener);
    }

    public static Device toDevice(ScanResult result) {
        String name = result.getDevice().getName();
        String address = result.getDevice().getAddress();

        // Returns null for unnamed advertisers; callers must treat null as "not ours".
        if (TextUtils.isEmpty(name)) return null;

        // Filter binding device
        if (!DeviceNameMatcher.hasGlucoseService(result)
                && !DeviceNameMatcher.hasBpService(result)
                && !DeviceNameMatcher.isSupportedName(name)
                && !DeviceNameMatcher.isDfuName(name)
        ) {
            return null;
        }

        if (name.startsWith("AOJ-")) {
            List<UUID> gattServiceList = DataParseUtils.parseGattServicesUUID(result.getScanRecord().getBytes());
            int btDeviceType = DataParseUtils.getDeviceTypeByServiceUuid(gattServiceList);
            // A known model number in the name wins; otherwise the type comes from the advertised
            // local name and service UUIDs.
            BTDeviceType aojDeviceType = deviceTypeOf(name.toUpperCase());
            if (aojDeviceType == BTDeviceType.Unknown) {
                String advertisingData = IBGattUtils.parseCompleteLocalName(result.getScanRecord().getBytes());
                String protocolType = DataParseUtils.parseDeviceProtocolType(advertisingData, gattServiceList);

                if (protocolType != null) {
                    if (protocolType.equalsIgnoreCase(BTProtocolType.AOJ.toString())) {
                        byte[] devInfor = a.a(protocolType);
                        // Fewer than 7 bytes is treated as an unknown type.
                        if (devInfor != null && devInfor.length >= 7) {
                            btDeviceType = a.a(devInfor[0]);
                        } else {
                            btDeviceType = BTDeviceType.Unknown.getValue();
                        }
                    }
                }
            } else {
                btDeviceType = deviceTypeOf(name).getValue();
            }

            if (btDeviceType == BTDeviceType.Oximeter.getValue()) {
                // For example, "AOJ-70B" at AA:BB:CC:DD:EE:FF becomes "O2_AOJ-70B_AABBCCDDEEFF".
                // Other types keep the plain name.
                name = "O2_" + name + "_" + address.toUpperCase().replace(":", "");
            } else if (btDeviceType == BTDeviceType.BloodPressureMeter.getValue()) {
                name = "BP_" + name + "_" + address.toUpperCase().replace(":", "");
            } else if (btDeviceType == BTDeviceType.Thermometer.getValue()) {
                name = "Temp_" + name + "_" + address.toUpperCase().replace(":", "");
            }
        }

        if (DeviceNameMatcher.isOximeterName(name)) {
            name = "O2_" + name;
        }

        if (name.startsWith("A1") || name.startsWith("B1")) {
            name = "SP_" + name;
        }

        if (name.startsWith("O2_MightySat")) {
            // The address is appended without upper-casing, so "O2_MightySat" at aa:bb:cc:dd:ee:ff
            // becomes "O2_MightySat_aabbccddeeff".
            name = name + "_" + address.replace(":", "");
        }

        if (name.startsWith("HS2S")) {
            // The advertised name is replaced entirely, keeping only the address digits.
            name = "WS_HS2S_" + address.replace(":", "");
        }

        DeviceModel model = DeviceInfoUtils.getDeviceModel(address, name);

        String deviceName = name;
        if (DeviceNameMatcher.hasGlucoseService(result)) {
            model = DeviceModel.BleSig_Glucose;
            deviceName = "GL_" + name;
        }

        // This check runs after the glucose one, so an advertiser with both services ends up as a
        // BP model with a "BP_" name.
        if (DeviceNameMatcher.hasBpService(result)) {
            model = DeviceModel.BleSig_BP;
            deviceName = "BP_" + name.toUpperCase();

            if (deviceName.startsWith("BP_TM-")) {
                model = DeviceModel.ABPM;
            }

        }

        // Only reached when neither SIG service overrode the model. The name is then rebuilt from
        // the address, dropping any earlier prefix.
        if (model == DeviceModel.BP5S) {
            if (name.startsWith("BP5S ")) {
                deviceName = "BP5S_" + address.replace(":", "");
            } else if (name.startsWith("BP5C ")) {
                deviceName = "BP5C_" + address.replace(":", "");
            }
        }

        Device device = new Device(address, deviceName, result.getRssi());
        device.setModel(model);
        return device;
    }


    /**
     * Bluetooth scan error.
     */
    @Override
    public void onError(int errorCode, String message) {
        if (listener.get() != null) {
            listener.get().onError(errorCode, message);
            logMessage("VitalScanWrapper#onError: code = " + errorCode + ", msg = " + message);
        } else {
            logMessage("VitalScanWrapper#onError: weakListener.get() = null,  code = " + errorCode + ", msg = " + message);
        }
    }

    /**
     * Bluetooth scan result.
     */
    @Override
    public void onScanResult(ScanResult scanResult) {
        Device device = toDevice(scanResult);
        if (device == null) return;

        // Duplicates are found with Device.equals. The new Device is stored even when the listener
        // is gone, but no event or callback is sent in that case.
        if (!foundDevices.contains(device)) {
            logMessage("found a " + device.toString());
            foundDevices.add(device);
            if (listener.get() != null) {
                ScanFoundEvent scanFoundEvent = new ScanFoundEvent();
                scanFoundEvent.scanResult = scanResult;
                scanFoundEvent.device = device;
                EventBusHelper.getDefault().post(scanFoundEvent);
                listener.get().onDeviceFound(device);
            }
        } else {
            for (Device aDevice : foundDevices) {
                if (aDevice.equals(device)) {
                    // Copies the fresh values into the stored entry instead of replacing it, so
                    // references the listener already holds see the update.
                    aDevice.setRssi(device.getRssi());
                    aDevice.setName(device.getName());
                }
            }
        }
    }

    /**
     * Bluetooth scan start.
     */
    @Override
    public void onStart() {
        logMessage("bluetooth scan onStart()");
        // Clearing here makes every device count as new again in the next scan session.
        foundDevices.clear();
        if (listener.get() != null) {
            listener.get().onStart();
        }
    }

    /**
     * Bluetooth scan stopped.
     */
    @Override
    public void onStop() {
        if (listener.get() != null) {
            listener.get().onStop();
            logMessage("bluetooth scan onStop()");
        } else {
            logMessage("bluetooth scan onStop(), weakListener.get() = null");
        }
    }

    public final void logMessage(String s) {
        // Output depends on the flag from the scan options.
        logI(s, scanOptions.getEnableLog());
    }

    public static class ScanFoundEvent {
        public Device device;
        public ScanResult scanResult;
    }


    public static long readLittleEndianUint(byte[] data) {
        // Reads bytes 21 to 24 as a little-endian int and masks it to unsigned. For example, 01 00
        // 00 80 gives 2147483649 rather than a negative value. Arrays shorter than 21 bytes throw;
        // arrays of 21 to 24 bytes are padded with zeros.
        return ByteBuffer.wrap(Arrays.copyOfRange(data, 21, 25)).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xFFFFFFFFL;
    }

    public static BTDeviceType deviceTypeOf(String deviceModel) {
        // These are case-sensitive substring tests and the first match wins, so callers upper-case
        // the name when its case is uncertain.
        if (deviceModel.contains("AOJ-20")) return BTDeviceType.Thermometer;
        if (deviceModel.contains("AOJ-70")) return BTDeviceType.Oximeter;
        if (deviceModel.contains("AOJ-30")) return BTDeviceType.BloodPressureMeter;
        if (deviceModel.contains("AOJ-33")) return BTDeviceType.BloodPressureMeter;
        if (deviceModel.contains("AOJ-35")) return BTDeviceType.BloodPressureMeter;
        return BTDeviceType.Unknown;
    }
}
