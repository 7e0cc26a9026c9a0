package com.brirotro.sdk.config;

/** How the wearable syncs: the sync type and mode, the interval between syncs and the retries. */
public class SyncConfig {
    public int syncType;
    public int syncMode;
    public int intervalMs;
    public int retryCount;
}
