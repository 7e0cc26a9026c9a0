package com.support.util.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 简单的文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void put(String key, Bitmap value) {
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            value.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 没有时返回 null
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            try {
                byte[] data = new byte[(int) raf.length()];
                raf.readFully(data);
                return new String(data, "UTF-8");
            } finally {
                raf.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    public Bitmap getAsBitmap(String key) {
        File f = file(key);
        return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
    }
}
