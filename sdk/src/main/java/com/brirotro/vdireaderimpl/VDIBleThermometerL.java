/*
 * Runs Android BLE scanning through BluetoothLeScanner for a thermometer reader, on top of state
 * kept by its base class: the context, adapter and device list, and the scanning, discovering,
 * suspended and enabled flags. checkBle has to succeed first, because it checks runtime
 * permissions for the API level, resolves the adapter and only then obtains the scanner that
 * startScan and stopScan depend on. startScan chooses between the broad filter set from
 * buildScanFilters and a list of per-device MAC filters. Every scan hit goes to onScanRecord with
 * the device, its RSSI and the raw advertisement bytes. destroy drops the scanner and the
 * settings.
 */
package com.brirotro.vdireaderimpl;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import com.brirotro.sdk.device2.DeviceState;
import com.brirotro.vdireader.VDIType;
import com.brirotro.vdiutility.viLog;

import java.util.ArrayList;
import java.util.List;

public class VDIBleThermometerL extends VDIBleThermometer {
    public static final String TAG = "@@@VDIBleThermometerL";
    public BluetoothLeScanner scanner;
    /**
     * stopScan passes this same instance, because the platform identifies which scan to stop by
     * its callback object.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            viLog.d(TAG, "onBatchScanResults");
        }

        @Override
        public void onScanFailed(int errorCode) {
            viLog.d(TAG, "onScanFailed: " + errorCode);
            // Clearing the flag lets the next startScan try again instead of returning early with
            // true.
            scanning = false;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            onScanRecord(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
        }
    };
    public List<ScanFilter> scanFilters;
    public ScanSettings scanSettings;
    public VDIBleThermometerL(Context context) {
        super(context);
        viLog.i(TAG,"constructor");

        // The scanner stays null until checkBle passes every check, so startScan logs "null Le
        // scanner" and returns false until then.
        scanner = null;

        // Low-latency mode scans continuously, which gives the fastest discovery at a higher power
        // cost.
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }


    @Override
    public VDIType.CHECKBLE_STATUS_TYPE checkBle() {
        viLog.d(TAG, "enableBLE ()");

        // On API 31 and later the scan permission is checked before the connect permission, so the
        // status names the first one that is missing.
        if (Build.VERSION.SDK_INT >= 31) {
            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_BLUETOOTH_SCAN_NOT_ENABLE;
            }

            if (context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_BLUETOOTH_CONNECT_NOT_ENABLED;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 through 30, location permission takes the place of the Bluetooth runtime
            // permissions.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_LOCATION_NOT_ENABLED;
            }

            // Above API 28, fine location is also required, and it reports the same status as
            // coarse location.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_LOCATION_NOT_ENABLED;
                }
            }
        }

        if (context != null) {
            final BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        else bluetoothAdapter = null;

        // A missing adapter means the device has no BLE support, which is a different status from
        // Bluetooth being switched off.
        if ((bluetoothAdapter == null) ) {
            return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_NOT_SUPPORT_BLE;
        } else {
            if (!bluetoothAdapter.isEnabled()) {
                return VDIType.CHECKBLE_STATUS_TYPE.SYSTEM_BLE_NOT_ENABLED;
            }
        }

        // The scanner is only fetched once every permission and adapter check has passed.
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        return VDIType.CHECKBLE_STATUS_TYPE.RESULT_OK;
    }



    @Override
    public void destroy() {
        viLog.d(TAG, "destroy");
        super.destroy();
        scanner = null;
        scanSettings = null;
    }

    public final ScanFilter createFilter(String srvuuid) {
        ScanFilter.Builder builder = new ScanFilter.Builder();
        // A mask of all set bits makes the filter match only the exact 128-bit service UUID.
        // ParcelUuid.fromString throws on a malformed string.
        builder.setServiceUuid(ParcelUuid.fromString(srvuuid), ParcelUuid.fromString("FFFFFFFF-FFFF-FFFF-FFFF-FFFFFFFFFFFF"));
        return builder.build();
    }

    @Override
    public boolean startScan() {
        // A repeated call returns true while a scan is already running, so no second scan is
        // started.
        if (scanning) {
            return true;
        }

        if (bluetoothAdapter == null) {
            viLog.e(TAG, "null bluetooth adapter");
            return false;
        } else if (!bluetoothAdapter.isEnabled()) {
            viLog.w(TAG, "adapter is disabled");
            return false;
        }

        if (scanner!=null) {

            // In discovery mode the scan uses the broad service and manufacturer filters, whatever
            // the device list contains.
            if (discovering) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)!= PackageManager.PERMISSION_GRANTED)
                {
                    viLog.e(TAG, "no BLUETOOTH_SCAN permission");
                    return false;
                }

                scanner.startScan(buildScanFilters(), scanSettings, scanCallback);

            } else if (devices.size() > 0){
                // An active device whose MAC has not changed needs the full filter set
                boolean specifiedFully = false;
                // For example, with two active devices where only one has a changed MAC,
                // specifiedFully becomes true and the full filter set is used. If every active
                // device has a changed MAC, the per-address filters are used instead.
                for(DeviceState ds : devices){
                    if (ds.isActive()){
                        if (ds.isMacChanged()) {
                        }
                        else {
                            specifiedFully = true;
                        }
                    }
                }

                // When suspended, classic Bluetooth discovery is started as well, alongside the LE
                // scan below.
                if (suspended) bluetoothAdapter.startDiscovery();

                // Setting the enabled flag also forces the full filter set, whatever the MAC
                // states are.
                if (specifiedFully || enabled) {
                    viLog.d(TAG, "lescanner fully scan ");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        viLog.e(TAG, "no BLUETOOTH_SCAN permission");
                        return false;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        viLog.e(TAG, "no BLUETOOTH_SCAN permission");
                        return false;
                    }
                    scanner.startScan(buildScanFilters(), scanSettings, scanCallback);
                }
                else {

                    viLog.d(TAG, "lescanner filter scan ");
                    // Filter by both the current and the pending MAC address of each active device
                    List<ScanFilter> fls = new ArrayList<>();
                    // Each active device adds two filters, one for its current address and one for
                    // its pending address, so two active devices give four filters. The platform
                    // reports a result that matches any one of them. If no listed device is
                    // active, the list stays empty and the platform applies no filtering.
                    for(DeviceState ds : devices) {
                        if (ds.isActive()) {
                            ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(ds.getMacAddress()).build();
                            fls.add(filter);
                            ScanFilter filter1 = new ScanFilter.Builder().setDeviceAddress(ds.getPendingMac()).build();
                            fls.add(filter1);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)!= PackageManager.PERMISSION_GRANTED)
                    {
                        viLog.e(TAG, "no BLUETOOTH_SCAN permission");
                        return false;
                    }

                    scanner.startScan(fls, scanSettings, scanCallback);
                }
            }
            else {
                // Reached when discovery is off and the device list is empty. In that case nothing
                // is scanned.
                viLog.i(TAG, "No device discovery and no device active temperature update now");
                return false;
            }

            viLog.i(TAG, "attempt to start LE scan");
            // The flag is set only after startScan returns normally. A failure reported later
            // through onScanFailed clears it again.
            scanning = true;
            return true;
        }else {
            viLog.e(TAG, "null Le scanner");
            return false;
        }
     }



    @Override
    public void stopScan() {
        // The flag is cleared after stopScan is actually called, or when the adapter is disabled
        // since the system has already stopped the scan. The other early returns leave it set.
        if (!scanning) return;

        if (bluetoothAdapter == null) {
            return;
        } else if (!bluetoothAdapter.isEnabled()) {
            viLog.w(TAG, "adapter is disabled");
            scanning = false;
            return;
        }


        if(scanner!=null) {
            viLog.i(TAG, "attemp to stop LE scan");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S  && context.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN)!= PackageManager.PERMISSION_GRANTED)
            {
                viLog.e(TAG, "no BLUETOOTH_SCAN permission");
                return;
            }
            // Passing the same callback object as startScan identifies the running scan to the
            // platform.
            scanner.stopScan(scanCallback);
            scanning = false;
        }else {

            viLog.e(TAG, "null LE scanner");
        }
    }



    // Manufacturer data filter (company id 76) plus the service UUID filters
    public List<ScanFilter> buildScanFilters () {
        // A new list of six filters is built on every call. The platform accepts a result that
        // matches any one of them.
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();

        // Empty manufacturer data with no mask matches any advertisement that carries manufacturer
        // data for id 76, whatever the payload bytes.
        builder.setManufacturerData(76, (new byte[]{}));
        filters.add(builder.build());

        ScanFilter sf = createFilter("8f000104-6418-4d51-a056-6976614c6e6b");
        filters.add(sf);

        ScanFilter sf2 = createFilter("8f000103-6418-4d51-a056-6976614c6e6b");
        filters.add(sf2);

        // The 16-bit service ids are written out in full Bluetooth base-UUID form so that
        // createFilter can parse them.
        ScanFilter sf3 = createFilter("00001809-0000-1000-8000-00805F9B34FB");
        filters.add(sf3);

        ScanFilter sf4 = createFilter("0000180a-0000-1000-8000-00805F9B34FB");
        filters.add(sf4);

        ScanFilter sf5 = createFilter("0000180c-0000-1000-8000-00805F9B34FB");
        filters.add(sf5);

        return filters;
    }
}
