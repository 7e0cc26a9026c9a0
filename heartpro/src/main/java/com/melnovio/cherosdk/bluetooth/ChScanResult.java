/*
 * Holds one BLE scan hit as public fields. ChDeviceController uses pid to register and unregister
 * its ChBgScanTask observer, and GattListener is built from the same object.
 */
package com.melnovio.cherosdk.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.melnovio.cherosdk.tool.ChNoProguard;

public class ChScanResult implements ChNoProguard {

    public static final int CheroDeviceSubTypeCustom_dralafen = 0xfe;

    public static final int PATCH_TYPE_ECG = 0x00;
    public static final int PATCH_TYPE_TEMP = 0x01;
    public static final int PATCH_TYPE_SLEEP = 0x02;
    public static final int PATCH_TYPE_UNKNOWN = -1;
    public BluetoothDevice device;
    public String name;
    public String pid;
    public String mac;
    public int type;
    public int subType;
    public int rssi;
    public int version;

}
