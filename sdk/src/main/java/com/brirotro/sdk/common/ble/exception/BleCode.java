/*
 * Collects the integer error codes of the BLE module in one interface, so callers use a single
 * namespace. Runtime-environment codes are re-exported from the BleRuntimeChecker classes and take
 * their values from there. Scan, connection, request, compatibility and license errors are fixed
 * numbers grouped by range: 3000s for scanning, 3100s for connection and returned data, 3200s for
 * requests, and 3300 and 3400 for compatibility and license checks. Zero means success.
 */
package com.brirotro.sdk.common.ble.exception;

import com.brirotro.sdk.common.ble.BleRuntimeChecker;
import com.brirotro.sdk.common.ble.BleRuntimeChecker18;
import com.brirotro.sdk.common.ble.BleRuntimeChecker23;
import com.brirotro.sdk.common.ble.BleRuntimeChecker31;

/**
 * ble模块使用的错误码
 */
public interface BleCode {

    //---------------------------------
    // 0：成功
    //---------------------------------
    int RESULT_OK = 0;


    //-----------------------------------
    // 启动App的系统问题
    //-----------------------------------
    int NOT_SUPPORT_BLE = BleRuntimeChecker.NOT_SUPPORT_BLE;
    /**
     * These constants take their values from the checker classes, so changing a constant there
     * changes the code reported here without any edit to this file.
     */
    int NO_BLUETOOTH_PERMISSION = BleRuntimeChecker.NO_BLUETOOTH_PERMISSION;
    int NO_BLUETOOTH_ADMIN_PERMISSION = BleRuntimeChecker.NO_BLUETOOTH_ADMIN_PERMISSION;
    int BLUETOOTH_NOT_AVAILABLE = BleRuntimeChecker.BLUETOOTH_NOT_AVAILABLE;
    /**
     * ScanTask also reports this code when a Bluetooth state event with STATE_OFF arrives during a
     * scan, in place of onStop.
     */
    int BLUETOOTH_NOT_ENABLED = BleRuntimeChecker.BLUETOOTH_NOT_ENABLED;

    int NO_BLUETOOTH_SCAN_PERMISSION = BleRuntimeChecker31.NO_BLUETOOTH_SCAN_PERMISSION;
    int NO_BLUETOOTH_CONNECT_PERMISSION = BleRuntimeChecker31.NO_BLUETOOTH_CONNECT_PERMISSION;


    // SDCard的访问问题
    int SDCARD_NOT_AVAILABLE = BleRuntimeChecker18.SDCARD_NOT_AVAILABLE;
    int NO_SDCARD_PERMISSION = BleRuntimeChecker18.NO_SDCARD_PERMISSION;

    // 6.0系统的位置访问权限
    int NO_LOCATION_PERMISSION = BleRuntimeChecker23.NO_LOCATION_PERMISSION;
    int LOCATION_NOT_ENABLED = BleRuntimeChecker23.LOCATION_NOT_ENABLED;

    //-----------------------------------
    // 3 000：BLE 扫描错误
    //-----------------------------------
    int BLUETOOTH_CANNOT_START_SCAN = 3001;
    int BLUETOOTH_SCAN_NOT_START = 3002;
    int SCAN_TOO_FREQUENCY = 3003;

    //-----------------------------------
    // 3 100：BLE 返回错误
    // 3 110：BLE返回的数据不合法
    //-----------------------------------
    // 3 101
    int BLUETOOTH_CANNOT_OPEN_GATT = 3101;
    // 3 102
    int BLUETOOTH_CANNOT_GET_GATT_SERVICE = 3102;
    // 3 103
    int BLUETOOTH_CANNOT_GET_INFO_SERVICE = 3103;
    // 3 104
    int BLUETOOTH_CANNOT_CANNOT_WRITE = 3104;
    // 3 105
    int BLUETOOTH_CONNECT_TIMEOUT = 3105;
    // 3 106
    int BLUETOOTH_CONNECT_ERROR = 3106;
    // 3 107
    int BLUETOOTH_CONNECT_USER_CANCEL_BOND = 3107;
    // 3 108
    int REQUIRED_SERVICE_NOT_SUPPORTED = 3108;
    // 3 109
    int OPTIONAL_SERVICE_NOT_SUPPORTED = 3109;
    // 3 110
    int INVALID_BLE_SIG_DATA = 3110;
    // 3 111
    int BLUETOOTH_PRE_CONNECT_IS_CONNECTING = 3111;
    // 3 112
    int BLUETOOTH_PRE_CONNECT_IS_DISCONNECTING = 3112;

    //-----------------------------------
    // 3 200：BLE 请求错误
    //-----------------------------------
    int REQUEST_EXCEPTION = 3200;
    /**
     * REQUEST_EXCEPTION above sits on the range base 3200 itself, so request codes run 3200 to
     * 3210 with no gap.
     */
    int REQUEST_CANCELED = 3201;
    int REQUEST_TIMEDOUT = 3202;
    int REQUEST_OVERFLOW = 3203;
    int REQUEST_FAILED = 3204;
    /**
     * A success value inside the request range. RESULT_OK stays 0, so a caller testing for success
     * must decide which of the two it accepts.
     */
    int REQUEST_SUCCESS = 3205;
    int REQUEST_FAILED_DISCONNECTED = 3206;
    int REQUEST_FAILED_ALREADY_CONNECTED = 3207;
    int CHARACTERISTIC_WRITE_EXCEPTION = 3208;
    // 过低版本的收发信息错误信息
    int REQUEST_LOW_API_EXCEPTION = 3209;
    // 3 210: 请求的时候，设备是断开状态，明显不应该去请求蓝牙
    int REQUEST_DEVICE_NOT_CONNECTED = 3210;


    //-----------------------------------
    //-----------------------------------
    // 3 300：兼容性检查
    //-----------------------------------
    int ERROR_INCOMPATIBLE_DEVICE = 3301;

    //-----------------------------------
    // 3 400：License检查
    //-----------------------------------
    int ERROR_LICENSE_NOT_EXISTS = 3401;
}
