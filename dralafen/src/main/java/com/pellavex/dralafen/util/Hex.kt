package com.pellavex.dralafen.util

/**
 * @description: Hexadecimal data tool class
 */
object Hex {

    /**
     * Convert bytes to a hex string.
     */
    @JvmStatic
    fun bytesToHexString(data: ByteArray): String {
        // Each byte becomes two lowercase digits, and negative bytes wrap, e.g. [10, -1] ->
        // "0aff".
        return data.joinToString(separator = "") { "%02x".format(it) }
    }

    /**
     * Convert a hex string to bytes.
     */
    @JvmStatic
    fun hexStringToBytes(data: String): ByteArray {
        // An odd trailing character is ignored. A non-hex pair throws NumberFormatException. "ff"
        // gives 255, stored as byte -1.
        val dataLength = data.length / 2
        val result = ByteArray(dataLength)
        for (i in (0 until  dataLength)) {
            val hexString = data.substring(i * 2, i * 2 + 2)
            val byte = hexString.toInt(16).toByte()
            result[i] = byte
        }
        return result
    }

    fun String.toHex(): String {
        return this.toByteArray().joinToString(separator = "") { "%02x".format(it) }
    }

    /**
     * Convert a string to a hex string.
     */
    @JvmStatic
    fun stringToHexString(str: String): String {
        // Encodes as UTF-8, and hexStringToString decodes as UTF-8, e.g. "é" <-> "c3a9".
        return bytesToHexString(str.toByteArray())
    }

    /**
     * Convert a hex string to a string.
     */
    @JvmStatic
    fun hexStringToString(hexString: String): String {
        return String(hexStringToBytes(hexString))
    }
}
