package com.brirotro.sdk.command.checkmeo2.utils;

/**
 * CRC-8 (polynomial 0x07, initial value 0) of the oximeter frames.
 */
public class CRC8 {

    public static byte crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
