package com.kelberos.develop.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 是否是大陆手机号码：1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
