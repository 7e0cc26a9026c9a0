package com.brirotro.sdk.model.common;

/**
 * The keys of the data a device delivers (SampleData/VitalData extras); each key's text is its
 * name.
 */
public class DataType {

    public static class DataKey {
        public static final String EEAlgo = "EEAlgo";
        public static final String acc = "acc";
        public static final String accAccuracy = "accAccuracy";
        public static final String accActivity = "accActivity";
        public static final String accFrequency = "accFrequency";
        public static final String accMinor = "accMinor";
        public static final String accOffset = "accOffset";
        public static final String accStepOffset = "accStepOffset";
        public static final String accStepTotal = "accStepTotal";
        public static final String accTemperature = "accTemperature";
        public static final String activity = "activity";
        public static final String activityScore = "activityScore";
        public static final String activityState = "activityState";
        public static final String avRR = "avRR";
        public static final String battery = "battery";
        public static final String bp = "bp";
        public static final String calibratedTemp = "calibratedTemp";
        public static final String chipTemperature = "chipTemperature";
        public static final String crc = "crc";
        public static final String dataMode = "dataMode";
        public static final String dataStreamMode = "dataStreamMode";
        public static final String denoiseEcg = "denoiseEcg";
        public static final String deviceBattery = "deviceBattery";
        public static final String deviceId = "deviceId";
        public static final String deviceInfo = "deviceInfo";
        public static final String deviceSN = "deviceSN";
        public static final String deviceType = "deviceType";
        public static final String displayBodyTemperature = "displayBodyTemperature";
        public static final String ecg = "ecg";
        public static final String ecgFrequency = "ecgFrequency";
        public static final String ecgInMillivolt = "ecgInMillivolt";
        public static final String eteResult = "eteResult";
        public static final String fev1 = "fev1";
        public static final String flash = "flash";
        public static final String flashNumber = "flashNumber";
        public static final String fvc = "fvc";
        public static final String fwVer = "fwVer";
        public static final String hr = "hr";
        public static final String hwVer = "hwVer";
        public static final String leadOn = "leadOn";
        public static final String magnification = "magnification";
        public static final String mef25 = "mef25";
        public static final String mef50 = "mef50";
        public static final String mef75 = "mef75";
        public static final String mmef = "mmef";
        public static final String multiple = "multiple";
        public static final String noise = "noise";
        public static final String pef = "pef";
        public static final String pefGroups = "pefGroups";
        public static final String posture = "posture";
        public static final String protocol = "protocol";
        public static final String pulsewaveEnable = "pulsewaveEnable";
        public static final String rawSkinTemperature = "rawSkinTemperature";
        public static final String rawTemp = "rawTemp";
        public static final String receiveTime = "receiveTime";
        public static final String recordTime = "recordTime";
        public static final String rmssd = "rmssd";
        public static final String rr = "rr";
        public static final String rri = "rri";
        public static final String rssi = "rssi";
        public static final String rwl = "rwl";
        public static final String sensorBlocks = "sensorBlocks";
        public static final String smoothEcgInMillivolt = "smoothEcgInMillivolt";
        public static final String snr = "snr";
        public static final String tempCompensation = "tempCompensation";
        public static final String tempInCompensation = "tempInCompensation";
        public static final String temperature = "temperature";
        public static final String time = "time";
        public static final String timeDiff = "timeDiff";
        public static final String timeZone = "timeZone";
        public static final String timezone = "timezone";
    }

    /**
     * The type a number under the key is kept as: times as Long, temperatures as Float, the rest as
     * Integer.
     */
    public static Class getDataType(String key) {
        if (DataKey.time.equals(key) || DataKey.recordTime.equals(key) || DataKey.receiveTime.equals(key)) {
            return Long.class;
        }
        if (key != null && key.toLowerCase().contains("temp")) {
            return Float.class;
        }
        return Integer.class;
    }
}
