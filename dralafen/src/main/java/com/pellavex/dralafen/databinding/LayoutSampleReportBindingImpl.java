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
 * executeBindings then rebinds every expression (flag 2 is the full refresh).
 */
public class LayoutSampleReportBindingImpl extends LayoutSampleReportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llSample, 2);
        sViewsWithIds.put(R.id.logo, 3);
    }
    @NonNull
    private final android.widget.TextView mboundView1;
    @Nullable
    private OnClickListenerImpl0 mHolderOnSampleReportListener;

    public LayoutSampleReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutSampleReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        this.rlReport.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setHolder((com.pellavex.dralafen.ui.my.ReportFragment) variable);
        }
        else if (34 == variableId) {
            setName((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.my.ReportFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setName(@Nullable String Name) {
        this.mName = Name;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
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
        com.pellavex.dralafen.ui.my.ReportFragment holder = mHolder;
        String name = mName;

        if ((dirtyFlags & 0x7L) != 0) {
            OnClickListenerImpl0 onSampleReportListener = null;
            if (holder != null) {
                if (mHolderOnSampleReportListener == null) {
                    mHolderOnSampleReportListener = new OnClickListenerImpl0();
                }
                onSampleReportListener = mHolderOnSampleReportListener.setValue(holder);
            }
            this.llSample.setOnClickListener(onSampleReportListener);
            TextViewBindingAdapter.setText(this.mboundView1, name);
        }
    }
    public static class OnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.ReportFragment value;
        public OnClickListenerImpl0 setValue(com.pellavex.dralafen.ui.my.ReportFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSampleReport(arg0); 
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holder
        flag 1 (0x2L): name
        flag 2 (0x4L): null
    flag mapping end*/
}
