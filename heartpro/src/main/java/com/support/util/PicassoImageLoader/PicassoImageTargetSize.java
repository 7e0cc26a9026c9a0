package com.support.util.PicassoImageLoader;

/**
 * 图片加载的目标尺寸（像素）
 */
public class PicassoImageTargetSize {
    public int width;
    public int height;

    public PicassoImageTargetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
