package com.pellavex.dralafen.util

import android.content.Context
import java.io.File
import java.io.FileWriter
import java.security.MessageDigest

object FileUtils {

    /**
     * A new empty file under the app's external cache dir, where PdfActivity looks for reports, e.g. dir "/download/pdf/"; an old one is
     * replaced.
     */
    fun createNewFile(context: Context, dir: String, name: String): File {
        val file = File(context.externalCacheDir?.path + dir, name)
        file.parentFile?.mkdirs()
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        return file
    }

    fun delFile(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.delete()
    }

    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * Where a downloaded report of this OSS key is kept.
     */
    fun reportFile(context: Context, key: String): File {
        return File(context.externalCacheDir?.path + "/download/pdf/", key)
    }

    fun reportExists(context: Context, key: String): Boolean = reportFile(context, key).exists()

    /**
     * Appends the text as one line to dirPath/fileName.
     */
    fun saveToTextFile(text: String, dirPath: String, fileName: String) {
        val dir = File(dirPath)
        dir.mkdirs()
        FileWriter(File(dir, fileName), true).use {
            it.write(text)
            it.write("\n")
        }
    }
}
