package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

/**
 * Binding for layout_swipe_captcha: slideCaptcha, seekBar; captchaImage.
 */
public abstract class LayoutSwipeCaptchaBinding extends ViewDataBinding {
    @NonNull
    public final com.pellavex.dralafen.view.ImageCaptchaView slideCaptcha;
    @NonNull
    public final com.pellavex.dralafen.view.TextSeekBar seekBar;
    @Bindable
    protected com.pellavex.dralafen.network.CaptchaImage mCaptchaImage;

    protected LayoutSwipeCaptchaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.pellavex.dralafen.view.ImageCaptchaView slideCaptcha
        , com.pellavex.dralafen.view.TextSeekBar seekBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.slideCaptcha = slideCaptcha;
        this.seekBar = seekBar;
    }

    public abstract void setCaptchaImage(@Nullable com.pellavex.dralafen.network.CaptchaImage CaptchaImage);
    @Nullable
    public com.pellavex.dralafen.network.CaptchaImage getCaptchaImage() {
        return mCaptchaImage;
    }

  @NonNull
  public static LayoutSwipeCaptchaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSwipeCaptchaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LayoutSwipeCaptchaBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_swipe_captcha, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static LayoutSwipeCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSwipeCaptchaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (LayoutSwipeCaptchaBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_swipe_captcha, null, false, bindingComponent);
  }
  @NonNull
  public static LayoutSwipeCaptchaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static LayoutSwipeCaptchaBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LayoutSwipeCaptchaBinding)bind(bindingComponent, view, R.layout.layout_swipe_captcha);
  }
}
