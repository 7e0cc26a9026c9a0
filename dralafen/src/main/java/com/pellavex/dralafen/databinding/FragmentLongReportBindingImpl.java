/*
 * Binds the long report layout to three inputs: the welcome text, the report adapter and an item
 * click listener. Each input sets its own bit in mDirtyFlags and requests a rebind.
 * executeBindings snapshots and clears the bits, then updates only the views whose masks match:
 * the name text, the RecyclerView's adapter and its item-click binding. Two included bindings, the
 * action bar and the sample report, are watched as local fields 0 and 1, invalidated with this
 * binding, given the same lifecycle owner and rebound after it.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pellavex.dralafen.R;

public class FragmentLongReportBindingImpl extends FragmentLongReportBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: 0 root, 1 name, 2 frame, 3 recycler, 4 action bar, 5 sample, 6 tips and 7
        // progress.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"action_bar"},
            new int[] {4},
            new int[] {com.pellavex.dralafen.R.layout.action_bar});
        // The frame in slot 2 includes the sample layout, whose binding goes into slot 5.
        sIncludes.setIncludes(2, 
            new String[] {"layout_sample_long_report"},
            new int[] {5},
            new int[] {com.pellavex.dralafen.R.layout.layout_sample_long_report});
        // Tips and progress have ids but no expressions and are captured in slots 6 and 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tips, 6);
        sViewsWithIds.put(R.id.progress, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public FragmentLongReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentLongReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two local observed fields: the action bar (0) and the sample (1).
        super(bindingComponent, root, 2
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (com.pellavex.dralafen.databinding.LayoutSampleLongReportBinding) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Both included bindings are linked as contained bindings; the sample is linked a few
        // lines below.
        setContainedBinding(this.actionBar);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.name.setTag(null);
        this.recyclerReport.setTag(null);
        setContainedBinding(this.sample);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask tested in executeBindings, so it alone redoes all
                // bindings.
                mDirtyFlags = 0x20L;
        }
        actionBar.invalidateAll();
        // Both includes are invalidated, so a full rebind reaches them too.
        sample.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        // Pending work in either included binding counts as pending.
        if (sample.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 44, 45 and 60 route to the adapter, item-click and welcome setters; other ids return
        // false.
        if (44 == variableId) {
            setReportAdapter((com.pellavex.dralafen.ui.base.BaseRecyclerAdapter) variable);
        }
        else if (45 == variableId) {
            setReportItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else if (60 == variableId) {
            setWelcome((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReportAdapter(@Nullable com.pellavex.dralafen.ui.base.BaseRecyclerAdapter ReportAdapter) {
        this.mReportAdapter = ReportAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public void setReportItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener ReportItemClick) {
        this.mReportItemClick = ReportItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public void setWelcome(@Nullable java.lang.String Welcome) {
        this.mWelcome = Welcome;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionBar.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same owner.
        sample.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the action bar and 1 is the sample; anything else returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
            case 1 :
                return onChangeSample((com.pellavex.dralafen.databinding.LayoutSampleLongReportBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSample(com.pellavex.dralafen.databinding.LayoutSampleLongReportBinding Sample, int fieldId) {
        // Only field id 0 sets the sample's bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during this pass set bits for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.base.BaseRecyclerAdapter reportAdapter = mReportAdapter;
        com.pellavex.dralafen.ui.base.OnItemClickListener reportItemClick = mReportItemClick;
        java.lang.String welcome = mWelcome;

        // For example, setWelcome("Hi") gives flags 0x10. Since 0x10 & 0x30 is non-zero, the name
        // is updated; 0x10 & 0x24 and 0x10 & 0x28 are zero, so the adapter and click binding are
        // skipped.
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, welcome);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            // A null adapter is passed through as is.
            this.recyclerReport.setAdapter(reportAdapter);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Runs only after setReportItemClick or a full invalidate, through the 0x28 mask.
            com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recyclerReport, reportItemClick);
        }
        executeBindingsOn(actionBar);
        // Included bindings run after the local views, the action bar first.
        executeBindingsOn(sample);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): sample
        flag 2 (0x4L): reportAdapter
        flag 3 (0x8L): reportItemClick
        flag 4 (0x10L): welcome
        flag 5 (0x20L): null
    flag mapping end*/
}
