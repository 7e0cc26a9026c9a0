/*
 * Holds nine string keys for sample fields, alongside those inherited from SampleData.DataKey. The
 * fields are static but not final, so any code can reassign them and every reader sees the change.
 */
package com.brirotro.sdk.parser;

import com.brirotro.sdk.model.SampleData;

public class SampleDataKeys extends SampleData.DataKey {

    public static String secondsKey = "seconds";
    public static String millisKey = "millis";
    public static String crc16FwKey = "crc16_fw";
    public static String crc16BytesKey = "crc16_bytes";
    public static String accLengthKey = "acc_length";
    public static String accMinorLengthKey = "acc_minor_length";
    public static String accTimesKey = "acc_times";
    public static String temperatureAndStepsKey = "temperatureAndSteps";
    public static String fwErrorKey = "fwError";

}
