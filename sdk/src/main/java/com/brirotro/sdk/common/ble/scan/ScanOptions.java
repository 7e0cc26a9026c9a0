package com.brirotro.sdk.common.ble.scan;

/**
 * Options of a BLE scan: how long it runs, whether it logs, and the filters a result must match
 * (none: every device).
 */
public class ScanOptions {
    private final long scanTimeout;
    private final boolean enableLog;
    private final Filter[] scanFilter;

    private ScanOptions(Builder builder) {
        this.scanTimeout = builder.scanTimeout;
        this.enableLog = builder.enableLog;
        this.scanFilter = builder.scanFilter;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public boolean getEnableLog() {
        return enableLog;
    }

    public Filter[] getScanFilter() {
        return scanFilter;
    }

    /**
     * One filter of a scan; empty fields match anything.
     */
    public static class Filter {
        public String deviceName;
        public String deviceAddress;
        public String serviceUuid;
        public String serviceUuidMask;
        public String serviceDataUuid;
        public byte[] serviceData;
        public byte[] serviceDataMask;
        public int manufacturerId = -1;
        public byte[] manufacturerData;
        public byte[] manufacturerDataMask;
    }

    public static class Builder {
        private long scanTimeout = 10000;
        private boolean enableLog = true;
        private Filter[] scanFilter;

        public Builder setTimeout(long timeout) {
            this.scanTimeout = timeout;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setScanFilter(Filter[] filters) {
            this.scanFilter = filters;
            return this;
        }

        public ScanOptions build() {
            return new ScanOptions(this);
        }
    }
}
