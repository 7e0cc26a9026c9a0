package com.melnovio.cherosdk.tool;

/**
 * 标记接口：实现它的类在混淆时保留名字
 */
public interface ChNoProguard {
}
