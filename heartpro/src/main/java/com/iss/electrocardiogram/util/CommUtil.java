package com.iss.electrocardiogram.util;

/**
 * 贴片数据换算
 */
public class CommUtil {
	/**
	 * 贴片发来的一个有符号16位采样值，换成 int
	 */
	public static int appReceiver(short value) {
		return value;
	}
}
