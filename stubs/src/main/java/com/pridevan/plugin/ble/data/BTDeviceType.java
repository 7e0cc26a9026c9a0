package com.pridevan.plugin.ble.data;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): device kinds. */
public enum BTDeviceType {
    Unknown(0), Thermometer(1), BloodPressureMeter(2), Oximeter(3);

    private final int value;

    BTDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
