package com.support.util.common;

import java.security.MessageDigest;

/**
 * MD5 工具类，返回 32 位小写十六进制
 */
public class MD5Uitls {

    public static String getMD5(String content) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
