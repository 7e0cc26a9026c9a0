package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.keys.TempDataKeys;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.repository.local.database.VitalData;
import com.pridevan.plugin.ble.AHDevicePlugin;
import com.pridevan.plugin.ble.data.temp.AHTempCmd;
import com.pridevan.plugin.ble.data.temp.AHTempData;
import com.pridevan.plugin.ble.data.temp.AHTempMode;
import com.pridevan.plugin.ble.data.temp.AHTempSetting;
import com.pridevan.plugin.ble.data.temp.AHTempStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AojTempDeviceTest {

    List<Map<String, Object>> received;

    @After
    public void tearDown() throws Exception {
        AHDevicePlugin.getInstance().peer = null;
    }

    /**
     * Connects a thermometer at the address and waits until it is ready; what it delivers goes
     * to received.
     */
    private Device connect(String mac) throws Exception {
        Device device = new Device(mac, "Temp_AOJ-20A", -60);
        device.setModel(DeviceModel.AOJ_TEMP);
        List<String> events = new ArrayList<>();
        received = PatchPeer.collectData(device);
        PatchPeer.connectNotingReady(device, events);
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        return device;
    }

    /**
     * The thermometer sends a reading of 36.5 taken at utc; returns the one reading delivered.
     */
    private VitalData measure(String mac, long utc) throws Exception {
        String measured = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(utc * 1000);
        // 0x0E42 is 3650 hundredths
        AHDevicePlugin.getInstance().deviceSends(mac, new AHTempData(new byte[]{0, 0x0E, 0x42}, utc, 36.5f, 1, AHTempMode.Adult, measured, false));
        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        VitalData reading = (VitalData) received.get(0).get("data");
        assertEquals("36.5", reading.getData(TempDataKeys.Keys.TEMPERATURE));
        return reading;
    }

    @Test
    public void thermometerReadingIsStoredWithItsBatteryAndDelivered() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        AHDevicePlugin plugin = AHDevicePlugin.getInstance();
        String mac = "00:11:22:33:46:01";
        // the thermometer answers a status query with battery 0x45 (read as 45) in adult mode
        plugin.peer = (address, setting) -> {
            if (setting instanceof AHTempSetting && ((AHTempSetting) setting).getCmd() == AHTempCmd.QueryStatus) {
                plugin.deviceSends(address, new AHTempStatus(new byte[]{0, 0x45}, 0, AHTempMode.Adult));
            }
        };
        Device device = connect(mac);
        assertEquals(45, (int) device.getExtraInfo("batteryLevel"));

        long utc = System.currentTimeMillis() / 1000;
        VitalData reading = measure(mac, utc);
        assertEquals(45, (int) reading.getData(DataType.DataKey.battery));
        assertEquals(utc * 1000, (long) reading.getTime());
        assertTrue(plugin.pushed.size() >= 2);
    }

    /**
     * A thermometer that leaves the status query unanswered still has its reading stored and
     * delivered, with no battery level (-1).
     */
    @Test
    public void readingWithoutAStatusIsStoredWithoutBattery() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        // the plug-in links one AOJ device at a time
        for (Device linked : DeviceHub.getInstance().connections.keySet()) {
            if (linked.getModel() == DeviceModel.AOJ_TEMP) {
                DeviceHub.getInstance().disconnect(linked);
            }
        }
        String mac = "00:11:22:33:46:02";
        Device device = connect(mac);

        VitalData reading = measure(mac, System.currentTimeMillis() / 1000);
        assertEquals(-1, (int) reading.getData(DataType.DataKey.battery));
        DeviceHub.getInstance().disconnect(device);
    }
}
