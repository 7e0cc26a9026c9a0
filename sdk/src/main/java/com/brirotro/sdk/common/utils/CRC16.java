package com.brirotro.sdk.common.utils;

/**
 * CRC-16/CCITT-FALSE (polynomial 0x1021, start 0xFFFF) of the frames' CRC fields.
 */
public class CRC16 {

    public static int crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
