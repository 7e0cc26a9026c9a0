package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.ble.BluetoothConnectListener;
import com.brirotro.sdk.common.ble.connect.BleConnectOptions;
import com.brirotro.sdk.device.BP5SDeviceMaster;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.bp5s.BP5SConstant;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.ellelor.communication.manager.LicensedLink;
import com.ellelor.communication.manager.iHealthDevicesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BP5SDeviceMasterTest {

    @After
    public void tearDown() throws Exception {
        iHealthDevicesManager.getInstance().peer = null;
    }

    @Test
    public void cuffMeasuresAndTheResultCompletesTheMeasureCommand() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        iHealthDevicesManager manager = iHealthDevicesManager.getInstance();
        manager.setDevicesIDPS("001122334A01", "{\"firmwareversion\":\"2.0.1\",\"hardwareversion\":\"1.0\"}");
        List<String> calls = new ArrayList<>();
        manager.peer = (mac, type, method, args) -> {
            calls.add(method);
            if ("setUnitDisplay".equals(method)) {
                manager.deviceNotify(mac, type, "action_show_unit_display", "{}");
            } else if ("getFunctionInfo".equals(method)) {
                manager.deviceNotify(mac, type, "function_info_bp", "{\"function_measure_offline_open\":false,"
                        + "\"function_show_unit\":false,\"upAirMeasureFlg\":true,\"function_max_memory_capacity\":99}");
            } else if ("getBattery".equals(method)) {
                manager.deviceNotify(mac, type, "battery_bp", "{\"battery\":90,\"batteryStatus\":0}");
            } else if ("startMeasure".equals(method)) {
                manager.deviceNotify(mac, type, "online_result_bp", "{\"heartRate\":66,\"sys\":118,\"dia\":76,"
                        + "\"dataID\":\"D1\",\"arrhythmia\":false,\"hsd\":false}");
            }
        };
        Device device = new Device("00:11:22:33:4A:01", "BP5S 01", -60);
        device.setModel(DeviceModel.BP5S);
        List<String> events = new ArrayList<>();
        // the test begins behind the iHealth licence check: the hub's connection for the cuff
        // waits for the link, which the iHealth SDK makes once a licence passes
        BP5SDeviceMaster master = (BP5SDeviceMaster) DeviceHub.getInstance().getConnection(device);
        master.connectOptions = new BleConnectOptions.Builder().build();
        master.connectListener = new BluetoothConnectListener() {
            @Override
            public void onDeviceReady(Device device) {
                events.add("ready");
            }
        };
        master.callbackId = manager.registerClientCallback(master.healthCallback);
        LicensedLink.link("001122334A01", "BP5S");
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        assertEquals("[setUnitDisplay, getFunctionInfo]", calls.subList(0, 2).toString());
        assertEquals("2.0.1", device.getExtraInfo("fwVersion"));

        List<Map<String, Object>> results = new ArrayList<>();
        master.startMeasure(device, new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                results.add(data);
            }
        });
        PatchPeer.waitFor(() -> !results.isEmpty());

        assertEquals(1, results.size());
        SampleData sample = (SampleData) results.get(0).get("data");
        assertEquals(118, (int) sample.getData(BP5SConstant.DataKeys.sys));
        assertEquals(76, (int) sample.getData(BP5SConstant.DataKeys.dia));
        assertEquals("mmHg", sample.getData(BP5SConstant.DataKeys.unit));
    }
}
