package com.support.util.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 把流写入文件，成功返回 true
     */
    public static boolean writeFile(File file, InputStream in) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录下的所有文件，deleteThisPath 为 true 时连目录一起删除
     */
    public static void deleteDirectory(File dir, boolean deleteThisPath) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f, true);
                } else {
                    f.delete();
                }
            }
        }
        if (deleteThisPath) {
            dir.delete();
        }
    }
}
