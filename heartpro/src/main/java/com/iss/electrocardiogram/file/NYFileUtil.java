package com.iss.electrocardiogram.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件读写
 */
public class NYFileUtil {

    /**
     * 把流写到 path，append 为 true 时追加；成功返回 true
     */
    public static boolean write(String path, InputStream in, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file, append);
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
            try {
                in.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }
}
