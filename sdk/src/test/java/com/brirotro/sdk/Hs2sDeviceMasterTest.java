package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.ws.WeightScaleConstants;
import com.brirotro.sdk.ihealth.hs2s.Hs2sDeviceMaster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.ellelor.communication.manager.LicensedLink;
import com.ellelor.communication.manager.iHealthDevicesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Hs2sDeviceMasterTest {

    List<String> events = new ArrayList<>();

    BluetoothConnectListener listener = new BluetoothConnectListener() {
        @Override
        public void onDeviceReady(Device device) {
            events.add("ready");
        }

        @Override
        public void onError(Device device, int code, String msg) {
            events.add("error " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
    }

    @After
    public void tearDown() throws Exception {
        iHealthDevicesManager.getInstance().peer = null;
    }

    /**
     * Begins behind the iHealth licence check: the hub's connection for the scale waits for the
     * link, which the iHealth SDK makes once a licence passes; returns that connection.
     */
    private Hs2sDeviceMaster link(Device device, String mac) throws Exception {
        Hs2sDeviceMaster master = (Hs2sDeviceMaster) DeviceHub.getInstance().getConnection(device);
        master.connectOptions = new BleConnectOptions.Builder().build();
        master.connectListener = listener;
        master.callbackId = iHealthDevicesManager.getInstance().registerClientCallback(master.deviceCallback);
        LicensedLink.link(mac, "HS2S");
        DevicePeer.settle();
        return master;
    }

    @Test
    public void withoutAnIHealthLicenceTheScaleDoesNotConnect() throws Exception {
        Device device = new Device("00:11:22:33:45:01", "HS2S 1", -60);
        device.setModel(DeviceModel.HS2S);
        DeviceHub.getInstance().connect(device, new BleConnectOptions.Builder().build(), listener);
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[error 3106]", events.toString());
    }

    @Test
    public void scaleReadsItsInformationThenHandsOnAWeighing() throws Exception {
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        manager.setDevicesIDPS("001122334502", "{\"firmwareversion\":\"1.0.5\",\"hardwareversion\":\"1.0.0\","
                + "\"modenumber\":\"HS2S 11070\",\"serialnumber\":\"001122334502\",\"manufacture\":\"iHealth\"}");
        List<String> calls = new ArrayList<>();
        manager.peer = (mac, type, method, args) -> {
            calls.add(method);
            if ("getDeviceInfo".equals(method)) {
                manager.deviceNotify(mac, type, "action_get_device_info", "{\"battery\":80,\"user_count\":1,\"unit_current\":1}");
            }
        };
        Device device = new Device("00:11:22:33:45:02", "HS2S 2", -60);
        device.setModel(DeviceModel.HS2S);
        List<Map<String, Object>> received = PatchPeer.collectData(device);
        Hs2sDeviceMaster master = link(device, "001122334502");

        assertEquals("[ready]", events.toString());
        assertEquals("[getDeviceInfo]", calls.toString());
        assertEquals("1.0.5", device.getExtraInfo("fwVersion"));

        long now = System.currentTimeMillis() / 1000;
        manager.deviceNotify("001122334502", "HS2S", "action_body_fat_result", "{\"status\":0,\"describe\":\"ok\","
                + "\"data_body_fat_result\":{\"weight\":70.0,\"height\":175,\"body_fit_percentage\":20,\"gender\":1,"
                + "\"age\":30,\"measure_time\":" + now + "}}");

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        Map<String, Object> weighing = received.get(0);
        assertEquals("70.0", weighing.get(WeightScaleConstants.DataKeys.weight));
        assertEquals("22.9", weighing.get(WeightScaleConstants.DataKeys.bmi));
        assertEquals("1579.6", weighing.get(WeightScaleConstants.DataKeys.bmr));
        assertEquals(80, weighing.get(com.brirotro.sdk.model.common.DataType.DataKey.battery));
        SampleData held = master.lastSample;
        assertEquals(now * 1000, (long) held.getTime());
    }

    @Test
    public void disconnectingTheScaleTellsTheGivenListener() throws Exception {
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        manager.peer = (mac, type, method, args) -> {
            if ("getDeviceInfo".equals(method)) {
                manager.deviceNotify(mac, type, "action_get_device_info", "{\"battery\":80,\"user_count\":1,\"unit_current\":1}");
            }
        };
        Device device = new Device("00:11:22:33:45:03", "HS2S 3", -60);
        device.setModel(DeviceModel.HS2S);
        link(device, "001122334503");
        assertEquals("[ready]", events.toString());

        VitalClient.getInstance().disconnect(device, new BluetoothConnectListener() {
            @Override
            public void onDisconnected(Device device, boolean isForce) {
                events.add("disconnected " + isForce);
            }
        });
        PatchPeer.waitFor(() -> events.size() > 1);
        assertEquals("[ready, disconnected true]", events.toString());
    }
}
