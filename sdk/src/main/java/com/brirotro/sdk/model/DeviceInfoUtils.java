package com.brirotro.sdk.model;

import org.apache.commons.lang3.StringUtils;

import java.util.Map;

/**
 * Reads and writes the device information kept in a Device's extras, and reads the attribute
 * table an ECG patch answers to command 1018 (keys: model, ecgSF, accSF, accAccuracy,
 * magnification, encryption, manufacturer, hasHR).
 */
public class DeviceInfoUtils {

    public static String getFwVersion(Device device) {
        return device.getExtraInfo("fwVersion");
    }

    public static void setFwVersion(Device device, String fwVersion) {
        device.putExtraInfo("fwVersion", fwVersion);
    }

    public static String getHwVersion(Device device) {
        return device.getExtraInfo("hwVersion");
    }

    public static void setHwVersion(Device device, String hwVersion) {
        device.putExtraInfo("hwVersion", hwVersion);
    }

    public static int getEcgSamplingFrequency(Device device) {
        return intValue(device.getExtraInfo("ecgSamplingFrequency"), 0);
    }

    public static void setEcgSamplingFrequency(Device device, int samplingFrequency) {
        device.putExtraInfo("ecgSamplingFrequency", samplingFrequency);
    }

    public static int getAccSamplingFrequency(Device device) {
        return intValue(device.getExtraInfo("accSamplingFrequency"), 0);
    }

    public static void setAccSamplingFrequency(Device device, int accSamplingFrequency) {
        device.putExtraInfo("accSamplingFrequency", accSamplingFrequency);
    }

    public static int getAccSamplingAccuracy(Device device) {
        return intValue(device.getExtraInfo("accSamplingAccuracy"), 0);
    }

    public static void setAccSamplingAccuracy(Device device, int accSamplingAccuracy) {
        device.putExtraInfo("accSamplingAccuracy", accSamplingAccuracy);
    }

    public static int getMagnification(Device device) {
        return intValue(device.getExtraInfo("magnification"), 1);
    }

    public static void setMagnification(Device device, int magnification) {
        device.putExtraInfo("magnification", magnification);
    }

    public static boolean hasHR(Device device) {
        return Boolean.TRUE.equals(device.getExtraInfo("hasHR"));
    }

    public static void setHasHR(Device device, boolean hasHR) {
        device.putExtraInfo("hasHR", hasHR);
    }

    public static String getManufacturer(Device device) {
        return device.getExtraInfo("manufacturer");
    }

    public static void setManufacturer(Device device, String manufacturer) {
        device.putExtraInfo("manufacturer", manufacturer);
    }

    public static boolean isEncryption(Device device) {
        return Boolean.TRUE.equals(device.getExtraInfo("encryption"));
    }

    public static void setEncryption(Device device, boolean encryption) {
        device.putExtraInfo("encryption", encryption);
    }

    public static DeviceModel getModel(Device device) {
        DeviceModel model = device.getModel();
        return model == null ? DeviceModel.Unknown : model;
    }

    public static boolean isVV200(Device device) {
        return getModel(device) == DeviceModel.VV200;
    }

    public static boolean isVVBP(Device device) {
        return getModel(device) == DeviceModel.VVBP;
    }

    public static boolean isVV310(Device device) {
        return StringUtils.startsWithIgnoreCase(device.getName(), "VV310_Healthy");
    }

    public static boolean isVV330(Device device) {
        return !isVV310(device) && (isVV330_1(device) || isVV330_2(device));
    }

    public static boolean isVV330_1(Device device) {
        return isVV330_1(getModel(device));
    }

    public static boolean isVV330_1(DeviceModel model) {
        return model == DeviceModel.VV330_1;
    }

    public static boolean isVV330_2(Device device) {
        return getModel(device) == DeviceModel.VV330_2;
    }

    /**
     * VV340 is the VV330 hardware with a "VV340" hardware version.
     */
    public static boolean isVV340(Device device) {
        return StringUtils.startsWithIgnoreCase(getHwVersion(device), "VV340");
    }

    public static boolean isCheckmeO2(Device device) {
        return getModel(device) == DeviceModel.Checkme_O2;
    }

    /**
     * The ECG patch keeps its serial number in its name after the last '/' or '_'.
     */
    public static void initVVDeviceSN(Device device) {
        String name = device.getName();
        if (StringUtils.isEmpty(name)) {
            return;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('_'));
        device.setSn(name.substring(index + 1));
    }

    /**
     * Sets the model from the device's name where it has none yet.
     */
    public static void initModel(Device device) {
        DeviceModel model = getDeviceModel(device.getId(), device.getName());
        if (model != DeviceModel.Unknown && getModel(device) == DeviceModel.Unknown) {
            device.setModel(model);
        }
    }

    /**
     * The model a scanned device's name tells (the names as BleScanWrapper rewrites them, see
     * DeviceNameMatcher).
     */
    public static DeviceModel getDeviceModel(String address, String name) {
        if (StringUtils.isEmpty(name)) {
            return DeviceModel.Unknown;
        }
        if (name.startsWith("BP5S") || name.startsWith("BP5C")) {
            return DeviceModel.BP5S;
        }
        if (name.startsWith("BP_TM-")) {
            return DeviceModel.ABPM;
        }
        if (name.startsWith("O2_MightySat") || name.startsWith("MightySat")) {
            return DeviceModel.MightySat;
        }
        if (name.startsWith("O2_C208S") || name.startsWith("C208S")) {
            return DeviceModel.ChoiceMMed_C208S;
        }
        if (name.startsWith("WS_HS2S") || name.startsWith("HS2S")) {
            return DeviceModel.HS2S;
        }
        if (name.startsWith("SP_") || name.startsWith("A1") || name.startsWith("B1")) {
            return DeviceModel.SpiroLink;
        }
        if (name.startsWith("Temp_")) {
            return DeviceModel.AOJ_TEMP;
        }
        if (name.startsWith("O2_AOJ-")) {
            return DeviceModel.AOJ_O2;
        }
        if (name.startsWith("BP_AOJ-")) {
            return DeviceModel.AOJ_BP;
        }
        if (name.startsWith("O2") || name.startsWith("BabyO2")) {
            return DeviceModel.Checkme_O2;
        }
        if (StringUtils.startsWithIgnoreCase(name, "VV310_Healthy")
                || StringUtils.startsWithIgnoreCase(name, "Vitalscout_")
                || StringUtils.startsWithIgnoreCase(name, "ECGRec_")) {
            return DeviceModel.VV330_2;
        }
        return DeviceModel.Unknown;
    }

    public static DeviceModel getModelFromVivalinkEcgDeviceInfo(Map<String, Object> info) {
        Object model = info.get("model");
        if (model == null) {
            return DeviceModel.Unknown;
        }
        try {
            return DeviceModel.valueOf(model.toString());
        } catch (IllegalArgumentException e) {
            return DeviceModel.Unknown;
        }
    }

    public static int getEcgSFFromDeviceAttributeTable(Map<String, Object> info) {
        return intValue(info.get("ecgSF"), 128);
    }

    public static int getAccSFFromDeviceAttributeTable(Map<String, Object> info) {
        return intValue(info.get("accSF"), 5);
    }

    public static int getAccSamplingAccuracy(Map<String, Object> info) {
        return intValue(info.get("accAccuracy"), 0);
    }

    public static int getMagnification(Map<String, Object> info) {
        return intValue(info.get("magnification"), 1);
    }

    public static boolean isEncryption(Map<String, Object> info) {
        return Boolean.TRUE.equals(info.get("encryption"));
    }

    public static String getManufacturer(Map<String, Object> info) {
        Object manufacturer = info.get("manufacturer");
        return manufacturer == null ? null : manufacturer.toString();
    }

    public static boolean hasHR(Map<String, Object> info) {
        return Boolean.TRUE.equals(info.get("hasHR"));
    }

    private static int intValue(Object value, int defaultValue) {
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
