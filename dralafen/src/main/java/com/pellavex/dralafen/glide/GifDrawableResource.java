/*
 * Hands a GifDrawable to Glide as a resource and, on recycle, calls the drawable's own recycle to
 * release its decoder memory.
 */
package com.pellavex.dralafen.glide;

import com.bumptech.glide.load.resource.SimpleResource;

import pl.droidsonroids.gif.GifDrawable;

/**
 * @Description 以正确的方式回收 {@link GifDrawable}
 */
public class GifDrawableResource extends SimpleResource<GifDrawable> {

    public GifDrawableResource(GifDrawable data) {
        super(data);
    }

    @Override
    public void recycle() {
        get().recycle();
    }
}
