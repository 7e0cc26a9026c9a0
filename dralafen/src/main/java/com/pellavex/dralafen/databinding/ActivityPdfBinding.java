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
 * Binding for activity_pdf: pdfView, llProgress; holder, title, progress.
 */
public abstract class ActivityPdfBinding extends ViewDataBinding {
    @NonNull
    public final com.github.barteksc.pdfviewer.PDFView pdfView;
    @NonNull
    public final android.widget.LinearLayout llProgress;
    @Bindable
    protected com.pellavex.dralafen.ui.base.PdfActivity mHolder;
    @Bindable
    protected String mTitle;
    @Bindable
    protected com.pellavex.dralafen.ui.viewmodel.Progress mProgress;

    protected ActivityPdfBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.github.barteksc.pdfviewer.PDFView pdfView
        , android.widget.LinearLayout llProgress
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pdfView = pdfView;
        this.llProgress = llProgress;
    }

    public abstract void setHolder(@Nullable com.pellavex.dralafen.ui.base.PdfActivity Holder);
    @Nullable
    public com.pellavex.dralafen.ui.base.PdfActivity getHolder() {
        return mHolder;
    }

    public abstract void setTitle(@Nullable String Title);
    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setProgress(@Nullable com.pellavex.dralafen.ui.viewmodel.Progress Progress);
    @Nullable
    public com.pellavex.dralafen.ui.viewmodel.Progress getProgress() {
        return mProgress;
    }

  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivityPdfBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_pdf, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ActivityPdfBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_pdf, null, false, bindingComponent);
  }
  @NonNull
  public static ActivityPdfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static ActivityPdfBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityPdfBinding)bind(bindingComponent, view, R.layout.activity_pdf);
  }
}
