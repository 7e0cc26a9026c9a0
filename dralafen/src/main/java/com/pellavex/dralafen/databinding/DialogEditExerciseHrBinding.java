/*
 * Gives typed access to the dialog_edit_exercise_hr layout: a confirm button, a close image
 * button, two edit fields and a title. The static inflate and bind methods pass the layout id to
 * ViewDataBinding, which returns the concrete subclass with these view fields set. Title, the min
 * and max strings, the HRSettingDialogFragment holder and a View are the bindable variables. Their
 * setters are abstract, and each getter returns the protected field that its setter writes, which
 * is null until that setter runs.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.dialog.HRSettingDialogFragment;

public abstract class DialogEditExerciseHrBinding extends ViewDataBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ImageButton close;

  /**
   * edMaxHr and edMinHr hold the current text, including anything the user typed; getMaxHr and
   * getMinHr only return the last strings passed to the setters.
   */
  @NonNull
  public final AppCompatEditText edMaxHr;

  @NonNull
  public final AppCompatEditText edMinHr;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected String mTitle;

  @Bindable
  protected String mMinHr;

  @Bindable
  protected String mMaxHr;

  @Bindable
  protected HRSettingDialogFragment mHolder;

  @Bindable
  protected View mView;

  /**
   * The views are passed in already located and are stored as given; _localFieldCount goes
   * unchanged to ViewDataBinding.
   */
  protected DialogEditExerciseHrBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, ImageButton close, AppCompatEditText edMaxHr,
      AppCompatEditText edMinHr, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.close = close;
    this.edMaxHr = edMaxHr;
    this.edMinHr = edMinHr;
    this.tvTitle = tvTitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setMinHr(@Nullable String minHr);

  @Nullable
  public String getMinHr() {
    return mMinHr;
  }

  /**
   * The subclass must implement this setter and store the value in mMaxHr, because getMaxHr reads
   * only that field.
   */
  public abstract void setMaxHr(@Nullable String maxHr);

  @Nullable
  public String getMaxHr() {
    return mMaxHr;
  }

  public abstract void setHolder(@Nullable HRSettingDialogFragment holder);

  @Nullable
  public HRSettingDialogFragment getHolder() {
    return mHolder;
  }

  public abstract void setView(@Nullable View view);

  @Nullable
  public View getView() {
    return mView;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the dialog layout is also
   * added to root.
   */
  @NonNull
  public static DialogEditExerciseHrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload taking an explicit component; every inflate path ends in inflateInternal with
   * R.layout.dialog_edit_exercise_hr.
   */
  @NonNull
  @Deprecated
  public static DialogEditExerciseHrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogEditExerciseHrBinding>inflateInternal(inflater, R.layout.dialog_edit_exercise_hr, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so no parent layout params apply.
   */
  @NonNull
  public static DialogEditExerciseHrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditExerciseHrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogEditExerciseHrBinding>inflateInternal(inflater, R.layout.dialog_edit_exercise_hr, null, false, component);
  }

  /**
   * The view passed in must be the root of dialog_edit_exercise_hr; the cast in the two-argument
   * bind relies on that.
   */
  @NonNull
  public static DialogEditExerciseHrBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogEditExerciseHrBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogEditExerciseHrBinding)bind(component, view, R.layout.dialog_edit_exercise_hr);
  }
}
