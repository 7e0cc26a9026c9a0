package com.brirotro.sdk.config;

/** The wearable's sampling settings. */
public class SampleConfig {
}
