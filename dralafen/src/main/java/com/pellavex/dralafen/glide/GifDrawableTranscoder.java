/*
 * Turns a decoded FileBridge into a GifDrawable by opening the bridge's file directly. It wraps
 * the result in GifDrawableResource so Glide can recycle it.
 */
package com.pellavex.dralafen.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class GifDrawableTranscoder implements ResourceTranscoder<FileBridge,GifDrawable> {
    @Override
    public Resource<GifDrawable> transcode(Resource<FileBridge> toTranscode, Options options) {
        File file = toTranscode.get().getFile();
        try {
            final GifDrawable drawable = new GifDrawable(file);
            drawable.addAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationCompleted(int loopNumber) {
                    // Resetting after each completed loop rewinds the animation to its first
                    // frame.
                    drawable.reset();
                }
            });
            return new GifDrawableResource(drawable);
        } catch (IOException e) {
            // transcode cannot throw IOException, so a file that fails to open surfaces as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
