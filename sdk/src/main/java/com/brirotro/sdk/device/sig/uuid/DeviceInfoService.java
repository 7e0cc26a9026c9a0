package com.brirotro.sdk.device.sig.uuid;

import java.util.UUID;

/**
 * The Bluetooth SIG Device Information service and its characteristics.
 */
public class DeviceInfoService {
    public static final UUID uuid = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    public enum Characteristics {
        systemId("2a23"),
        modelNumber("2a24"),
        serialNumber("2a25"),
        firmwareVersion("2a26"),
        hardwareVersion("2a27"),
        softwareVersion("2a28"),
        manufacture("2a29"),
        regulatoryCertificationDataList("2a2a"),
        PnPId("2a50");

        private final UUID uuid;

        Characteristics(String shortUuid) {
            this.uuid = UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
        }

        public UUID getUUID() {
            return uuid;
        }
    }
}
