/*
 * Validates received packets whose last two bytes hold a big-endian sum of all preceding bytes,
 * and decodes timestamps and signed 16-bit fields from raw bytes.
 */
package com.brirotro.sdk.codec;

import com.brirotro.sdk.common.utils.ByteUtils;
import com.brirotro.sdk.common.utils.log.LogUtils;
import com.brirotro.sdk.utils.TimeUtils;

import java.util.Date;

public class PacketUtils {


    /**
     * 校验和
     */
    public static boolean isChecksumValid(byte[] btValues) {
        if (btValues == null || btValues.length == 0) {
            return false;
        }
        // Callers need at least two bytes. For {0x01, 0x02, 0x00, 0x03} the checksum reads 3 and
        // the payload sum is 1 + 2 = 3, so the packet passes.
        int checkSum = readChecksum(btValues);
        int dataSum = sumPayload(btValues);
        if (dataSum != checkSum) {
            LogUtils.e("checksum validate error, checkSum = " + checkSum + ", dataSum = " + dataSum + ", raw data = " + ByteUtils.getRawData(btValues));
            return false;
        }

        return true;
    }

    /**
     * 解析时间戳
     */
    public static Date parseTimestamp(byte[] date) {
        if (date.length != 6) {
            return null;
        }
        long seconds = TimeUtils.bytes2Time(date[0], date[1], date[2], date[3]);
        // Milliseconds come from the last two bytes modulo 1000, so a raw value of 1234 adds 234
        // ms to the seconds taken from the first four bytes.
        long timestamp = seconds * 1000 + ByteUtils.byte2UnsignedInt(date[4], date[5]) % 1000;
        return new Date(timestamp);
    }


    /**
     * 最后两位为校验和, 转成无符号整形
     *
     * @param btValues 发送的包
     * @return 校验和
     */
    public static int readChecksum(byte[] btValues) {
        return ((int) btValues[btValues.length - 2] & 0xff) << 8 | (int) btValues[btValues.length - 1] & 0xff;
    }

    /**
     * 将包的有效数据转为无符号，求和
     */
    public static int sumPayload(byte[] btValues) {


        int sum = 0;
        for (int i = 0; i < btValues.length - 2; i++) {
            sum += (int) btValues[i] & 0xff;
        }
        return sum;
    }

    /**
     * 两个字节（高位在前）转为有符号16位整数
     */
    public static int bytesToSignedShort(byte b1, byte b2) {
        // Example: 0xFF, 0xFE gives 65534, which is above 32767, so 65534 - 65536 = -2 is
        // returned.
        int value = (b1 & 0xff) << 8 | (b2 & 0xff);
        if (value > Short.MAX_VALUE) {
            return value - 65536;
        }
        return value;
    }
}
