package com.brirotro.sdk.database2;

import com.brirotro.sdk.config.SyncConfig;

/** The wearable settings kept for the app; none until one is stored. */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public SyncConfig syncConfig;

    public SyncConfig getSyncConfig() {
        return syncConfig;
    }
}
