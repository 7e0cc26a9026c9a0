package com.brirotro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brirotro.sdk.base.CommandDispatcher;
import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.command.base.CommandType;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.PatchStatusInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommandTest {

    /**
     * The commands the app sends once the patch is ready, each answered by the patch.
     */
    @Test
    public void commandsReachThePatchAndReturnTheirResults() throws Exception {
        PatchPeer patch = new PatchPeer("C0:11:22:33:44:21", "ECGRec_ECGREC0021");
        Device device = patch.connect();

        Map<?, ?> flash = (Map<?, ?>) PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.readFlashNumber).setTimeout(3000).build());
        assertEquals(3L, flash.get("number"));

        assertTrue(PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchRTSData).addParam("open", true).setTimeout(3000).build()) instanceof Map);
        assertTrue(PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchFlashData).addParam("open", true).setTimeout(3000).build()) instanceof Map);
        assertTrue(patch.rtsChannel && patch.flashChannel);

        assertTrue(PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.stopSampling).setTimeout(3000).build()) instanceof Map);
        assertFalse(patch.sampling);
        assertTrue(PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.startSampling).setTimeout(3000).build()) instanceof Map);
        assertTrue(patch.sampling);

        Map<?, ?> status = (Map<?, ?>) PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.readPatchStatus).setTimeout(3000).build());
        PatchStatusInfo info = (PatchStatusInfo) status.get("data");
        assertTrue(info.isSampling() && info.isLeadOn() && info.RTSChannelEnable && info.flashChannelEnable);
        assertEquals(80, info.batteryInfo.getPercent());

        assertTrue(PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.eraseFlash).setTimeout(3000).build()) instanceof Map);
        assertEquals(0L, ((Map<?, ?>) PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.readFlashNumber).setTimeout(3000).build())).get("number"));
    }

    /**
     * A command of a device that has no name still hands its result to the caller.
     */
    @Test
    public void aCommandOfADeviceWithoutANameReturnsItsResult() throws Exception {
        final Object[] result = new Object[1];
        RealCommand command = new RealCommand(new Device("C0:11:22:33:44:23", null, -60),
                new CommandRequest.Builder().setType(CommandType.readFlashNumber).build(), new Callback() {
            @Override
            public void onComplete(Map<String, Object> data) {
                result[0] = data;
            }
        }) {
            @Override
            public void onResponse(byte[] data) {
            }

            @Override
            public int getType() {
                return CommandType.readFlashNumber;
            }

            @Override
            public byte[] getRequestData() {
                return new byte[0];
            }
        };
        command.setDispatcher(new CommandDispatcher());
        command.onStart();
        command.onComplete(Collections.singletonMap("number", 3L));
        PatchPeer.waitFor(() -> result[0] != null);
        assertEquals(Collections.singletonMap("number", 3L), result[0]);
    }

    @Test
    public void unknownTypesAndMissingParametersAreRefused() throws Exception {
        PatchPeer patch = new PatchPeer("C0:11:22:33:44:22", "ECGRec_ECGREC0022");
        Device device = patch.connect();
        assertEquals("error 4024", PatchPeer.execute(device, new CommandRequest.Builder().setType(4999).setTimeout(3000).build()));
        assertEquals("error 5000", PatchPeer.execute(device, new CommandRequest.Builder().setType(CommandType.switchRTSData).setTimeout(3000).build()));
        assertEquals("error 3200", PatchPeer.execute(new Device("C0:11:22:33:44:99", "ECGRec_NONE", -60),
                new CommandRequest.Builder().setType(CommandType.readFlashNumber).setTimeout(3000).build()));
    }
}
