package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.database.DatabaseManager;
import com.brirotro.sdk.database.DeviceRecord;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Behind the licence check, as the app's connect reaches the hub once a licence passes: the
     * SDK reads the patch's information, turns notifications on, reads its state, sets its clock,
     * starts sampling and reports the patch ready; disconnect ends with onDisconnected.
     */
    @Test
    public void connectRunsThePatchSetUpUntilReadyAndDisconnectEndsIt() throws Exception {
        PatchPeer.bluetoothOn();
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(),
                new VitalClient.Builder().setConnectResumeListener(new BluetoothConnectListener() {
                }));
        final PatchPeer patch = new PatchPeer("C0:11:22:33:44:11", "ECGRec_ECGREC0011");
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final Device device = new Device(patch.address, patch.name, -60);
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().setConnectRetry(1).setConnectTimeout(10000)
                .setAutoConnect(false).build(), new BluetoothConnectListener() {
            @Override
            public void onConnecting(Device device) {
                events.add("connecting");
            }

            @Override
            public void onConnected(Device device) {
                events.add("connected");
            }

            @Override
            public void onServiceReady(Device device) {
                events.add("serviceReady");
            }

            @Override
            public void onEnableNotify(Device device) {
                events.add("enableNotify");
            }

            @Override
            public void onDeviceReady(Device device) {
                events.add("deviceReady");
            }

            @Override
            public void onDisconnected(Device device, boolean isForce) {
                events.add("disconnected");
            }

            @Override
            public void onError(Device device, int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        });
        assertTrue(PatchPeer.waitFor(patch::attach));
        assertTrue(events.toString(), PatchPeer.waitFor(() -> events.contains("deviceReady") || events.toString().contains("error")));
        assertEquals("[connecting, connected, serviceReady, enableNotify, deviceReady]", events.toString());
        assertTrue(VitalClient.getInstance().isConnected(device));
        assertTrue(patch.sampling);
        assertEquals(DeviceModel.VV330_1, VitalClient.getInstance().getSDKDevice(device).getModel());

        VitalClient.getInstance().disconnect(device, new BluetoothConnectListener() {
            @Override
            public void onDisconnected(Device device, boolean isForce) {
                events.add("disconnected by user " + isForce);
            }
        });
        assertTrue(events.toString(), PatchPeer.waitFor(() -> events.toString().contains("disconnected by user")));
        assertTrue(events.toString(), events.contains("disconnected by user true"));
        assertTrue(PatchPeer.waitFor(() -> !VitalClient.getInstance().isConnected(device)));
    }

    /**
     * The patches stored at connect come back for reconnecting with the model and product type
     * they were stored with.
     */
    @Test
    public void theLastPatchComesBackWithItsStoredModel() throws Exception {
        PatchPeer.bluetoothOn();
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        Device stored = new Device("C0:11:22:33:44:12", "ECGRec_ECGREC0012", -60);
        stored.setModel(DeviceModel.VV330_1);
        stored.setProductType(1);
        DatabaseManager.getInstance().getDeviceDao().insertDevices(new DeviceRecord(stored));

        Device last = null;
        for (Device device : DeviceHub.getInstance().connectLastDevices()) {
            if (device.equals(stored)) {
                last = device;
            }
        }
        assertEquals(DeviceModel.VV330_1, last.getModel());
        assertEquals(Integer.valueOf(1), last.getProductType());
    }
}
