package com.brirotro.sdk.common.ble.listener;

import com.brirotro.sdk.marker.Marker;

/**
 * 监听蓝牙开关变化
 */
public interface BluetoothStateListener extends Marker {

    /**
     * 蓝牙打开
     */
    void onBlutoothOpen();

    /**
     * 蓝牙关闭
     */
    void onBlutoothClose();
}
