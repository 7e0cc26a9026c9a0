package com.brirotro.sdk.device.sig.uuid;

import java.util.UUID;

/**
 * The Bluetooth SIG Current Time service and its characteristics.
 */
public class CurrentTimeService {
    public static final UUID uuid = UUID.fromString("00001805-0000-1000-8000-00805f9b34fb");

    public enum Characteristics {
        currentTime("2a2b");

        private final UUID uuid;

        Characteristics(String shortUuid) {
            this.uuid = UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
        }

        public UUID getUUID() {
            return uuid;
        }
    }
}
