package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.model.BatteryInfo;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.SampleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataReceiveTest {

    /**
     * As the app's data receiver: real-time and flash samples (decrypted, decoded, through the
     * data chain), the patch's battery reports, lead changes and flash status.
     */
    @Test
    public void samplesBatteryLeadAndFlashStatusReachTheReceiver() throws Exception {
        PatchPeer patch = new PatchPeer("C0:11:22:33:44:31", "ECGRec_ECGREC0031");
        Device device = patch.connect();
        final List<SampleData> samples = Collections.synchronizedList(new ArrayList<>());
        final List<Object> events = Collections.synchronizedList(new ArrayList<>());
        VitalClient.getInstance().registerDataReceiver(device, new DataReceiveListener() {
            @Override
            public void onReceiveData(Device device, Map<String, Object> data) {
                samples.add((SampleData) data.get("data"));
            }

            @Override
            public void onBatteryChange(Device device, Map<String, Object> data) {
                events.add(data.get("data"));
            }

            @Override
            public void onLeadStatusChange(Device device, boolean isLeadOn) {
                events.add("lead " + isLeadOn);
            }

            @Override
            public void onFlashStatusChange(Device device, int remainderFlashBlock) {
                events.add("flash " + remainderFlashBlock);
            }
        });
        PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchRTSData).addParam("open", true).setTimeout(3000).build());
        PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchFlashData).addParam("open", true).setTimeout(3000).build());

        patch.sendUnit(false, 75);
        patch.sendUnit(false, 75);
        patch.sendUnit(true, 60);
        assertTrue(samples.toString(), PatchPeer.waitFor(() -> samples.size() >= 3));
        SampleData live = samples.get(0);
        assertFalse(live.isFlash());
        assertTrue(live.isLeadOn());
        assertEquals(75, live.getHR());
        assertEquals(250, live.getECG().length);
        SampleData stored = null;
        for (SampleData sample : samples) {
            if (sample.isFlash()) {
                stored = sample;
            }
        }
        assertEquals(60, stored.getHR());

        patch.reportBattery(42, 3700);
        patch.send(PatchPeer.frame(0x33, new byte[]{0}));
        // The status report: CPU state, patch time, flash range, remaining blocks 2, ack state.
        patch.send(PatchPeer.frame(0x34, new byte[]{1, 0x6A, 0, 0, 0, 0, 0, 0, 5, 0, 2, 0, 0}));
        assertTrue(events.toString(), PatchPeer.waitFor(() -> events.size() >= 3));
        assertEquals(42, ((BatteryInfo) events.get(0)).getPercent());
        assertEquals("lead false", events.get(1));
        assertEquals("flash 2", events.get(2));
    }
}
