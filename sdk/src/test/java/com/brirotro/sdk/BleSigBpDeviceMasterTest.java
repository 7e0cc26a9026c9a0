package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.device.BleSigBpDeviceMaster;
import com.brirotro.sdk.device.sig.bp.BleSigBPConstants;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleSigBpDeviceMasterTest {

    @Test
    public void bloodPressureMeasurementIsParsedStoredAndDelivered() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        Calendar now = Calendar.getInstance();
        DevicePeer peer = new DevicePeer("00:11:22:33:48:01",
                DevicePeer.deviceInformation("BM54", "BP-1", "Beurer"),
                DevicePeer.battery(77),
                DevicePeer.currentTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                        now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)),
                DevicePeer.service(BleSigBpDeviceMaster.BLOOD_PRESSURE_SERVICE, new UUID[]{BleSigBpDeviceMaster.BLOOD_PRESSURE_MEASUREMENT}));
        Device device = new Device("00:11:22:33:48:01", "BM54", -60);
        device.setModel(DeviceModel.BleSig_BP);
        List<String> events = new ArrayList<>();
        List<Map<String, Object>> received = PatchPeer.collectData(device);
        PatchPeer.connectNotingReady(device, events);
        peer.accept();
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        PatchPeer.waitFor(() -> peer.enabled.contains(BleSigBpDeviceMaster.BLOOD_PRESSURE_MEASUREMENT));

        // flags: time stamp, pulse rate and status; 120/80 mmHg (mean 93), pulse 70, taken now
        byte[] measurement = new byte[18];
        measurement[0] = 0x16;
        measurement[1] = 120;
        measurement[3] = 80;
        measurement[5] = 93;
        System.arraycopy(DevicePeer.dateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)), 0, measurement, 7, 7);
        measurement[14] = 70;
        peer.notify(BleSigBpDeviceMaster.BLOOD_PRESSURE_SERVICE, BleSigBpDeviceMaster.BLOOD_PRESSURE_MEASUREMENT, measurement);

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        SampleData sample = (SampleData) received.get(0).get("data");
        assertEquals(120, (int) sample.getData(BleSigBPConstants.DataKeys.sys));
        assertEquals(80, (int) sample.getData(BleSigBPConstants.DataKeys.dia));
        assertEquals(70, (int) sample.getData(BleSigBPConstants.DataKeys.heartRate));
        assertEquals("mmHg", sample.getData(BleSigBPConstants.DataKeys.unit));
        assertEquals(false, sample.getData(DataType.DataKey.flash));
        assertEquals(77, (int) sample.getData(DataType.DataKey.battery));
    }
}
