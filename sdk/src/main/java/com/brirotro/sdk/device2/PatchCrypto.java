/*
 * Decrypts patch advertisement payloads with AES-CCM and provides the hex conversions the protocol
 * code relies on. decryptPayload derives its key through deriveKey, hex-decodes the nonce,
 * associated data and ciphertext, and returns the plaintext as lowercase hex, or the literal "-1"
 * when decryption or the tag check fails. Callers slice advertisement hex by character offsets and
 * parse the result the same way.
 */
package com.brirotro.sdk.device2;

import com.brirotro.vdiutility.viLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.spongycastle.crypto.DataLengthException;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.modes.CCMBlockCipher;
import org.spongycastle.crypto.params.AEADParameters;
import org.spongycastle.crypto.params.KeyParameter;

public class PatchCrypto {

    public static final String logTag = "@@@VDISecurity";

    /**
     * MICLength 4 gives a 32-bit tag, 8 gives a 64-bit tag, and any other value also gives 32
     * bits. With the 4-byte tag, a 20-hex-character ciphertext (10 bytes) returns 12 hex
     * characters of plaintext.
     */
    public static String decryptPayload(String password, String sn, String nonce, String aad, String cipherText, int MICLength) {

        String str = "-1";
        byte[] key = deriveKey(password, sn, MICLength);


        // For any length but 4, deriveKey yields 8 bytes. Their 16 uppercase hex characters, taken
        // as ASCII bytes, become the 16-byte AES key.
        if (MICLength != 4) {
            String keyStr = bytesToHex(key);
            keyStr = keyStr.toUpperCase();
            key = keyStr.getBytes();
        }


        byte[] nonceBytes = hexToBytes(nonce);
        byte[] aadBytes = hexToBytes(aad);
        byte[] cipherTextBytes = hexToBytes(cipherText);
        int macLength = 32;
        if (MICLength == 8) {
            macLength = 64;
        }

        //Now, decrypt using AES CCM
        AEADParameters parameters = new AEADParameters(new KeyParameter(key), macLength, nonceBytes, aadBytes);
        CCMBlockCipher ccm = new CCMBlockCipher(new AESEngine());
        ccm.init(false, parameters);
        byte[] encText = new byte[ccm.getOutputSize(cipherTextBytes.length)];
        //Decrypt and verify
        try {
            // CCM decryption only buffers input here. Decryption and the tag comparison happen in
            // doFinal, so a wrong key or an altered frame fails there.
            ccm.processBytes(cipherTextBytes, 0, cipherTextBytes.length, encText, 0);

        } catch (DataLengthException e) {

            viLog.d(logTag, e.getMessage());
            return str;
        } catch (IllegalStateException e) {

            viLog.d(logTag, e.getMessage());
            return str;
        }
        try {
            ccm.doFinal(encText, 0);
        } catch (IllegalStateException e) {

            viLog.d(logTag, e.getMessage());
            return str;
        } catch (InvalidCipherTextException e) {

            viLog.d(logTag, e.getMessage());
            return str;
        }
        byte[] mac_cm = ccm.getMac();
        String mic = bytesToHex(mac_cm);

        //encText is the data frame
        str = new String(bytesToHex(encText));

        return str;
    }

    /**
     * Reads two hex digits per byte, high digit first, so "0aff" gives {0x0A, (byte) 0xFF}. An odd
     * length makes the last charAt go out of range.
     */
    public static byte[] hexToBytes(String s) {
        int sl = s.length();
        byte[] data = new byte[sl / 2];
        for (int i = 0; i < sl; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Characters are not padded: 'A' gives "41", but a tab gives only "9".
     */
    public static String stringToHex(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            String hexStr = Integer.toHexString(c);
            sb.append(hexStr);
        }
        return sb.toString();
    }


    /**
     * Pads each byte to two lowercase digits, so {0x0A, (byte) 0xFF} gives "0aff". Null or empty
     * input returns null, not "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder("");
        String str_tem = "";

        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < bytes.length; i++) {
                str_tem = Integer.toHexString(bytes[i] & 0xFF);
                if (str_tem.length() < 2)
                    result.append(0);
                result.append(str_tem);
            }
            return result.toString();
        }
        return null;
    }

    /**
     * The byte cast sign-extends, so pairs from 80 to ff become chars U+FF80 to U+FFFF. An odd
     * trailing digit is ignored.
     */
    public static String hexToString(String s) {
        String str = "";

        for (int i = 0; i < s.length() / 2; i++) {
            int decimal = Integer.valueOf(s.substring(2 * i, 2 * i + 2), 16);
            str += (char) (byte) decimal;
        }
        return str;
    }

    public static byte[] deriveKey(String pwdHex, String sn, int MICLength) {

        // key = first 16 (or 8) bytes of SHA-256(<pwd> + <SN>)

        byte[] password = pwdHex.getBytes();
        byte[] seedBytes = hexToBytes(sn);
        // Only the first 8 bytes of the password text (used as is, not hex-decoded) and the first
        // 4 decoded serial bytes form the seed. A shorter password, or a serial under 8 hex
        // digits, throws an index exception.
        byte[] seed = new byte[8 + 4];// password + SN

        int i;
        for (i = 0; i < 8; ++i) {
            seed[i] = password[i];
        }
        for (i = 8; i < 12; ++i) {
            seed[i] = seedBytes[i - 8];
        }

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        digest.update(seed);
        byte[] hashed = digest.digest();
        byte[] encryptKey;

        if (MICLength == 4) {
            //16byte for key
            encryptKey = new byte[16];
            for (i = 0; i < 16; ++i) {
                encryptKey[i] = hashed[i];
            }
        } else {
            encryptKey = new byte[8];
            for (i = 0; i < 8; ++i) {
                encryptKey[i] = hashed[i];
            }
        }
        return encryptKey;
    }


}
