package com.avoscloud.leanchatlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.jalnovel.pellavex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtils {

    public static DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 有本地文件显示本地文件，否则显示网络图片
     */
    public static void displayImageCacheElseNetwork(ImageView imageView, String path, String url) {
        if (path != null && new File(path).exists()) {
            ImageLoader.getInstance().displayImage("file://" + path, imageView);
        } else if (url != null) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }

    /**
     * 把图片缩到 1280 像素以内，按 jpg 质量 80 写入 newPath
     */
    public static void compressImage(String path, String newPath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > 1280) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(newPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
