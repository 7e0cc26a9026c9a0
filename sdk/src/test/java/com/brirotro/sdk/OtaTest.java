package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.ble.ota.OTAListener;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.ota2.OtaCompatibility;
import com.brirotro.sdk.ota2.OtaTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtaTest {
    final List<String> events = Collections.synchronizedList(new ArrayList<>());
    final OTAListener listener = new OTAListener() {
        @Override
        public void onStart(Device device) {
            events.add("start");
        }

        @Override
        public void onError(Device device, int code, String message) {
            events.add("error " + code + " " + message);
        }
    };

    /**
     * A missing firmware file is refused before anything starts; with a file, the update of a patch
     * already in DFU mode starts and ends in the error of a target that no DFU peer answers.
     */
    @Test
    public void otaRefusesAMissingFileAndReportsAnUnreachableTarget() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        Device device = new Device("C0:11:22:33:44:61", "DfuTarg_First_step", -60);
        VitalClient.getInstance().startOTA(device, new File("/nonexistent/fw.zip"), listener);
        assertEquals("[error 3200 file not exists]", events.toString());

        events.clear();
        File firmware = File.createTempFile("firmware", ".zip");
        Files.write(firmware.toPath(), new byte[]{0x50, 0x4b, 3, 4});
        VitalClient.getInstance().startOTA(device, firmware, listener);
        assertTrue(events.toString(), PatchPeer.waitFor(() -> events.size() >= 2));
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.get(1).startsWith("error ") && events.get(1).contains("not reachable"));
    }

    /**
     * A task pointed by setMac at an address other than the device id hears the DFU callbacks of
     * that address, so the update ends.
     */
    @Test
    public void otaTaskAimedAtAnotherAddressReportsItsEnd() throws Exception {
        VitalClient.getInstance().init(RuntimeEnvironment.getApplication(), new VitalClient.Builder());
        Device device = new Device("C0:11:22:33:44:62", "Patch", -60);
        new OtaTask(RuntimeEnvironment.getApplication(), device).setMac("C0:11:22:33:44:63").setListener(listener).start();
        assertTrue(events.toString(), PatchPeer.waitFor(() -> events.size() >= 2));
        assertEquals("start", events.get(0));
        assertTrue(events.toString(), events.get(1).endsWith(" DFU target C0:11:22:33:44:63 not reachable"));
    }

    /**
     * Firmware 1.4.x suits the one hardware version its entry lists.
     */
    @Test
    public void firmware140SuitsHardware07() {
        assertTrue(OtaCompatibility.isCompatible("1.4.0", new VersionUtils.HardwareVersion(0, "07")));
    }
}
