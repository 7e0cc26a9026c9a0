/*
 * Banner image loader that draws each item with Glide, applying a rounded-corner transformation.
 */
package com.pellavex.dralafen.util

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    /**
     * The path must be a String, because the cast throws for any other type.
     */
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context)
            .load(path as String)
            .transform(
                RoundedCornerTransformation(context.applicationContext)
            ).into(imageView)
    }
}
