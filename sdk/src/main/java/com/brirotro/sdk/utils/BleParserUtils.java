/*
 * Decodes raw BLE values: six date bytes into a Date, hex text into bytes, and unsigned readings
 * into signed ints, plus left zero padding for strings.
 */
package com.brirotro.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BleParserUtils {

    public static Date getDate(byte[] bytes) {
        if (bytes.length != 6) return null;
        // Each byte is read as unsigned and padded to two digits, so {24, 1, 5, 9, 3, 7} builds
        // "2024-01-05 09:03:07", parsed in the default time zone; a parse failure is printed and
        // null is returned.
        String day = "20" + getTwoLengthStr(bytes[0] & 0xff);
        day += "-";
        day += getTwoLengthStr(bytes[1] & 0xff);
        day += "-";
        day += getTwoLengthStr(bytes[2] & 0xff);
        day += " ";
        day += getTwoLengthStr(bytes[3] & 0xff);
        day += ":";
        day += getTwoLengthStr(bytes[4] & 0xff);
        day += ":";
        day += getTwoLengthStr(bytes[5] & 0xff);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sf.parse(day);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private static String getTwoLengthStr(int n) {
        if (n < 10) {
            return "0" + n;
        } else {
            return String.valueOf(n);
        }
    }


    /**
     * 十六进制字符串转变为字节
     *
     * @param s 转码数据
     * @return byte
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();

        byte[] data = new byte[len / 2];

        // Expects an even number of hex characters, since an odd length makes charAt(i + 1) throw;
        // "1A" gives (1 << 4) + 10 = 26.
        for (int i = 0; i < len; i += 2) {

            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)

                    + Character.digit(s.charAt(i + 1), 16));

        }
        return data;
    }

    public static String stringLeftAddZero(String sourceString, int totalLength) {

        String targetString = sourceString;
        // A string already at or past the target length is returned as is; otherwise ("7", 3)
        // gives "007".
        if (targetString.length() >= totalLength) {

            return targetString;
        }

        int length = totalLength - sourceString.length();
        for (int i = 0; i < length; i++) {
            targetString = "0" + targetString;
        }
        return targetString;
    }

    public static int checkOneByteValue(int value) {
        if (value > 127) {
            // Maps 128..255 onto -128..-1; for example, 200 becomes -56.
            value = (256 - value) * (-1);
        }

        return value;
    }

    public static int checkRawRRI(int rRI) {

        // 65535 is returned as 0, and 32768..65534 become negative, so 65000 gives -536; other
        // values pass through unchanged.
        if (rRI == 65535) {
            rRI = 0;
        } else if (rRI < 65535 && (rRI > 32767)) {
            rRI = (65536 - rRI) * -1;
        }
        return rRI;
    }
}
