/*
 * Static helpers for device BLE data: hex/byte conversion, a six-digit pin computed from a device
 * name, and AES decryption of a 20-byte frame. Both derivePinCode and decryptPayload strip a
 * "Vitalscout_" prefix, or otherwise an "ECGRec_" one, from the name and fit the rest into a
 * fixed-size buffer. The pin path hashes that buffer with SHA-256, while the decryption path uses
 * it together with the hardware version as the AES key. No state is kept between calls, and the
 * only input changed is the data array passed to decryptPayload.
 */
package com.brirotro.sdk.blemgr;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BleCrypto {
    /**
     * Reads the string as pairs of hex digits, high nibble first, so "0a1F" becomes {0x0A, 0x1F}.
     * An odd trailing character is dropped because len is length / 2, and null or zero-length
     * input returns null.
     */
    public static byte[] hexToBytes(String hStr) {
        if (hStr == null || hStr.equals("")) {
            return null;
        } else {
            // Upper-casing lets lowercase digits match the uppercase table in hexCharToByte.
            hStr = hStr.toUpperCase();
            int len = hStr.length() / 2;
            char[] cArr = hStr.toCharArray();
            byte[] bArr = new byte[len];
            for (int s = 0; s < len; s++) {
                bArr[s] = (byte) ((hexCharToByte(cArr[s * 2]) << 4) | hexCharToByte(cArr[(s * 2) + 1]));
            }
            return bArr;
        }
    }

    /**
     * Derives a six digit pin code from the device name
     *
     * @param partName : Device name
     * @return pinCode
     */
    public static String derivePinCode(String partName) {

        byte[] byteArray = new byte[20];
        String newPartName;

        // The hash input is "123456" followed by the name without its prefix; "ECGRec_AB12" gives
        // "123456AB12".
        if (partName.startsWith("Vitalscout_"))
            newPartName = "123456" + partName.replace("Vitalscout_", "");
        else
            newPartName = "123456" + partName.replace("ECGRec_", "");

        // 20 byte
        int partNameLength = newPartName.getBytes().length;

        // Fits the hash input to 20 bytes: shorter input is padded with zero bytes
        // (hexCharToByte('0') is 0), and longer input is cut to its first 20 characters;
        // "123456AB12" is 10 bytes followed by 10 zero bytes.
        if (partNameLength < 20) {
            System.arraycopy(newPartName.getBytes(), 0, byteArray, 0, partNameLength);
            for (int i = partNameLength; i < 20; i++) {
                byteArray[i] = BleCrypto.hexCharToByte('0');
            }
        } else if (partNameLength == 20) {
            byteArray = newPartName.getBytes();
        } else {
            byteArray = newPartName.substring(0, 20).getBytes();
        }

        //SHA256
        MessageDigest sha256 = null;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        sha256.update(byteArray);
        byte[] digest = sha256.digest();

        String pinCode = "";
        // Each of the first six digest bytes yields one digit 0-9 through digitFromByte, so the
        // pin is six characters long.
        for (int k = 0; k < 6; k++) {
            pinCode += digitFromByte(digest[k]);
        }

        return pinCode;
    }


    /**
     * Maps the low nibble of a byte onto 0-9 and ignores the high nibble: values 0-9 pass through,
     * and 10-15 fold back to 5-0 through 15 - v, so 0x3C (low nibble 12) gives 3.
     */
    public static int digitFromByte(Byte value) {
        int v = value & 0xF;
        if (v >= 10) {
            return 15 - v;
        } else {
            return v;
        }
    }

    /**
     * Bytearray to hex
     *
     * @param bArr Bytearray
     * @return hex string
     */
    public static String bytesToHex(byte[] bArr) {
        StringBuilder hStr = new StringBuilder("");
        if (bArr == null || bArr.length <= 0) {
            return null;
        } else {
            for (int s = 0; s < bArr.length; s++) {
                // Masking with 255 turns a negative byte into 0-255 before formatting, so (byte)
                // 0xFF gives "ff" rather than a sign-extended string. A single-digit value gets a
                // leading 0, so {0x0A, 0xFF} gives "0aff". Output is lowercase.
                String hex = Integer.toHexString(bArr[s] & 255);
                if (hex.length() < 2) {
                    hStr.append(0);
                }
                hStr.append(hex);
            }
            return hStr.toString();
        }
    }

    /**
     * Convert hex to byte
     *
     * @param hC hex char value
     * @return byte value
     */
    public static byte hexCharToByte(char hC) {
        // Returns the character's index in the uppercase table, 0-15; any other character,
        // including lowercase a-f, gives -1 cast to a byte.
        String hStr = "0123456789ABCDEF";
        return (byte) hStr.indexOf(hC);
    }

    /**
     * Decrypt BLE data:
     * Key: Device Name + HW version
     *
     * @param data          : Encrypted data
     * @param devName       :Device name
     * @param devHwVersion: Device HW version, e.g. "B1"
     * @return data:Decrypted data
     */
    public static byte[] decryptPayload(byte[] data, String devName, String devHwVersion) {

        // Only a 20-byte frame is accepted. Bytes 2-17 form the single AES block, and bytes 0-1
        // and 18-19 pass through untouched.
        if (data.length != 20) {
            LogUtils.e("Illegal decrypt raw data length ");
            return null;
        }
        // The version must be exactly two characters because it fills key bytes 14-15.
        if (devHwVersion == null || devHwVersion.length() != 2) {
            LogUtils.e("Illegal decrypt HW version parameter");
            return null;
        }

        // Source data
        byte[] raw = new byte[16];
        System.arraycopy(data, 2, raw, 0, 16);

        // Key
        String newPartName;
        byte[] byteArray = new byte[16];
        if (devName.startsWith("Vitalscout_"))
            newPartName = devName.replace("Vitalscout_", "");
        else
            newPartName = devName.replace("ECGRec_", "");

        // 16 bit
        int partNameLength = newPartName.getBytes().length;


        // Builds the AES-128 key from the name suffix (prefix stripped, no "123456") zero-padded
        // or cut to 14, then the two version bytes. For example, "AB12" with "B1" gives A,B,1,2,
        // ten zero bytes, B,1. The first branch compares a byte count and the second a character
        // count.
        if (partNameLength < 14) {
            System.arraycopy(newPartName.getBytes(), 0, byteArray, 0, partNameLength);
            for (int i = partNameLength; i < 14; i++) {
                byteArray[i] = 0;
            }
            System.arraycopy(devHwVersion.getBytes(), 0, byteArray, 14, 2);

        } else if (newPartName.length() == 14) {
            byteArray = (newPartName + devHwVersion).getBytes();
        } else {
            byteArray = (newPartName.substring(0, 14) + devHwVersion).getBytes();
        }

        // AES decrypt
        byte[] decryBuf = new byte[16];
        try {
            Key key = new SecretKeySpec(byteArray, "AES");
            Cipher mCipher = Cipher.getInstance("AES/ECB/NoPadding");
            mCipher.init(Cipher.DECRYPT_MODE, key);
            // ECB with NoPadding decrypts exactly the one 16-byte block held in raw.
            decryBuf = mCipher.doFinal(raw);
        } catch (Exception e) {
            // If any cipher step throws, decryBuf keeps its 16 zero bytes, and those are copied
            // back below.
            e.printStackTrace();
        }

        // The plaintext overwrites bytes 2-17 of the caller's array in place, and that same array
        // is returned.
        System.arraycopy(decryBuf, 0, data, 2, 16);

        return data;
    }
}
