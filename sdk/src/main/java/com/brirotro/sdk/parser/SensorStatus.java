/*
 * Mutable holder for the values that AccStatusParser and ChipStatusParser decode. toMap copies
 * them into a new HashMap under DataType.DataKey names, boxing the floats and ints.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.model.common.DataType;

import java.util.HashMap;
import java.util.Map;

public class SensorStatus {

    public float accTemperature;
    public float chipTemperature;
    public int accActivity;
    public int accStepOffset;
    public int accStepTotal;


    /**
     * Each call builds a fresh map, so later changes to the fields do not appear in maps already
     * returned.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> data = new HashMap<>();
        data.put(DataType.DataKey.accTemperature, accTemperature);
        data.put(DataType.DataKey.chipTemperature, chipTemperature);
        data.put(DataType.DataKey.accActivity, accActivity);
        data.put(DataType.DataKey.accStepOffset, accStepOffset);
        data.put(DataType.DataKey.accStepTotal, accStepTotal);
        return data;
    }
}
