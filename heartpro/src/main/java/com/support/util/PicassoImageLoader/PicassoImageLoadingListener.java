package com.support.util.PicassoImageLoader;

/**
 * 图片加载结果
 */
public interface PicassoImageLoadingListener {

    void onSuccess();

    void onError();
}
