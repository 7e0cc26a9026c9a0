/*
 * Compresses and decompresses whole byte arrays in the zlib format with the JDK Deflater and
 * Inflater. Each method drains its output through a 1024-byte buffer into a growing byte stream.
 * Neither method throws: on any exception the stack trace is printed and the input array itself is
 * returned unchanged.
 */
package com.pellavex.dralafen.util

import java.io.ByteArrayOutputStream
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.Inflater

object ZLib {
    /**
     * 压缩
     */
    @JvmStatic
    fun compress(data: ByteArray): ByteArray {
        var output = data
        val compresser = Deflater()
        compresser.reset()
        compresser.setInput(data)
        compresser.finish()
        // Sized to the input as a first guess; the stream grows whenever the output exceeds it.
        val bos = ByteArrayOutputStream(data.size)
        try {
            val buf = ByteArray(1024)
            while (!compresser.finished()) {
                val i = compresser.deflate(buf)
                bos.write(buf, 0, i)
            }
            output = bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        compresser.end()
        return output
    }

    /**
     * 解压缩
     */
    @JvmStatic
    fun decompress(data: ByteArray): ByteArray {
        var output = data
        val decompresser = Inflater()
        decompresser.reset()
        decompresser.setInput(data)
        val bos = ByteArrayOutputStream(data.size)
        try {
            val buf = ByteArray(1024)
            while (!decompresser.finished()) {
                val i = decompresser.inflate(buf)
                // Zero bytes while more input or a preset dictionary is needed means the data is
                // truncated; without this throw the loop would spin forever on such input.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw DataFormatException("incomplete zlib data")
                }
                bos.write(buf, 0, i)
            }
            output = bos.toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                bos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The native inflater is released after the stream is closed, whether or not inflation
        // failed.
        decompresser.end()
        return output
    }
}
