/*
 * Declares the typed binding for the dialog_captcha_image layout. It holds four of the layout's
 * views (a close image, a seek bar, the captcha view and a title) and two bindable variables: the
 * dialog fragment and the captcha image data. The static inflate and bind methods create or attach
 * an instance through ViewDataBinding. A concrete subclass supplies the abstract setters, and
 * callers set both variables so that subclass can push them into the views.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.dialog.CaptchaImageDialogFragment;
import com.pellavex.dralafen.network.CaptchaImage;
import com.pellavex.dralafen.view.ImageCaptchaView;
import com.pellavex.dralafen.view.TextSeekBar;

public abstract class DialogCaptchaImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final TextSeekBar seekBar;

  @NonNull
  public final ImageCaptchaView slideCaptcha;

  @NonNull
  public final TextView title;

  /**
   * Only the subclass setter writes this field, so the getter returns null until setHolder has
   * run.
   */
  @Bindable
  protected CaptchaImageDialogFragment mHolder;

  @Bindable
  protected CaptchaImage mCaptchaImage;

  /**
   * The subclass passes the views it pulled from the layout, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected DialogCaptchaImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, TextSeekBar seekBar, ImageCaptchaView slideCaptcha, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.seekBar = seekBar;
    this.slideCaptcha = slideCaptcha;
    this.title = title;
  }

  /**
   * Implemented by the subclass, which also marks the holder dirty and requests a rebind;
   * getHolder only reads the field back.
   */
  public abstract void setHolder(@Nullable CaptchaImageDialogFragment holder);

  @Nullable
  public CaptchaImageDialogFragment getHolder() {
    return mHolder;
  }

  public abstract void setCaptchaImage(@Nullable CaptchaImage captchaImage);

  @Nullable
  public CaptchaImage getCaptchaImage() {
    return mCaptchaImage;
  }

  /**
   * Same as the four-argument form, using the default component from DataBindingUtil.
   */
  @NonNull
  public static DialogCaptchaImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCaptchaImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCaptchaImageBinding>inflateInternal(inflater, R.layout.dialog_captcha_image, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent ViewGroup, so the returned root is not attached to anything.
   */
  @NonNull
  public static DialogCaptchaImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCaptchaImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCaptchaImageBinding>inflateInternal(inflater, R.layout.dialog_captcha_image, null, false, component);
  }

  @NonNull
  public static DialogCaptchaImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view is the root of a dialog_captcha_image layout.
   */
  @NonNull
  @Deprecated
  public static DialogCaptchaImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCaptchaImageBinding)bind(component, view, R.layout.dialog_captcha_image);
  }
}
