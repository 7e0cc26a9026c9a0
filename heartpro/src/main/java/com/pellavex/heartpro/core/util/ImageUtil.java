package com.pellavex.heartpro.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.pellavex.heartpro.app.HeartProConfig;
import com.support.util.common.BitmapDecodeUtil;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * 图片的宽高比（宽/高），读不到时为 1
     */
    public static float getImageSizeRatio(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return 1f;
        }
        return options.outWidth / (float) options.outHeight;
    }

    /**
     * 把控件画成图片保存，返回图片路径
     */
    public static String screenShot(View view, String name) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return BitmapDecodeUtil.saveBitmapToFile(HeartProConfig.SAVE_IMG_PATH, name + ".jpg", bitmap);
    }
}
