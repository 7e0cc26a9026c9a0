/*
 * A BleScanner whose start and stop methods do nothing, so code that holds it can call them
 * freely; the listener passed in is never invoked.
 */
package com.brirotro.sdk.device;

import com.brirotro.sdk.common.ble.scan.BleScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.device.BleScanner;

public class NoOpBleScanner implements BleScanner {

    @Override
    public void startScan(ScanOptions scanOptions, BleScanListener bleScanListener) {
        //do noting
    }

    @Override
    public void stopScan(BleScanListener bleScanListener) {
        //do noting
    }
}
