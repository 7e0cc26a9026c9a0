/*
 * Holds a single integer OTA state code, set at construction.
 */
package com.brirotro.sdk.ota;

/**
 * OTA
 */
public class OtaState {

    /**
     * 状态
     */
    public int state;

    public OtaState(int state) {
        this.state = state;
    }
}
