/*
 * Wraps the platform AES cipher in ECB mode without padding, with hex helpers, so byte arrays and
 * strings can be encrypted or decrypted with a text key. String keys pass through padKey to become
 * 16 bytes before they reach encryptAes or decryptAes, and hex text goes through hexToBytes and
 * bytesToHex. Most wrappers log any exception and return null instead of throwing.
 */
package com.brirotro.sdk.codec;

import com.brirotro.sdk.common.utils.log.LogUtils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static final String CHARSET_NAME = "UTF-8";
    public static final String ALGORITHM = "AES";
    /**
     * With NoPadding, doFinal needs input that is a whole number of 16-byte blocks; a 20-byte
     * input fails, so the calling method returns null.
     */
    public static final String TRANSFORMATION = "AES/ECB/NoPadding";
    public static final int BLOCK_SIZE = 16;


    /**
     * 解密
     *
     * @param srcBytes 16字节源数据
     * @return 字节数组类型，出错时返回null
     */
    public static byte[] decryptAes(byte[] srcBytes, byte[] keyBytes) {

        // Any failure, such as a key that is not 16, 24 or 32 bytes long, is logged and the method
        // returns null.
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);

            Cipher c = Cipher.getInstance(TRANSFORMATION);
            //解密，未约定填充数值
            c.init(Cipher.DECRYPT_MODE, key);
            byte clearByte[] = c.doFinal(srcBytes);
            return clearByte;
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }

    /**
     * 加密
     *
     * @param srcBytes 明文
     * @return 字节数组类型密文，出错时返回null
     */
    public static byte[] encryptAes(byte[] srcBytes, byte[] keyBytes) {
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
            Cipher c = Cipher.getInstance(TRANSFORMATION);
            //加密，未约定填充数值
            c.init(Cipher.ENCRYPT_MODE, key);
            byte encryptedByte[] = c.doFinal(srcBytes);
            return encryptedByte;
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }

    /**
     * Keeps the first 16 bytes of the key and zero-fills shorter keys, so a 3-byte key becomes
     * those 3 bytes followed by 13 zero bytes; a null or empty key throws, which the string
     * wrappers turn into null.
     */
    public static byte[] padKey(byte[] keyBytes) throws UnsupportedEncodingException {
        if (keyBytes == null || keyBytes.length == 0) {
            LogUtils.d("key is empty");
            throw new RuntimeException("key is empty");
        }
        //保证密钥长度为16字节
        byte[] desStringArray = new byte[16];
        int len = keyBytes.length <= desStringArray.length ? keyBytes.length : desStringArray.length;
        System.arraycopy(keyBytes, 0, desStringArray, 0, len);
        return desStringArray;
    }

    public static String encryptStringToHex(String cleartext, String key) {
        try {
            byte[] bs = encryptAes(cleartext.getBytes(CHARSET_NAME), padKey(key.getBytes(CHARSET_NAME)));
            return bytesToHex(bs);
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }

    public static String encryptAesToHex(byte[] cleartext, String key) {
        try {
            byte[] bs = encryptAes(cleartext, padKey(key.getBytes(CHARSET_NAME)));
            return bytesToHex(bs);
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }

    /**
     * 从二进制数组转换成十六进制字符串
     *
     * @return byte转换成十六进制后，如果不满2位前补0
     */
    public static String bytesToHex(byte bytes[]) {
        StringBuffer hs = new StringBuffer(bytes.length * 2);
        String stmp = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking gives 0..255, so the byte -1 prints as ff rather than ffffffff; a single
            // digit gets a leading zero.
            stmp = Integer.toHexString(bytes[n] & 0XFF);
            if (stmp.length() == 1) hs.append("0");
            hs.append(stmp);
        }
        return hs.toString().toUpperCase();
    }

    /**
     * 十六进制字符串转为字节数组，部分解密需要
     */
    public static byte[] hexToBytes(String hex) {
        // Input shorter than two characters gives an empty array; with an odd length the last
        // character is dropped, and a non-hex pair throws NumberFormatException.
        if (hex == null || hex.length() < 2) return new byte[0];
        hex = hex.toLowerCase();
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String tmp = hex.substring(2 * i, 2 * i + 2);
            bytes[i] = (byte) (Integer.parseInt(tmp, 16) & 0xFF);
        }
        return bytes;
    }


    /**
     * @param hexString 十六进制格式非空字符串
     * @return 返回值为明文，出错时返回null
     */
    public static String decryptHexToString(String hexString, String key) {
        try {
            byte[] bs = hexToBytes(hexString);
            // A null from decryptAes makes the String constructor throw, so the catch also returns
            // null.
            bs = decryptAes(bs, padKey(key.getBytes(CHARSET_NAME)));
            return new String(bs, CHARSET_NAME);
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }

    /**
     * @return 明文的十六进制字符串，出错时返回null
     */
    public static String decryptAesToHex(byte[] bytes, String key) {
        try {
            bytes = decryptAes(bytes, padKey(key.getBytes(CHARSET_NAME)));
            return bytesToHex(bytes);
        } catch (Exception e) {
            LogUtils.d(e);
        }
        return null;
    }
    
    /**
     * Unlike the string wrappers above, an empty key's RuntimeException escapes here, while cipher
     * errors still come back as null.
     */
    public static byte[] decryptAes(byte[] bytes, String key) throws UnsupportedEncodingException {
        return decryptAes(bytes, padKey(key.getBytes(CHARSET_NAME)));
    }

    public static byte[] encryptAes(byte[] bytes, String key) throws UnsupportedEncodingException {
        return encryptAes(bytes, padKey(key.getBytes(CHARSET_NAME)));
    }


}
