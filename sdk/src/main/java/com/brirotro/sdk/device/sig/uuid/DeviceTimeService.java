package com.brirotro.sdk.device.sig.uuid;

import java.util.UUID;

/**
 * The Bluetooth SIG Device Time service and its characteristics.
 */
public class DeviceTimeService {
    public static final UUID uuid = UUID.fromString("00001847-0000-1000-8000-00805f9b34fb");

    public enum Characteristics {
        deviceTime("2b90");

        private final UUID uuid;

        Characteristics(String shortUuid) {
            this.uuid = UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
        }

        public UUID getUUID() {
            return uuid;
        }
    }
}
