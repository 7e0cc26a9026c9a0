package com.support.util.common;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存与视频缩略图
 */
public class BitmapDecodeUtil {

    /**
     * 以 JPEG 保存到 dir/name，返回文件路径，失败返回 null
     */
    public static String saveBitmapToFile(String dir, String name, Bitmap bitmap) {
        File d = new File(dir);
        d.mkdirs();
        File f = new File(d, name);
        try {
            FileOutputStream out = new FileOutputStream(f);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return ok ? f.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }
}
