/*
 * Declares the typed binding for the dialog_edit_text layout. It exposes the input container, a
 * separator line and an AppCompatEditText, plus seven bindable variables: five strings (negative,
 * positive, hint, value and label), the EditTextDialogFragment holder and a View. The static
 * inflate and bind methods return an instance through ViewDataBinding. A subclass supplies the
 * abstract setters, and each getter returns the last value stored, or null before its setter has
 * run.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.dialog.EditTextDialogFragment;

public abstract class DialogEditTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout input;

  @NonNull
  public final View line;

  @NonNull
  public final AppCompatEditText nick;

  @Bindable
  protected String mNegative;

  @Bindable
  protected String mPositive;

  @Bindable
  protected String mHint;

  /**
   * getValue returns this field, the last value passed to setValue; it reads nothing from the nick
   * view itself.
   */
  @Bindable
  protected String mValue;

  @Bindable
  protected EditTextDialogFragment mHolder;

  @Bindable
  protected String mLabel;

  @Bindable
  protected View mView;

  /**
   * Keeps the three layout views that callers can reach directly as fields.
   */
  protected DialogEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout input, View line, AppCompatEditText nick) {
    super(_bindingComponent, _root, _localFieldCount);
    this.input = input;
    this.line = line;
    this.nick = nick;
  }

  /**
   * Each abstract setter is implemented by a subclass, and the matching getter only returns the
   * protected field.
   */
  public abstract void setNegative(@Nullable String negative);

  @Nullable
  public String getNegative() {
    return mNegative;
  }

  public abstract void setPositive(@Nullable String positive);

  @Nullable
  public String getPositive() {
    return mPositive;
  }

  public abstract void setHint(@Nullable String hint);

  @Nullable
  public String getHint() {
    return mHint;
  }

  public abstract void setValue(@Nullable String value);

  @Nullable
  public String getValue() {
    return mValue;
  }

  public abstract void setHolder(@Nullable EditTextDialogFragment holder);

  @Nullable
  public EditTextDialogFragment getHolder() {
    return mHolder;
  }

  public abstract void setLabel(@Nullable String label);

  @Nullable
  public String getLabel() {
    return mLabel;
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
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditTextBinding>inflateInternal(inflater, R.layout.dialog_edit_text, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root comes back unattached.
   */
  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogEditTextBinding>inflateInternal(inflater, R.layout.dialog_edit_text, null, false, component);
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast assumes the view is the root of a dialog_edit_text layout.
   */
  @NonNull
  @Deprecated
  public static DialogEditTextBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEditTextBinding)bind(component, view, R.layout.dialog_edit_text);
  }
}
