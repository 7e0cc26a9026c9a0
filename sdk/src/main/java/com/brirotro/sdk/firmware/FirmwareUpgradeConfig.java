/*
 * Plain settings object that FirmwareDownloader.checkFirmware passes to FirmwareChecker.check; it
 * has no logic of its own.
 */
package com.brirotro.sdk.firmware;

public class FirmwareUpgradeConfig {

    public Options2 options;

    public int timeout;

    public int type;

    public static class Options2 {

        public static final int TYPE_FULL = 1;
        public static final int TYPE_PATCH = 2;

        public static final int STATE_IDLE = 1;
        public static final int STATE_RUNNING = 2;

        public int type;

        public int state;

        public String path;

        /**
         * Starts at 1 unless the caller changes it.
         */
        public int retries = 1;

    }

}
