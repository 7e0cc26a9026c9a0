/*
 * Builds a 16-byte key from a serial number and a 2-character hardware version, and runs AES over
 * the whole 16-byte blocks of a buffer while passing any trailing bytes through. The Alt methods
 * call AesUtils.encryptAes, while cryptWithSn, cryptWithKeyBytes and cryptWithKey call
 * AesUtils.decryptAes, using either built key bytes or a string key.
 */
package com.brirotro.sdk.decode;

import com.brirotro.sdk.codec.AesUtils;
import com.brirotro.sdk.common.utils.StringUtils;
import com.brirotro.sdk.utils.ArrayUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PacketCipher {

    // 16-byte key: serial number (zero padded or cut to 14 bytes) followed by the 2-byte hardware version
    public static byte[] buildKey(String sn, String hw) {
        // A hardware version of "0" is widened to "00". Otherwise hw must already be 2 characters
        // and sn must not be empty by StringUtils.isEmpty, or a RuntimeException is thrown; a null
        // hw throws on the equals call.
        if (hw.equals("0"))
            hw = "00";
        if (StringUtils.isEmpty(sn) || StringUtils.isEmpty(sn) || hw.length() != 2) {
            throw new RuntimeException("error input: sn = " + sn + ", hw = " + hw);
        }

        // Lengths come from getBytes with the platform default charset. For example, sn "AB12"
        // fills bytes 0 to 3, leaves 4 to 13 zero and puts hw at 14 and 15, while a longer sn is
        // cut to its first 14 characters.
        byte[] keyBytes = new byte[16];
        int snBytesLength = sn.getBytes().length;
        if (snBytesLength < 14) {
            System.arraycopy(sn.getBytes(), 0, keyBytes, 0, snBytesLength);
            for (int i = snBytesLength; i < 14; i++) {
                keyBytes[i] = 0;
            }
            System.arraycopy(hw.getBytes(), 0, keyBytes, 14, 2);
        } else if (sn.length() == 14) {
            keyBytes = (sn + hw).getBytes();
        } else {
            keyBytes = (sn.substring(0, 14) + hw).getBytes();
        }
        return keyBytes;
    }

    // bytes that do not fill a whole 16-byte block are appended unchanged
    public static byte[] cryptWithSnAlt(byte[] srcBytes, String sn, String ver) {
        byte[] remainderBytes = new byte[0];
        // Example: a 37-byte input is split into 32 bytes for AES and a 5-byte tail; each crypt
        // method repeats the same split.
        if (srcBytes.length % 16 != 0) {
            int division = srcBytes.length / 16;
            int remainder = srcBytes.length % 16;
            remainderBytes = Arrays.copyOfRange(srcBytes, 16 * division, srcBytes.length);
            srcBytes = Arrays.copyOfRange(srcBytes, 0, 16 * division);
        }

        srcBytes = AesUtils.encryptAes(srcBytes, buildKey(sn, ver));
        return ArrayUtils.concat(srcBytes, remainderBytes);
    }

    public static byte[] cryptWithKeyAlt(byte[] srcBytes, String key) throws UnsupportedEncodingException {
        byte[] remainderBytes = new byte[0];
        if (srcBytes.length % 16 != 0) {
            int division = srcBytes.length / 16;
            int remainder = srcBytes.length % 16;
            remainderBytes = Arrays.copyOfRange(srcBytes, 16 * division, srcBytes.length);
            srcBytes = Arrays.copyOfRange(srcBytes, 0, 16 * division);
        }

        srcBytes = AesUtils.encryptAes(srcBytes, key);
        return ArrayUtils.concat(srcBytes, remainderBytes);
    }


    /**
     * Uses the same key rule as cryptWithSnAlt but decrypts, through cryptWithKeyBytes.
     */
    public static byte[] cryptWithSn(byte[] srcBytes, String sn, String ver) {
        return cryptWithKeyBytes(srcBytes, buildKey(sn, ver));
    }


    public static byte[] cryptWithKeyBytes(byte[] srcBytes, byte[] keyBytes) {
        byte[] remainderBytes = new byte[0];
        if (srcBytes.length % 16 != 0) {
            int division = srcBytes.length / 16;
            int remainder = srcBytes.length % 16;
            remainderBytes = Arrays.copyOfRange(srcBytes, 16 * division, srcBytes.length);
            srcBytes = Arrays.copyOfRange(srcBytes, 0, 16 * division);
        }
        srcBytes = AesUtils.decryptAes(srcBytes, keyBytes);
        return ArrayUtils.concat(srcBytes, remainderBytes);
    }


    public static byte[] cryptWithKey(byte[] srcBytes, String key) throws UnsupportedEncodingException {
        byte[] remainderBytes = new byte[0];
        if (srcBytes.length % 16 != 0) {
            int division = srcBytes.length / 16;
            int remainder = srcBytes.length % 16;
            remainderBytes = Arrays.copyOfRange(srcBytes, 16 * division, srcBytes.length);
            srcBytes = Arrays.copyOfRange(srcBytes, 0, 16 * division);
        }

        srcBytes = AesUtils.decryptAes(srcBytes, key);
        return ArrayUtils.concat(srcBytes, remainderBytes);
    }

}
