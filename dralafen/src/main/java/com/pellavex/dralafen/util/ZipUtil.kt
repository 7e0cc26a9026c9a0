/*
 * Writes the given files into one flat zip archive at zipPathName/zipFileName, overwriting any
 * existing file, and reports success as a Boolean. On IOException the partly written archive is
 * deleted and false is returned.
 */
package com.pellavex.dralafen.util

import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * 文件压缩工具类
 * @param sourceFiles 需要压缩的文件列表
 * @param zipPathName  压缩的路径
 * @param zipFileName 压缩后的zip文件名称
 */
object ZipUtil {
    fun compressFilesToZip(sourceFiles: List<File>, zipPathName: String, zipFileName: String): Boolean {
        val zipFile = File(zipPathName, zipFileName)

        try {
            FileOutputStream(zipFile).use { fos ->
                ZipOutputStream(fos).use { zos ->
                    for (file in sourceFiles) {
                        // Missing files are skipped silently rather than failing the archive.
                        if (!file.exists()) continue

                        // Entries use only the base name, so two files with the same name make the
                        // stream throw a duplicate-entry ZipException, which ends in the false
                        // path.
                        val entry = ZipEntry(file.name)
                        zos.putNextEntry(entry)

                        FileInputStream(file).use { fis ->
                            fis.copyTo(zos)
                        }

                        zos.closeEntry()
                    }
                }
            }
            Log.d("zhangsan", "压缩成功: $zipFileName")
            return true
        } catch (e: IOException) {
            Log.e("zhangsan", "压缩失败: ${e.message}")
            zipFile.delete()
            return false
        }
    }
}
