package com.brirotro.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.command.checkmeo2.utils.CRC8;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.mightysat.MightySatDevice;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;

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
public class MightySatDeviceTest {

    /** A 20-byte frame of the oximeter: 0x77, length, type, payload, CRC-8. */
    static byte[] frame(int type, int... payload) {
        byte[] f = new byte[20];
        f[0] = 0x77;
        f[1] = 18;
        f[2] = (byte) type;
        for (int i = 0; i < payload.length; i++) {
            f[3 + i] = (byte) payload[i];
        }
        f[19] = CRC8.crc8(Arrays.copyOfRange(f, 2, 19));
        return f;
    }

    @Test
    public void vitalsFrameGivesSpo2PulseAndTheWaveSinceTheLastOne() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        DevicePeer peer = new DevicePeer("00:11:22:33:44:02",
                DevicePeer.deviceInformation("MightySat", "1234567", "Masimo"),
                DevicePeer.service(MightySatDevice.SERVICE_UUID, new UUID[]{MightySatDevice.WRITE_UUID, MightySatDevice.NOTIFY_UUID}));
        Device device = new Device("00:11:22:33:44:02", "MightySat", -60);
        device.setModel(DeviceModel.MightySat);
        List<String> events = new ArrayList<>();
        List<Map<String, Object>> received = PatchPeer.collectData(device);
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().build(), new BluetoothConnectListener() {
            @Override
            public void onDeviceReady(Device device) {
                events.add("ready " + device.getName());
            }

            @Override
            public void onError(Device device, int code, String msg) {
                events.add("error " + code);
            }
        });
        peer.accept();
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready O2_MightySat_1234567]", events.toString());
        // the clock, then the start command
        PatchPeer.waitFor(() -> peer.written.size() == 2);
        assertEquals(0x02, peer.written.get(0)[2]);
        assertArrayEquals(new byte[]{0x77, 0x05, 0x03, 0x1f, 0x00, 0x03, (byte) 0xd6}, peer.written.get(1));

        // waveform samples at every second byte, then the vitals: SpO2 97, PR 72, PVI 12, PI 2.5, RRp 16
        peer.notify(MightySatDevice.SERVICE_UUID, MightySatDevice.NOTIFY_UUID, frame(0x04, 0, 10, 0, 11, 0, 12, 0, 13, 0, 14, 0, 15, 0, 16));
        peer.notify(MightySatDevice.SERVICE_UUID, MightySatDevice.NOTIFY_UUID, frame(0x05, 0, 0, 0, 0, 0, 97, 0, 72, 0, 12, 0, 250, 0, 0, 16));

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        Map<String, Object> data = received.get(0);
        assertEquals(97, data.get(CheckmeO2Constants.DataKeys.spo2));
        assertEquals(72, data.get(CheckmeO2Constants.DataKeys.pr));
        assertEquals(2.5f, data.get(CheckmeO2Constants.DataKeys.pi));
        assertArrayEquals(new int[]{10, 11, 12, 13, 14, 15, 16}, (int[]) data.get(CheckmeO2Constants.DataKeys.waveform));
    }
}
