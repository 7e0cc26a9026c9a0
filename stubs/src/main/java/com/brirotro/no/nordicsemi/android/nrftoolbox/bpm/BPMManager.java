package com.brirotro.no.nordicsemi.android.nrftoolbox.bpm;

import java.util.UUID;

/** Stand-in for the nRF Toolbox app's blood pressure manager (no artifact): the service UUID the SDK's scan filter reads. */
public class BPMManager {
    /** Bluetooth SIG Blood Pressure service. */
    public static final UUID BP_SERVICE_UUID = UUID.fromString("00001810-0000-1000-8000-00805f9b34fb");
}
