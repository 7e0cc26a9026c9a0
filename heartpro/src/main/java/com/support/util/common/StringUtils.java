package com.support.util.common;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null、空串、只有空白字符或 "null" 都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
