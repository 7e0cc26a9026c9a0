package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.common.ble.exception.BleCode;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.model.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VitalClientTest {

    @Test
    public void initStartsTheSdkAndTheLicenceCheckRefusesScanAndConnect() {
        Application app = RuntimeEnvironment.getApplication();
        VitalClient.Builder builder = new VitalClient.Builder();
        builder.setConnectResumeListener(new BluetoothConnectListener() {
        });
        VitalClient.getInstance().init(app, builder);

        // The SDK is started once per process; a later init keeps the first builder.
        assertTrue(VitalClient.getInstance().getBuilder() != null);
        assertTrue(DatabaseManager.getInstance().getVitalDataDao() != null);

        final List<Integer> codes = new ArrayList<>();
        VitalClient.getInstance().startScan(new ScanOptions.Builder().setTimeout(1000).build(), new BluetoothScanListener() {
            @Override
            public void onDeviceFound(Device device) {
            }

            @Override
            public void onError(int code, String msg) {
                codes.add(code);
            }
        });
        Device device = new Device("AA:BB:CC:DD:EE:01", "ECGRec_TEST0001", -50);
        VitalClient.getInstance().connect(device, new BleConnectOptions.Builder().build(), new BluetoothConnectListener() {
            @Override
            public void onError(Device device, int code, String msg) {
                codes.add(code);
            }
        });
        assertEquals(2, codes.size());
        assertEquals(BleCode.ERROR_LICENSE_NOT_EXISTS, (int) codes.get(0));
        assertEquals(BleCode.ERROR_LICENSE_NOT_EXISTS, (int) codes.get(1));
    }
}
