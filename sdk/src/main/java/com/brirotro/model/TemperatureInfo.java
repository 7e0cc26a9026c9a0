package com.brirotro.model;

import com.brirotro.vdireader.VDIType;

import java.io.Serializable;

/**
 * One live reading of a temperature patch.
 */
public class TemperatureInfo implements Serializable {
    public String deviceId;
    public float temperature;
    public long time;
    public VDIType.TEMPERATURE_STATUS status = VDIType.TEMPERATURE_STATUS.NORMAL;
}
