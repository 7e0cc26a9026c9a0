package com.brirotro.sdk.processor;

/**
 * A processor that follows the patch's baseline algorithm switch.
 */
public interface BaselineControl {
    void setBaselineOpen(boolean baselineOpen);
}
