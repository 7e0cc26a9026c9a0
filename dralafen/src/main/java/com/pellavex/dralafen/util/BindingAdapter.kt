/*
 * Data Binding adapters that map layout attributes onto view setters: a click listener for
 * recycler adapters, the captcha view's base64 images and sliding image number, a WebView URL, and
 * four android:src variants that Data Binding picks between by the type of the bound value.
 */
package com.pellavex.dralafen.util

import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.WebView
import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.pellavex.dralafen.ui.adapter.DateAdapter
import com.pellavex.dralafen.ui.base.BaseRecyclerAdapter
import com.pellavex.dralafen.ui.base.OnItemClickListener
import com.pellavex.dralafen.view.ImageCaptchaView

/**
 * Item click listener for the RecyclerView's adapter
 */
@BindingAdapter("listItemClick")
fun bindRecyclerItemClick(recyclerView: RecyclerView, listener: OnItemClickListener?) {
    // The adapter is read when the binding runs, so if none is attached yet, neither check matches
    // and the listener is not applied.
    val adapter = recyclerView.adapter
    if (adapter is BaseRecyclerAdapter<*>) {
        adapter.setOnItemListener(listener)
    }
    // This is checked separately from the branch above, so an adapter matching both types gets the
    // listener from each.
    if (adapter is DateAdapter) {
        adapter.setOnItemListener(listener)
    }
}

/**
 * Captcha binding
 */
@BindingAdapter("backImg")
fun bindSlideCaptchaBackImg(imageCaptchaView: ImageCaptchaView, base64: String?) {
    // A null value is passed through to the view unchanged.
    imageCaptchaView.backImgBase64 = base64
}

/**
 * Captcha binding
 */
@BindingAdapter("slidingImg")
fun bindSlideCaptchaSlidingImg(imageCaptchaView: ImageCaptchaView, base64: String?) {
    imageCaptchaView.slidingImgBase64 = base64
}

/**
 * Captcha sliding image number
 */
@BindingAdapter("slidingImageNo")
fun bindSlideCaptchaSlidingImageNo(imageCaptchaView: ImageCaptchaView, no: String?) {
    imageCaptchaView.slidingImageNo = no
}
/**
 * Loads the url into the WebView
 */
@BindingAdapter("url")
fun bindWebUrl(webView: WebView, url: String?) {
    // A null or blank URL returns early, so the page already loaded stays shown.
    if (url.isNullOrBlank()) {
        return
    }
    webView.loadUrl(url)
}

@BindingAdapter("android:src")
fun setImageUri(view: ImageView, imageUri: String?) {
    // A null string clears the image; any other string is parsed as a Uri.
    if (imageUri == null) {
        view.setImageURI(null)
    } else {
        view.setImageURI(Uri.parse(imageUri))
    }
}

@BindingAdapter("android:src")
fun setImageUri(view: ImageView, imageUri: Uri?) {
    view.setImageURI(imageUri)
}

@BindingAdapter("android:src")
fun setImageDrawable(view: ImageView, drawable: Drawable?) {
    view.setImageDrawable(drawable)
}

/**
 * An Int binding is treated as a drawable resource id.
 */
@BindingAdapter("android:src")
fun setImageResource(imageView: ImageView, resource: Int) {
    imageView.setImageResource(resource)
}
