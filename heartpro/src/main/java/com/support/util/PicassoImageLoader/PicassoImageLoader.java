package com.support.util.PicassoImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 用 Picasso 加载网络、资源、文件图片
 */
public class PicassoImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        Picasso.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, PicassoImageLoaderConfig config, PicassoImageLoadingListener listener) {
        if (url == null || url.trim().length() == 0) {
            return;
        }
        into(apply(Picasso.with(context).load(url), config), imageView, listener);
    }

    public static void loadImageFromRes(Context context, int resId, ImageView imageView) {
        Picasso.with(context).load(resId).into(imageView);
    }

    public static void loadImageFromRes(Context context, int resId, ImageView imageView, PicassoImageLoaderConfig config, PicassoImageLoadingListener listener) {
        into(apply(Picasso.with(context).load(resId), config), imageView, listener);
    }

    public static void loadImageFromFile(Context context, File file, ImageView imageView, PicassoImageLoaderConfig config, PicassoImageLoadingListener listener) {
        into(apply(Picasso.with(context).load(file), config), imageView, listener);
    }

    private static RequestCreator apply(RequestCreator rc, PicassoImageLoaderConfig config) {
        if (config == null) {
            return rc;
        }
        if (config.imageSize != null && config.imageSize.width > 0 && config.imageSize.height > 0) {
            rc = rc.resize(config.imageSize.width, config.imageSize.height);
            if (config.imageSize.centerInside) {
                rc = rc.centerInside();
            } else {
                rc = rc.centerCrop();
            }
        }
        if (config.rotateDegree != 0) {
            rc = rc.rotate(config.rotateDegree);
        }
        if (config.imageOnLoading != 0) {
            rc = rc.placeholder(config.imageOnLoading);
        }
        if (config.imageOnFail != 0) {
            rc = rc.error(config.imageOnFail);
        }
        return rc;
    }

    private static void into(RequestCreator rc, ImageView imageView, final PicassoImageLoadingListener listener) {
        if (listener == null) {
            rc.into(imageView);
            return;
        }
        rc.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }
}
