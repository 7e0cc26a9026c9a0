package com.brirotro.sdk.device.sig.uuid;

import java.util.UUID;

/**
 * The Bluetooth SIG Battery service and its characteristics.
 */
public class BatteryService {
    public static final UUID uuid = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");

    public enum Characteristics {
        batteryLevel("2a19");

        private final UUID uuid;

        Characteristics(String shortUuid) {
            this.uuid = UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
        }

        public UUID getUUID() {
            return uuid;
        }
    }
}
