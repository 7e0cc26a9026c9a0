package com.brirotro.sdk.common.utils;

/**
 * Byte helpers; multi-byte values are big-endian (first byte highest).
 */
public class ByteUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public static int getUnsignedByte(byte b) {
        return b & 0xFF;
    }

    public static int byte2UnsignedInt(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int toUnsignedInt(byte... bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * A two's-complement value of high and low byte.
     */
    public static int byte2SignedInt(byte high, byte low) {
        return (short) (((high & 0xFF) << 8) | (low & 0xFF));
    }

    /**
     * Hex text of the bytes, "" for null.
     */
    public static String byteToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Hex text of the bytes, space separated, for logs.
     */
    public static String getRawData(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] stringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return EMPTY_BYTES;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static byte[] intArray2ByteArray(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }
}
