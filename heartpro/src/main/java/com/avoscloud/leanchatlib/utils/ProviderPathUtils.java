package com.avoscloud.leanchatlib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pellavex.heartpro.core.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选中的图片的本地路径：file 直接用，content 先查媒体库，查不到就复制到应用目录
 */
public class ProviderPathUtils {

    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                int i = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (i >= 0 && cursor.moveToFirst() && cursor.getString(i) != null) {
                    return cursor.getString(i);
                }
            } finally {
                cursor.close();
            }
        }
        File file = new File(PathUtils.getChatFilePath(Utils.uuid()) + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            in.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            HttpUtil.closeQuietly(out);
            out = null;
            file.delete();
            return null;
        } finally {
            HttpUtil.closeQuietly(in);
            HttpUtil.closeQuietly(out);
        }
        return file.getAbsolutePath();
    }
}
