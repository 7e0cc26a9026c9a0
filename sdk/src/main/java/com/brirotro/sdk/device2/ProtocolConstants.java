/*
 * Protocol values shared by the patch code: the fallback password for CACHED devices and
 * handleAdvertisement, frame-type codes, the temperature count step, and the MIC length passed to
 * decryptPayload.
 */
package com.brirotro.sdk.device2;

public class ProtocolConstants {

    public static final String defaultPassword = "on2f1tu8";

    public static String codeA = "0401008f";
    public static String codeB = "0002158f";
    public static String codeC = "0301008f";

    public static final String historyFrameCode = "0c18";

    public static final String passwordFrameCode = "0918";

    public static final String compensationFrameCode = "0a18";

    public static final String flagCode = "0201040303";

    public static final float TEMP_STEP = 0.0625f;// 1/16

    public static final int micLength = 4;
}
