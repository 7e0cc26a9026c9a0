package com.support.util.PicassoImageLoader;

/**
 * 图片加载的目标尺寸（像素）和缩放方式
 */
public class PicassoImageTargetSize {
    public int width;
    public int height;
    boolean centerCrop;
    boolean centerInside;

    public PicassoImageTargetSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getTargetWidth() {
        return width;
    }

    public int getTargetHeight() {
        return height;
    }

    /**
     * 按比例放大填满，超出部分裁掉
     */
    public void centerCrop() {
        centerCrop = true;
        centerInside = false;
    }

    /**
     * 按比例缩小到能完整放下
     */
    public void centerInside() {
        centerInside = true;
        centerCrop = false;
    }
}
