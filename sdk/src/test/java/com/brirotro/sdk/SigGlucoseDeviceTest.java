package com.brirotro.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brirotro.sdk.device.SigGlucoseDevice;
import com.brirotro.sdk.device.sig.glucose.BleSigGlucoseConstants;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceModel;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;

import com.google.gson.JsonObject;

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
public class SigGlucoseDeviceTest {

    @Test
    public void meterReportsItsStoredRecordsOnceReady() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        DevicePeer peer = new DevicePeer("00:11:22:33:47:01",
                DevicePeer.deviceInformation("GL50", "GL-1", "Beurer"),
                DevicePeer.battery(90),
                DevicePeer.currentTime(2024, 5, 6, 7, 8, 9),
                DevicePeer.service(SigGlucoseDevice.GLUCOSE_SERVICE_UUID, new UUID[]{SigGlucoseDevice.GLUCOSE_MEASUREMENT_UUID,
                        SigGlucoseDevice.GLUCOSE_MEASUREMENT_CONTEXT_UUID, SigGlucoseDevice.RECORD_ACCESS_CONTROL_POINT_UUID}));
        Device device = new Device("00:11:22:33:47:01", "GL50", -60);
        device.setModel(DeviceModel.BleSig_Glucose);
        List<String> events = new ArrayList<>();
        List<Map<String, Object>> received = PatchPeer.collectData(device);
        PatchPeer.connectNotingReady(device, events);
        peer.accept();
        PatchPeer.waitFor(() -> !events.isEmpty());
        assertEquals("[ready]", events.toString());
        // Report Stored Records, all records
        PatchPeer.waitFor(() -> peer.lastWritten() != null);
        assertArrayEquals(new byte[]{0x01, 0x01}, peer.lastWritten());

        // record 7: concentration 95 mg/dL (0.00095 kg/L, SFLOAT mantissa 95 exponent -5), capillary blood, finger
        byte[] measurement = new byte[13];
        measurement[0] = 0x02;
        measurement[1] = 7;
        System.arraycopy(DevicePeer.dateTime(2024, 5, 6, 7, 0, 0), 0, measurement, 3, 7);
        measurement[10] = 0x5F;
        measurement[11] = (byte) 0xB0;
        measurement[12] = 0x11;
        peer.notify(SigGlucoseDevice.GLUCOSE_SERVICE_UUID, SigGlucoseDevice.GLUCOSE_MEASUREMENT_UUID, measurement);
        // its context: meal 1 (before)
        peer.notify(SigGlucoseDevice.GLUCOSE_SERVICE_UUID, SigGlucoseDevice.GLUCOSE_MEASUREMENT_CONTEXT_UUID, new byte[]{0x02, 7, 0, 1});
        // the procedure ends: response code for request 1, success
        peer.notify(SigGlucoseDevice.GLUCOSE_SERVICE_UUID, SigGlucoseDevice.RECORD_ACCESS_CONTROL_POINT_UUID, new byte[]{0x06, 0, 0x01, 0x01});

        PatchPeer.waitFor(() -> !received.isEmpty());
        assertEquals(1, received.size());
        List<SampleData> records = (List<SampleData>) received.get(0).get("data");
        assertEquals(1, records.size());
        SampleData record = records.get(0);
        assertEquals(95, (int) record.getData(BleSigGlucoseConstants.DataKeys.glucose));
        assertEquals("mg/dL", record.getData(BleSigGlucoseConstants.DataKeys.unit));
        assertEquals(7, (int) record.getData(BleSigGlucoseConstants.DataKeys.sequenceNumber));
        assertEquals(90, (int) record.getData(DataType.DataKey.battery));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(record.getTime());
        assertEquals(7, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(1, ((JsonObject) record.getData(BleSigGlucoseConstants.DataKeys.context)).get("meal").getAsInt());
        assertEquals(7, (int) device.getExtraInfo(BleSigGlucoseConstants.DataKeys.sequenceNumber));
    }
}
