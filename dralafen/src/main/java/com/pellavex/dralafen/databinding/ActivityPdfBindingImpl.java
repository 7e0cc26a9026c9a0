package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pellavex.dralafen.R;

/**
 * Written in the style of the generated bindings: each variable set marks its flag and requests a rebind;
 * executeBindings then rebinds every expression (flag 3 is the full refresh).
 */
public class ActivityPdfBindingImpl extends ActivityPdfBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdfView, 5);
        sViewsWithIds.put(R.id.llProgress, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @Nullable
    private OnClickListenerImpl0 mHolderCloseListener;
    @Nullable
    private OnClickListenerImpl1 mHolderOnShareListener;

    public ActivityPdfBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPdfBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.github.barteksc.pdfviewer.PDFView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (12 == variableId) {
            setHolder((com.pellavex.dralafen.ui.base.PdfActivity) variable);
        }
        else if (29 == variableId) {
            setTitle((String) variable);
        }
        else if (22 == variableId) {
            setProgress((com.pellavex.dralafen.ui.viewmodel.Progress) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.base.PdfActivity Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public void setProgress(@Nullable com.pellavex.dralafen.ui.viewmodel.Progress Progress) {
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.base.PdfActivity holder = mHolder;
        String title = mTitle;
        com.pellavex.dralafen.ui.viewmodel.Progress progress = mProgress;

        if ((dirtyFlags & 0xfL) != 0) {
            OnClickListenerImpl0 closeListener = null;
            if (holder != null) {
                if (mHolderCloseListener == null) {
                    mHolderCloseListener = new OnClickListenerImpl0();
                }
                closeListener = mHolderCloseListener.setValue(holder);
            }
            this.mboundView1.setOnClickListener(closeListener);
            OnClickListenerImpl1 onShareListener = null;
            if (holder != null) {
                if (mHolderOnShareListener == null) {
                    mHolderOnShareListener = new OnClickListenerImpl1();
                }
                onShareListener = mHolderOnShareListener.setValue(holder);
            }
            this.mboundView3.setOnClickListener(onShareListener);
            TextViewBindingAdapter.setText(this.mboundView2, title);
            TextViewBindingAdapter.setText(this.mboundView4, progress == null ? null : progress.getReadableCurrentSize() + "/" + progress.getReadableTotalSize());
        }
    }
    public static class OnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.base.PdfActivity value;
        public OnClickListenerImpl0 setValue(com.pellavex.dralafen.ui.base.PdfActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.base.PdfActivity value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.ui.base.PdfActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShare(arg0); 
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holder
        flag 1 (0x2L): title
        flag 2 (0x4L): progress
        flag 3 (0x8L): null
    flag mapping end*/
}
