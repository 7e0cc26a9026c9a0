package com.brirotro.no.nordicsemi.android.nrftoolbox.gls;

import java.util.UUID;

/** Stand-in for the nRF Toolbox app's glucose manager (no artifact): the service UUID the SDK's scan filter reads. */
public class GlucoseManager {
    /** Bluetooth SIG Glucose service. */
    public static final UUID GLS_SERVICE_UUID = UUID.fromString("00001808-0000-1000-8000-00805f9b34fb");
}
