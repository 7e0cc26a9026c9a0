package com.support.util.PicassoImageLoader;

/**
 * 图片加载参数：尺寸、旋转、加载中和失败时的图
 */
public class PicassoImageLoaderConfig {
    PicassoImageTargetSize imageSize;
    float rotateDegree;
    int imageOnLoading;
    int imageOnFail;

    public static class Builder {
        private final PicassoImageLoaderConfig config = new PicassoImageLoaderConfig();

        public Builder setImageSize(PicassoImageTargetSize size) {
            config.imageSize = size;
            return this;
        }

        public Builder setRotateDegree(float degree) {
            config.rotateDegree = degree;
            return this;
        }

        public Builder setImageOnLoading(int resId) {
            config.imageOnLoading = resId;
            return this;
        }

        public Builder setImageOnFail(int resId) {
            config.imageOnFail = resId;
            return this;
        }

        public PicassoImageLoaderConfig build() {
            PicassoImageLoaderConfig c = new PicassoImageLoaderConfig();
            c.imageSize = config.imageSize;
            c.rotateDegree = config.rotateDegree;
            c.imageOnLoading = config.imageOnLoading;
            c.imageOnFail = config.imageOnFail;
            return c;
        }
    }
}
