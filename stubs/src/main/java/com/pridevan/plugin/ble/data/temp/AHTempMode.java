package com.pridevan.plugin.ble.data.temp;

/** Stand-in for the AOJ device plug-in (vendor SDK, not served): thermometer measuring modes. */
public enum AHTempMode {
    Unknown(0), Adult(1), Children(2), Ear(3), Material(4);

    private final int value;

    AHTempMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
