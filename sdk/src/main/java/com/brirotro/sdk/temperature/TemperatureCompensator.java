/*
 * Filters and adjusts temperature samples for one device. isValidSample rejects incomplete samples
 * and devices on older firmware. compensate then applies firmware-dependent compensation, runs the
 * value through TemperatureDetector.smoothTemperature and, when an offset is set, adds a
 * calibrated value. The compensation and offset come from the EcgDeviceMaster passed to the
 * constructor. getDeviceMaster instead looks the connection up in DeviceHub.
 */
package com.brirotro.sdk.temperature;

import com.brirotro.sdk.base.RealCommand;
import com.brirotro.sdk.common.utils.VersionUtils;
import com.brirotro.sdk.core.temperature.TemperatureDetector;
import com.brirotro.sdk.device.DeviceConnection;
import com.brirotro.sdk.device.DeviceHub;
import com.brirotro.sdk.device.EcgDeviceMaster;
import com.brirotro.sdk.model.Device;
import com.brirotro.sdk.model.DeviceInfoUtils;
import com.brirotro.sdk.model.SampleData;
import com.brirotro.sdk.model.common.DataType;
import com.brirotro.sdk.processor.DeviceDataProcessor;

public class TemperatureCompensator extends DeviceDataProcessor {

    public TemperatureDetector detector;

    public EcgDeviceMaster deviceMaster;
    /**
     * Computed once in the constructor as firmware below 2.2.0, so a later firmware change is not
     * reflected.
     */
    public boolean legacyFirmware;

    public TemperatureCompensator(Device device, boolean disableEcg,EcgDeviceMaster deviceMaster) {
        super(device, disableEcg);
        this.deviceMaster = deviceMaster;
        this.detector = new TemperatureDetector();
        legacyFirmware = isLegacyFirmware(device);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Rejects a sample with a missing or non-positive time, a missing temperature, or a device
     * failing RealCommand.isOver_V2_2_0. Only then does it defer to the parent check.
     */
    @Override
    public boolean isValidSample(SampleData data) {
        Long t = (Long) data.getData(DataType.DataKey.time);
        Float temperature = (Float) data.getData(DataType.DataKey.temperature);
        if (t == null || t <= 0) {
            return false;
        }
        if (temperature == null) {
            return false;
        }
        if (!RealCommand.isOver_V2_2_0(device)) {
            return false;
        }
        return super.isValidSample(data);
    }

    @Override
    public EcgDeviceMaster getDeviceMaster() {
        // The connection is looked up at call time rather than taken from the deviceMaster field.
        // This returns null when it is missing or is not an EcgDeviceMaster.
        DeviceConnection conn = DeviceHub.getInstance().getConnection(device);
        if (conn == null || !(conn instanceof EcgDeviceMaster)) {
            return null;
        }
        return (EcgDeviceMaster) conn;
    }

    /**
     * Applies the firmware-dependent compensation and smoothing to the sample's temperature.
     */
    @Override
    public SampleData compensate(SampleData data) {
        // Below firmware 2.3.0, the device master's compensation is added before smoothing, so
        // 36.2 with 0.3 smooths from 36.5. From 2.3.0 on, the raw value is smoothed directly.
        if (VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.3.0") < 0) {
            float temp = (float) data.getData(DataType.DataKey.temperature);
            // The unsmoothed value is kept as a string only for non-legacy firmware with an offset
            // other than -1.
            if (!legacyFirmware && deviceMaster.getTemperatureOffset() != -1) {
                data.putData(DataType.DataKey.rawTemp, temp + "");
            }
            float comp = deviceMaster.getTemperatureCompensation();
            data.putData(DataType.DataKey.tempCompensation, comp);
            float dataTemp = temp + comp;
            data.putData(DataType.DataKey.tempInCompensation, dataTemp);
            float temperature = new Double(detector.smoothTemperature(data.recordTime, dataTemp)).floatValue();
            data.putData(DataType.DataKey.temperature, temperature);
        } else {
            float temp = (float) data.getData(DataType.DataKey.temperature);
            if (!legacyFirmware && deviceMaster.getTemperatureOffset() != -1) {
                data.putData(DataType.DataKey.rawTemp, temp + "");
            }
            float temperature = new Double(detector.smoothTemperature(data.recordTime, temp)).floatValue();
            data.putData(DataType.DataKey.temperature, temperature);
        }
        if (!legacyFirmware && deviceMaster.getTemperatureOffset() != -1) {
            // A smoothed value of -1 is passed through as a calibrated -1. Otherwise the offset is
            // added, so 36.5 with offset 0.2 gives 36.7.
            if ((float) data.getData(DataType.DataKey.temperature) == -1) {
                data.putData(DataType.DataKey.calibratedTemp, -1.0F);
            } else {
                data.putData(DataType.DataKey.calibratedTemp, (float) data.getData(DataType.DataKey.temperature) + deviceMaster.getTemperatureOffset());
            }

        }
        return data;
    }

    public boolean isLegacyFirmware(Device device) {
        return VersionUtils.compareVersion(DeviceInfoUtils.getFwVersion(device), "2.2.0") < 0;
    }
}
