package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Stand-in for youth banner's image loader interface. */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
