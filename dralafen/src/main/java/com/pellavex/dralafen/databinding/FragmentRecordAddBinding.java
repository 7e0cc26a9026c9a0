/*
 * Gives typed access to the views of the fragment_record_add layout and declares four bindable
 * variables: two nullable Boolean flags, the RecordAddFragment holder and a View. Instances come
 * from inflate or bind. Variables are assigned through abstract setters that a subclass
 * implements, and the getters return the protected fields exactly as stored.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.home.RecordAddFragment;
import com.pellavex.dralafen.view.FlowTagView;

public abstract class FragmentRecordAddBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelTime;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button submit;

  @NonNull
  public final FlowTagView tagDoing;

  @NonNull
  public final FlowTagView tagFeeling;

  @NonNull
  public final TextView tvDoing;

  @NonNull
  public final TextView tvFeeling;

  @NonNull
  public final TextView tvTime;

  /**
   * A boxed Boolean can be null as well as true or false, so code reading getEnable must handle
   * null before unboxing it.
   */
  @Bindable
  protected Boolean mEnable;

  @Bindable
  protected Boolean mLoading;

  /**
   * The fragment stored for the layout's expressions to use; it stays null until setHolder runs.
   */
  @Bindable
  protected RecordAddFragment mHolder;

  @Bindable
  protected View mView;

  /**
   * Views arrive already located in the inflated layout and are final, so these references never
   * change for this binding.
   */
  protected FragmentRecordAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelTime, ProgressBar progress, Button submit, FlowTagView tagDoing,
      FlowTagView tagFeeling, TextView tvDoing, TextView tvFeeling, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelTime = labelTime;
    this.progress = progress;
    this.submit = submit;
    this.tagDoing = tagDoing;
    this.tagFeeling = tagFeeling;
    this.tvDoing = tvDoing;
    this.tvFeeling = tvFeeling;
    this.tvTime = tvTime;
  }

  /**
   * Abstract; the subclass decides how the new value is stored and which views it refreshes.
   */
  public abstract void setEnable(@Nullable Boolean enable);

  @Nullable
  public Boolean getEnable() {
    return mEnable;
  }

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public RecordAddFragment getHolder() {
    return mHolder;
  }

  public abstract void setHolder(@Nullable RecordAddFragment holder);

  @Nullable
  public View getView() {
    return mView;
  }

  public abstract void setView(@Nullable View view);

  /**
   * Fills in the default binding component and delegates to the four-argument overload, which
   * inflates R.layout.fragment_record_add.
   */
  @NonNull
  public static FragmentRecordAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecordAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecordAddBinding>inflateInternal(inflater, R.layout.fragment_record_add, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static FragmentRecordAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecordAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRecordAddBinding>inflateInternal(inflater, R.layout.fragment_record_add, null, false, component);
  }

  /**
   * Binds a view already inflated from fragment_record_add; the cast assumes the view came from
   * that layout.
   */
  public static FragmentRecordAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecordAddBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentRecordAddBinding)bind(component, view, R.layout.fragment_record_add);
  }
}
