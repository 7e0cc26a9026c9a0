/*
 * Makes the phone act as a BLE peripheral that serves its local time. startAdvertising must be
 * called first: it stores the context, manager and adapter, then starts connectable advertising.
 * Only when the stack reports that advertising started does addCurrentTimeService open the GATT
 * server and register one service with one readable characteristic. Each read request from a
 * central is answered in gattServerCallback with a freshly built nine-byte value. On API level 31
 * and later, a missing BLUETOOTH_ADVERTISE or BLUETOOTH_CONNECT permission makes the affected step
 * log an error and return without acting.
 */
package com.brirotro.sdk.blemgr;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import androidx.core.app.ActivityCompat;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class CurrentTimeServer {
        public static final String TAG = "BleCurrentTimeServer";

        /**
         * Bluetooth SIG assigned numbers on the base UUID: 0x1805 is the Current Time Service,
         * 0x2A2B the Current Time characteristic, and 0x2902 the Client Characteristic
         * Configuration descriptor.
         */
        public static final UUID CURRENT_TIME_SERVICE_UUID = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");
        public static final UUID CURRENT_TIME_CHAR_UUID = UUID.fromString("00002A2B-0000-1000-8000-00805f9b34fb");
        public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

        public BluetoothManager bluetoothManager;
        public BluetoothAdapter bluetoothAdapter;
        /**
         * Null until advertising has succeeded and addCurrentTimeService has run.
         */
        public BluetoothGattServer gattServer;
        public Context context;

        public static class InstanceHolder{
            public static final CurrentTimeServer INSTANCE = new CurrentTimeServer();
        }
        public static CurrentTimeServer getInstance(){
            return InstanceHolder.INSTANCE;
        }

        public void startAdvertising(Context context) {
            this.context = context;
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();

            // Connectable advertising is needed so that centrals can connect and issue read
            // requests.
            final AdvertiseSettings settings = new AdvertiseSettings.Builder()
                    .setConnectable(true).build();
            final AdvertiseData data = new AdvertiseData.Builder()
                    .setIncludeDeviceName(true)
                    .setIncludeTxPowerLevel(true)
                    .build();
            // The advertisement carries the device name and TX power, while the service UUID
            // appears only in the scan response.
            final AdvertiseData scanResponse = new AdvertiseData.Builder()
                    .addServiceUuid(new ParcelUuid(CURRENT_TIME_SERVICE_UUID))
                    .setIncludeTxPowerLevel(true)
                    .build();

            AdvertiseCallback advertisingCallback = new AdvertiseCallback() {
                @Override
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    LogUtils.i(TAG, "BLE advertisement added successfully");

                    // The GATT service is set up only after advertising starts; if advertising
                    // fails, no server is opened.
                    addCurrentTimeService(context);
                }

                @Override
                public void onStartFailure(int errorCode) {
                    LogUtils.e(TAG, "Failed to add BLE advertisement, reason: " + errorCode);
                }
            };

            BluetoothLeAdvertiser bluetoothLeAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            // getBluetoothLeAdvertiser returns null when Bluetooth is off or peripheral
            // advertising is unsupported; in that case nothing is started.
            if(bluetoothLeAdvertiser == null){
                LogUtils.e(TAG, "BluetoothLeAdvertiser is null");
            }
            if (bluetoothLeAdvertiser != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.e(TAG, "Manifest.permission.BLUETOOTH_ADVERTISE no permission");
                        return;
                    }
                }
                bluetoothLeAdvertiser.startAdvertising(settings, data, scanResponse, advertisingCallback);
            }
        }

        public BluetoothGattServerCallback gattServerCallback = new BluetoothGattServerCallback() {
            @Override
            public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset, BluetoothGattCharacteristic characteristic) {

                byte[] currentTimeValue = buildCurrentTimeValue();
                // The value is rebuilt on every read, so each central gets the time at the moment
                // of its request. It is stored on the characteristic and read back for the
                // response.
                characteristic.setValue(currentTimeValue);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Without BLUETOOTH_CONNECT on API level 31 and later, no response is sent for
                    // this request.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        LogUtils.e(TAG, "Manifest.permission.BLUETOOTH_CONNECT no permission");
                        return;
                    }
                }
                // The offset is echoed back, and the whole value is sent whatever the offset is.
                gattServer.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, characteristic.getValue());
            }

        };

        public final void addCurrentTimeService(Context context) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e(TAG, "Manifest.permission.BLUETOOTH_CONNECT no permission");
                    return;
                }
            }
            // Passing gattServerCallback here routes read requests to it. The field is assigned
            // before the service is added because the callback responds through it.
            gattServer = bluetoothManager.openGattServer(context, gattServerCallback);

            BluetoothGattService currentTimeService = new BluetoothGattService(CURRENT_TIME_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            // The characteristic is read-only, and the attached configuration descriptor is
            // created with write permission only.
            BluetoothGattCharacteristic currentTimeChar = new BluetoothGattCharacteristic(
                    CURRENT_TIME_CHAR_UUID, BluetoothGattCharacteristic.PROPERTY_READ,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            BluetoothGattDescriptor clientConfigDescriptor = new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
                    BluetoothGattDescriptor.PERMISSION_WRITE);

            currentTimeChar.addDescriptor(clientConfigDescriptor);
            currentTimeService.addCharacteristic(currentTimeChar);
            gattServer.addService(currentTimeService);

        }


        /**
         * Encodes the current time in the default time zone as nine bytes: year low byte, year
         * high byte, month 1-12, day, hour 0-23, minute, second, ISO day of week, then a one-byte
         * sum of the preceding fields.
         */
        public static byte[] buildCurrentTimeValue() {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy MM dd HH mm ss u");
            Date currentDate = new Date();
            String dateString = dateFormat.format(currentDate);
            // Formatting to a space-separated string and splitting it puts the seven fields at
            // fixed positions 0-6.
            String[] datestringArry = dateString.split(" ");

            // The year is split into its high and low byte and stored low byte first in value[0]
            // and value[1].
            int yearMsb = 0xFF & (Integer.parseInt((datestringArry[0])) >> 8);
            int yearLsb = 0xFF & Integer.parseInt((datestringArry[0]));
            int month = Integer.parseInt((datestringArry[1]));
            int day = Integer.parseInt((datestringArry[2]));
            int hour =Integer.parseInt((datestringArry[3]));
            int minute = Integer.parseInt((datestringArry[4]));
            int second = Integer.parseInt((datestringArry[5]));
            // Pattern letter u yields the day number of the week, 1 for Monday through 7 for
            // Sunday, despite the variable's name.
            int Fraction = Integer.parseInt((datestringArry[6]));
            // Masking keeps only the low 8 bits of the field sum; a sum of 300 gives 44.
            int sum256 = (yearMsb + yearLsb + month + day + hour + minute + second + Fraction) & 0xFF;

            byte[] value = new byte[9];
            value[0] = (byte) (yearLsb);
            value[1] = (byte) (yearMsb);
            value[2] = (byte) (month);
            value[3] = (byte) (day);
            value[4] = (byte) (hour);
            value[5] = (byte) (minute);
            value[6] = (byte) (second);
            value[7] = (byte) (Fraction);

            value[8] = (byte) (sum256);

            return value;
        }
    }
