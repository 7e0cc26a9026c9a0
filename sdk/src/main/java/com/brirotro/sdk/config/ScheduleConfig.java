package com.brirotro.sdk.config;

/** The wearable's schedule settings. */
public class ScheduleConfig {
}
