package com.brirotro.sdk.config;

/** The wearable's working mode settings. */
public class ModeConfig {
}
