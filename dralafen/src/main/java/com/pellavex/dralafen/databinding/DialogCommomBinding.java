/*
 * Declares the typed binding for the dialog_commom layout: a title, a message, two text buttons
 * and a separator line. It carries seven bindable variables: the AlertDialogFragment holder, four
 * strings, a Boolean that decides whether the message is shown, and a View. Callers get an
 * instance from the static inflate or bind methods and fill it through the abstract setters, which
 * DialogCommomBindingImpl implements to update the views.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.dialog.AlertDialogFragment;

public abstract class DialogCommomBinding extends ViewDataBinding {
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvTitle;

  /**
   * Written only by the subclass setter, so it stays null until setHolder runs, and the buttons
   * then get no click listeners.
   */
  @Bindable
  protected AlertDialogFragment mHolder;

  @Bindable
  protected String mMessage;

  /**
   * Boxed, so it may be null; DialogCommomBindingImpl unboxes null as false and hides the message.
   */
  @Bindable
  protected Boolean mHasMsg;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mPositive;

  @Bindable
  protected String mNegative;

  /**
   * DialogCommomBindingImpl's setter only stores this, with no rebind, so changing it alters
   * nothing on screen.
   */
  @Bindable
  protected View mView;

  /**
   * The subclass fills these parameters from layout slots 5, 2, 3, 4 and 1 in turn, so the line
   * comes first and the title last.
   */
  protected DialogCommomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View line, TextView tvMessage, TextView tvNegative, TextView tvPositive, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.tvMessage = tvMessage;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
    this.tvTitle = tvTitle;
  }

  /**
   * Each abstract setter is implemented by the subclass, and the matching getter only returns the
   * protected field.
   */
  public abstract void setHolder(@Nullable AlertDialogFragment holder);

  @Nullable
  public AlertDialogFragment getHolder() {
    return mHolder;
  }

  public abstract void setMessage(@Nullable String message);

  @Nullable
  public String getMessage() {
    return mMessage;
  }

  public abstract void setHasMsg(@Nullable Boolean hasMsg);

  @Nullable
  public Boolean getHasMsg() {
    return mHasMsg;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setPositive(@Nullable String positive);

  @Nullable
  public String getPositive() {
    return mPositive;
  }

  public abstract void setNegative(@Nullable String negative);

  @Nullable
  public String getNegative() {
    return mNegative;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * Delegates using the default component from DataBindingUtil.
   */
  @NonNull
  public static DialogCommomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCommomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCommomBinding>inflateInternal(inflater, R.layout.dialog_commom, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates unattached, with no parent ViewGroup.
   */
  @NonNull
  @Deprecated
  public static DialogCommomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCommomBinding>inflateInternal(inflater, R.layout.dialog_commom, null, false, component);
  }

  @NonNull
  public static DialogCommomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view comes from the dialog_commom layout.
   */
  @NonNull
  @Deprecated
  public static DialogCommomBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCommomBinding)bind(component, view, R.layout.dialog_commom);
  }
}
