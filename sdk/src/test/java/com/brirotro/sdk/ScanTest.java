package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.ble.BluetoothScanListener;
import com.brirotro.sdk.common.ble.scan.ScanOptions;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    final List<Device> found = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    BluetoothScanListener listener = new BluetoothScanListener() {
        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onDeviceFound(Device device) {
            found.add(device);
        }

        @Override
        public void onStop() {
            events.add("stop");
        }

        @Override
        public void onError(int code, String msg) {
            events.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        PatchPeer.bluetoothOn();
        VitalClient.Builder builder = new VitalClient.Builder().setConnectResumeListener(new BluetoothConnectListener() {
        });
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), builder);
    }

    /**
     * Behind the licence check, as the app's scan reaches the hub once a licence passes.
     */
    @Test
    public void scanReportsThePatchOnceAndStops() throws Exception {
        DeviceHub.getInstance().startScan(new ScanOptions.Builder().setTimeout(3000).build(), listener);
        assertTrue(PatchPeer.waitFor(() -> events.contains("start")));

        PatchPeer patch = new PatchPeer("C0:11:22:33:44:01", "ECGRec_ECGREC0001");
        patch.advertise();
        patch.advertise();
        new PatchPeer("C0:11:22:33:44:02", "SomeHeadset").advertise();
        assertTrue(PatchPeer.waitFor(() -> !found.isEmpty()));

        DeviceHub.getInstance().stopScan(listener);
        assertTrue(PatchPeer.waitFor(() -> events.contains("stop")));
        assertEquals(1, found.size());
        assertEquals("C0:11:22:33:44:01", found.get(0).getId());
        assertEquals(DeviceModel.VV330_2, found.get(0).getModel());
    }

    /**
     * A scan stopped before it got going still ends at once instead of running to its timeout.
     */
    @Test
    public void scanStoppedRightAfterItsStartEnds() throws Exception {
        DeviceHub.getInstance().startScan(new ScanOptions.Builder().setTimeout(60000).build(), listener);
        DeviceHub.getInstance().stopScan(listener);
        assertTrue(PatchPeer.waitFor(() -> events.contains("stop")));
        assertEquals("[start, stop]", events.toString());
    }
}
