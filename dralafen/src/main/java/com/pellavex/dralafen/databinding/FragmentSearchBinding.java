/*
 * Declares the typed binding for the search fragment layout. It has final public fields for the
 * animation view, retry button, two linear layouts and message text, and bindable fields for a
 * holder fragment, a scan-stop flag and a view. Static factories inflate or bind the
 * fragment_search layout and cast the result to this type. Setters are abstract and implemented by
 * the concrete subclass, while getters only return the stored values, which stay null until set.
 */
package com.pellavex.dralafen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.device.SearchFragment;

public abstract class FragmentSearchBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animView;
    @NonNull
    public final Button btnRetry;
    @NonNull
    public final LinearLayout llBtnRetry;
    @NonNull
    public final LinearLayout llWarning;
    @NonNull
    public final TextView tvMsg;
    @Bindable
    protected SearchFragment mHolder;
    @Bindable
    protected Boolean mScanStop;
    @Bindable
    protected View mView;

    /**
     * The views arrive already resolved from the subclass, so the fields are assigned once here
     * and never change.
     */
    protected FragmentSearchBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animView
        , Button btnRetry
        , LinearLayout llBtnRetry
        , LinearLayout llWarning
        , TextView tvMsg
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animView = animView;
        this.btnRetry = btnRetry;
        this.llBtnRetry = llBtnRetry;
        this.llWarning = llWarning;
        this.tvMsg = tvMsg;
    }
    public abstract void setHolder(@Nullable SearchFragment Holder);
    @Nullable
    public SearchFragment getHolder() {
        return mHolder;
    }
    public abstract void setScanStop(@Nullable Boolean ScanStop);
    @Nullable
    public Boolean getScanStop() {
        return mScanStop;
    }
    public abstract void setView(@Nullable View View);
    @Nullable
    public View getView() {
        return mView;
    }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; when attachToRoot is false, the parent only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // With no parent and no attachment, the caller must place the returned root in a hierarchy.
    return (FragmentSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, null, false, bindingComponent);
  }
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static FragmentSearchBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Expects the root view of an inflated fragment_search layout and casts the result to this
    // binding type.
    return (FragmentSearchBinding)bind(bindingComponent, view, R.layout.fragment_search);
  }
}
