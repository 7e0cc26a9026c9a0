package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.command.checkmeo2.CheckmeO2Constants;
import com.brirotro.sdk.device.C208sDeviceMaster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class C208sDeviceMasterTest {

    DevicePeer peer;
    List<String> events = new ArrayList<>();
    List<Map<String, Object>> received;

    /**
     * Starts the SDK and connects an oximeter at the address, with the serial number and a battery
     * at 88, as peer; its ready goes to events, what it delivers to received.
     */
    private void connectOximeter(String address, String serial) throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        peer = new DevicePeer(address,
                DevicePeer.deviceInformation("C208S", serial, "ChoiceMMed"),
                DevicePeer.battery(88),
                DevicePeer.service(C208sDeviceMaster.SERVICE_UUID, new UUID[]{C208sDeviceMaster.CHARACTERISTIC_UUID}));
        Device device = new Device(address, "C208S", -60);
        device.setModel(DeviceModel.ChoiceMMed_C208S);
        received = PatchPeer.collectData(device);
        PatchPeer.connectNotingReady(device, events);
        peer.accept();
    }

    @Test
    public void oximeterPacketGivesSpo2PulseAndPerfusion() throws Exception {
        connectOximeter("00:11:22:33:49:01", "C-1");
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        PatchPeer.waitFor(() -> peer.enabled.contains(C208sDeviceMaster.CHARACTERISTIC_UUID));

        // SpO2 98, PR 72, perfusion index SFLOAT mantissa 45 exponent -1
        peer.notify(C208sDeviceMaster.SERVICE_UUID, C208sDeviceMaster.CHARACTERISTIC_UUID,
                new byte[]{0x1C, 98, 0, 72, 0, 0, 0, 0, 0, 0, 0x2D, (byte) 0xF0});

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        Map<String, Object> data = received.get(0);
        assertEquals(98, data.get(CheckmeO2Constants.DataKeys.spo2));
        assertEquals(72, data.get(CheckmeO2Constants.DataKeys.pr));
        assertEquals(4.5, (double) data.get(CheckmeO2Constants.DataKeys.pi), 1e-9);
        assertEquals(88, data.get(DataType.DataKey.battery));
    }

    @Test
    public void perfusionIndexWithAWideMantissaIsReadWhole() throws Exception {
        connectOximeter("00:11:22:33:49:02", "C-2");
        PatchPeer.waitFor(() -> peer.enabled.contains(C208sDeviceMaster.CHARACTERISTIC_UUID));

        // perfusion index 3.00: SFLOAT mantissa 300 (0x12C) exponent -2
        peer.notify(C208sDeviceMaster.SERVICE_UUID, C208sDeviceMaster.CHARACTERISTIC_UUID,
                new byte[]{0x1C, 97, 0, 65, 0, 0, 0, 0, 0, 0, 0x2C, (byte) 0xE1});

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(3.0, (double) received.get(0).get(CheckmeO2Constants.DataKeys.pi), 1e-9);
    }
}
