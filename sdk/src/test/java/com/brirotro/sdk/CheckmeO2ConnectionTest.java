package com.brirotro.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.command.checkmeo2.utils.CRC8;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.GattUuids;
import com.brirotro.sdk.device.checkmeo2.CheckmeO2Manager;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class CheckmeO2ConnectionTest {

    @Test
    public void liveValuesArePolledAndHandedOnWithTheBattery() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        DevicePeer peer = new DevicePeer("00:11:22:33:4B:01", DevicePeer.service(GattUuids.vitalServiceUuid,
                new UUID[]{GattUuids.vitalCharacteristic1Uuid, GattUuids.vitalCharacteristic2Uuid}));
        Device device = new Device("00:11:22:33:4B:01", "O2 4B01", -60);
        device.setModel(DeviceModel.Checkme_O2);
        List<String> events = new ArrayList<>();
        List<Map<String, Object>> received = new ArrayList<>();
        DeviceHub.getInstance().registerDataReceiver(device, new DataReceiveListener() {
            @Override
            public void onReceiveData(Device device, Map<String, Object> data) {
                received.add(data);
            }

            @Override
            public void onBatteryChange(Device device, Map<String, Object> data) {
                events.add("battery " + data.get(DataType.DataKey.battery));
            }
        });
        PatchPeer.connectNotingReady(device, events);
        peer.accept();
        new CheckmeO2Manager(device).setRealtimeDataInterval(100);
        PatchPeer.waitFor(() -> peer.lastWritten() != null);

        // the live-value request: header, code 23 and its inverse, package 0, no payload, CRC-8
        byte[] request = {(byte) 0xAA, 23, (byte) ~23, 0, 0, 0, 0, 0};
        request[7] = CRC8.crc8(Arrays.copyOf(request, 7));
        assertArrayEquals(request, peer.lastWritten());

        // SpO2 96, PR 70, 1200 steps, battery 64, not charging, finger in; split over two notifications
        byte[] answer = {0x55, 0, (byte) 0xFF, 0, 0, 10, 0, 96, 70, 0, (byte) 0xB0, 0x04, 0, 0, 64, 0, 1, 0};
        answer[17] = CRC8.crc8(Arrays.copyOf(answer, 17));
        peer.notify(GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic2Uuid, Arrays.copyOf(answer, 9));
        peer.notify(GattUuids.vitalServiceUuid, GattUuids.vitalCharacteristic2Uuid, Arrays.copyOfRange(answer, 9, 18));

        PatchPeer.waitFor(() -> !received.isEmpty() && events.size() > 1);
        assertEquals("ready", events.get(0));
        assertEquals("battery 64", events.get(1));
        Map<String, Object> data = received.get(0);
        assertEquals(96, data.get(CheckmeO2Constants.DataKeys.spo2));
        assertEquals(70, data.get(CheckmeO2Constants.DataKeys.pr));
        assertEquals(1, data.get(DataType.DataKey.leadOn));
    }
}
