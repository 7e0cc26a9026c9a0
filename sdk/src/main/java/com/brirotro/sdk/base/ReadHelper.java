/*
 * Reads text values from the Bluetooth device-information service for a Device and passes them to
 * a RealCommand, and decides from the firmware string whether a device uses the old protocol. Each
 * read goes through BleManager2.readData with a listener whose onComplete parses the value and
 * whose onError forwards the error to the command. readFWVersion does not answer on its own: it
 * starts readHWVersion, which sends both versions together. Values that were read are also stored
 * as crash-report extras.
 */
package com.brirotro.sdk.base;

import android.bluetooth.BluetoothGattCharacteristic;

import com.brirotro.sdk.blemgr.BleManager2;
import com.brirotro.sdk.common.exception.BrirotroCrashHandler;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.device.GattUuids;
import com.brirotro.sdk.gatt.CharacterRead.CharacterReadListener;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;

import java.util.regex.Pattern;

/**
 * ble的一些读取操作
 */
public class ReadHelper {

    /**
     * Lazily created shared instance; volatile makes the double-checked locking in getInstance
     * publish a fully built object.
     */
    public volatile static ReadHelper instance;
    /**
     * Last manufacturer-name string read by readDeviceInfo, shared by all callers of the singleton
     * and overwritten on each successful read.
     */
    public String deviceInfo;


    public static ReadHelper getInstance() {
        if (instance == null) {
            synchronized (ReadHelper.class) {
                if (instance == null) {
                    instance = new ReadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A blank or missing firmware version counts as old, and the blank check runs first, so
     * isOldVersion never gets an empty value from here.
     */
    public static boolean isOldAck(Device device) {
        return StringUtils.isBlank(DeviceInfoUtils.getFwVersion(device)) || isOldVersion(DeviceInfoUtils.getFwVersion(device));
    }

    /**
     * Prints isOldVersion for sample strings; all four print true under the rules below.
     */
    public static void main(String[] args) {
        System.out.println(isOldVersion("v1.0.0"));
        System.out.println(isOldVersion("v1.0.0_beta4"));
        System.out.println(isOldVersion("v1.0.0_beta6"));
        System.out.println(isOldVersion("v1.0.0_beta4.2"));
    }

    public void readDeviceInfo(final Device device, final RealCommand realCommand) {
        // realCommand.getRequest() is evaluated when the call is made, before any callback runs,
        // to pick whether the read is logged.
        BleManager2.getInstance().readData(device.getId(), GattUuids.deviceInfoServiceUuid, GattUuids.manufacturerNameUuid, new CharacterReadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int gattStatus, byte[] data) {
                // Only the characteristic's value is used; gattStatus and the data argument are
                // ignored, and if there is no value realCommand gets neither a response nor an
                // error.
                if (characteristic != null && characteristic.getValue() != null) {
                    // Bytes are decoded with the platform default charset.
                    String character =  new String(characteristic.getValue());
                    deviceInfo=character;
                    if (realCommand != null) {
                        realCommand.parseResponse(deviceInfo.getBytes());
                    }

                    BrirotroCrashHandler.getInstance().putExtra("deviceInfo", deviceInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.w("readDeviceInfo onError: code = " + errorCode + ", msg = " + errorMessage);
                if (realCommand != null) {
                    realCommand.onError(errorCode, errorMessage);
                }
            }
        },realCommand.getRequest().isLoggable());
    }

    public void readFWVersion(final Device device, final RealCommand realCommand) {
        BleManager2.getInstance().readData(device.getId(), GattUuids.deviceInfoServiceUuid, GattUuids.firmwareRevisionUuid, new CharacterReadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int gattStatus, byte[] data) {
                if (characteristic != null && characteristic.getValue() != null) {
                    String character =  new String(characteristic.getValue());
                    // The firmware string is handed on, and the command is answered only once the
                    // hardware revision has been read too.
                    readHWVersion(device, realCommand,character);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.w("readFWVersion onError: code = " + errorCode + ", msg = " + errorMessage);
                if (realCommand != null) {
                    realCommand.onError(errorCode, errorMessage);
                }
            }
        },realCommand.getRequest().isLoggable());
    }


    public final void readHWVersion(final Device device, final RealCommand realCommand, final String fwVersion){

        BleManager2.getInstance().readData(device.getId(), GattUuids.deviceInfoServiceUuid, GattUuids.hardwareRevisionUuid, new CharacterReadListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(BluetoothGattCharacteristic characteristic, int gattStatus, byte[] data) {
                if (characteristic != null && characteristic.getValue() != null) {
                    String hwVersion = new String(characteristic.getValue());
                    if (realCommand != null) {
                        // Response bytes have the form "fw;hw", for example "v1.0.0;H2".
                        realCommand.parseResponse((fwVersion + ";" + hwVersion).getBytes());
                    }
                    BrirotroCrashHandler.getInstance().putExtra("fwVersion", fwVersion);
                    BrirotroCrashHandler.getInstance().putExtra("hwVersion", hwVersion);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                LogUtils.w("readHWVersion onError: code = " + errorCode + ", msg = " + errorMessage);
                if (realCommand != null) {
                    realCommand.onError(errorCode, errorMessage);
                }
            }
        },realCommand.getRequest().isLoggable());
    }

    /**
     * 判断是否使用旧协议
     * 1._beta版本中按字符串比较不大于 v1.0.0_beta6 的使用旧协议
     * 2.vX.Y.Z 格式的版本使用旧协议
     */
    public static boolean isOldVersion(String fw) {
        // Matches "v", digits and dots, one or more "_beta", then optional digits and dots. Such
        // versions are compared as strings: "v1.0.0_beta4.2" differs from "v1.0.0_beta6" at '4'
        // versus '6', so it sorts lower and counts as old, and "v1.0.0_beta6" itself is old.
        if (Pattern.compile("^[v]([\\d.]+)(_beta)+[\\d.]*").matcher(fw).matches()) {
            return !(fw.compareTo("v1.0.0_beta6") > 0);
        }

        // Accepts only single digits, and the unescaped dots match any character, so "v1.0.0" is
        // old but "v1.0.10" falls through to false.
        if (Pattern.compile("^[v][\\d].[\\d].[\\d]$").matcher(fw).matches()) {
            return true;
        }
        return false;
    }
}
