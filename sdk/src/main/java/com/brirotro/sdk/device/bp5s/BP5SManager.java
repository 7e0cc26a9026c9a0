package com.brirotro.sdk.device.bp5s;

public class BP5SManager {

    /**
     * Units a BP5S shows its results in.
     */
    public enum UnitName {
        mmHg, kPa
    }
}
