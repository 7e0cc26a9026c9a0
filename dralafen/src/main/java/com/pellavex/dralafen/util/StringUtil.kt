/*
 * Returns the text after the last "/" in a device name, or the whole name when there is no slash;
 * for example, "a/b/c" gives "c".
 */
package com.pellavex.dralafen.util

object StringUtil {
    /**
     * 取设备名称中最后一个"/"之后的部分
     *
     * @param name 设备名称
     */
    fun assembleDeviceName(name: String): String {
        if (name.contains("/")) {
            val temp = name.split("/").toTypedArray()
            return temp[temp.size - 1]
        }
        return name
    }
}
