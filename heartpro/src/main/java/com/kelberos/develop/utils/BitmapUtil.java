package com.kelberos.develop.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 把图片按格式和质量写入文件，成功返回 true
	 */
	public static boolean saveBitmapToImageFile(Bitmap.CompressFormat format, Bitmap bitmap, File file, int quality) {
		if (bitmap == null) {
			return false;
		}
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(format, quality, out);
			out.close();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
