package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.pef.SpiroLinkDevice;
import com.brirotro.sdk.repository.local.database.VitalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SpiroLinkDeviceTest {

    /**
     * The meter sends the text in notifications of 20 bytes.
     */
    private static void send(DevicePeer peer, String text) throws Exception {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i += 20) {
            byte[] part = new byte[Math.min(20, bytes.length - i)];
            System.arraycopy(bytes, i, part, 0, part.length);
            peer.notify(SpiroLinkDevice.SERVICE_UUID, SpiroLinkDevice.CHARACTERISTIC_UUID, part);
        }
    }

    @Test
    public void peakFlowRecordIsParsedStoredAndDelivered() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        DevicePeer peer = new DevicePeer("00:11:22:33:44:01", DevicePeer.service(SpiroLinkDevice.SERVICE_UUID,
                new UUID[]{SpiroLinkDevice.CHARACTERISTIC_UUID}));
        Device device = new Device("00:11:22:33:44:01", "SP_123456", -60);
        device.setModel(DeviceModel.SpiroLink);
        List<String> events = new ArrayList<>();
        List<Map<String, Object>> received = PatchPeer.collectData(device);
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().build(), new BluetoothConnectListener() {
            @Override
            public void onDeviceReady(Device device) {
                events.add("ready");
            }

            @Override
            public void onError(Device device, int code, String msg) {
                events.add("error " + code + " " + msg);
            }
        });
        peer.accept();
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        PatchPeer.waitFor(() -> peer.enabled.contains(SpiroLinkDevice.CHARACTERISTIC_UUID));

        String record = "#db_sk_report_info_b1,B1,860000000000001,1.0,1,22,1,1,2024-01-02 03:04:05,1,30,175,70,"
                + "450.0,3.2,4.0,5.1,4.2,2.1,3.3,0,0,00\r\n";
        send(peer, record);

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        VitalData data = (VitalData) received.get(0).get("data");
        assertEquals("450.0", data.getData(DataType.DataKey.pef));
        assertEquals("3.2", data.getData(DataType.DataKey.fev1));
        assertEquals(true, data.getData(DataType.DataKey.flash));
        // the meter gets its report back: grades of PEF (450 of 659: 1), FEV1 (0) and FEV1/FVC (0)
        assertTrue(PatchPeer.waitFor(() -> peer.writtenText().endsWith(
                "#db_sk_report_info_b1,B1,860000000000001,1.0,1,11,1,1,0,0,0,\r\n")));
    }

    /**
     * The meter sends two records back to back, so one notification holds the end of the first
     * and the beginning of the second: both are stored and delivered.
     */
    @Test
    public void recordsSentBackToBackAreBothDelivered() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        DevicePeer peer = new DevicePeer("00:11:22:33:4D:01", DevicePeer.service(SpiroLinkDevice.SERVICE_UUID,
                new UUID[]{SpiroLinkDevice.CHARACTERISTIC_UUID}));
        Device device = new Device("00:11:22:33:4D:01", "SP_123457", -60);
        device.setModel(DeviceModel.SpiroLink);
        List<String> pefs = new ArrayList<>();
        DeviceHub.getInstance().registerDataReceiver(device, new DataReceiveListener() {
            @Override
            public void onReceiveData(Device device, Map<String, Object> data) {
                pefs.add((String) ((VitalData) data.get("data")).getData(DataType.DataKey.pef));
            }
        });
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().build(), new BluetoothConnectListener() {
        });
        peer.accept();
        PatchPeer.waitFor(() -> peer.enabled.contains(SpiroLinkDevice.CHARACTERISTIC_UUID));

        // 124 bytes each: the seventh 20-byte notification holds the end of the first record and
        // the beginning of the second
        String records = "#db_sk_report_info_b1,B1,860000000000001,1.0,1,22,1,1,2024-01-02 03:04:05,1,30,175,70,"
                + "450.0,3.2,4.0,5.1,4.2,2.1,3.3,0,0,00\r\n"
                + "#db_sk_report_info_b1,B1,860000000000001,1.0,1,22,1,1,2024-01-02 03:09:05,1,30,175,70,"
                + "380.0,3.0,4.0,5.1,4.2,2.1,3.3,0,0,00\r\n";
        send(peer, records);

        PatchPeer.waitFor(() -> pefs.size() == 2);
        assertEquals("[450.0, 380.0]", pefs.toString());
    }
}
