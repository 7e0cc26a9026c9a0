/*
 * Binds the report screen's layout to six variables and writes them into its views: two adapters,
 * two item-click listeners, a welcome string and an info string. Each setter stores its value,
 * sets one bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those bits,
 * then updates only the views whose own bit, or the full-refresh bit 0x100, is set. The included
 * action bar and sample layouts are nested bindings, and this binding forwards invalidation,
 * pending checks, lifecycle owner and execution to both. The constructor ends with invalidateAll,
 * so the first pass writes every view.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellavex.dralafen.R;

public class FragmentReportBindingImpl extends FragmentReportBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots, the same count the public constructor passes to mapBindings.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(9);
        // The root view (slot 0) holds the action_bar include, whose binding is stored in slot 6
        // and cast to ActionBarBinding in the private constructor.
        sIncludes.setIncludes(0, 
            new String[] {"action_bar"},
            new int[] {6},
            new int[] {R.layout.action_bar});
        // The FrameLayout in slot 4 holds the layout_sample_report include, whose binding goes
        // into slot 7.
        sIncludes.setIncludes(4, 
            new String[] {"layout_sample_report"},
            new int[] {7},
            new int[] {R.layout.layout_sample_report});
        // Views located by id rather than by binding tag; progress lands in slot 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView4;

    public FragmentReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an array indexed by the slot numbers above,
        // which the private constructor then casts slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: the action bar (id 0) and the sample
        // binding (id 1) handled in onFieldChange. Slots 1, 2, 3 and 5 are tagged views, 6 and 7
        // are included bindings and 8 is the progress bar.
        super(bindingComponent, root, 2
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[8]
            , (com.pellavex.dralafen.view.PinnedRecyclerView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.pellavex.dralafen.databinding.LayoutSampleReportBinding) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        // Registers the included binding as a child so it is refreshed together with this one.
        setContainedBinding(this.actionBar);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.name.setTag(null);
        this.recyclerDate.setTag(null);
        this.recyclerReport.setTag(null);
        setContainedBinding(this.sample);
        this.tips.setTag(null);
        // Associates this binding with the root view so a later lookup on that view finds it.
        setRootTag(root);
        // Schedules the first full pass so every view gets its initial value.
        invalidateAll();
    }

    /**
     * Writes only bit 0x100, replacing any other bits. Every mask in executeBindings includes
     * 0x100, so all six view updates run on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        actionBar.invalidateAll();
        sample.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has any dirty bit or either included binding has work pending.
     * Its own flags are checked under the lock first.
     */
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
        if (sample.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by numeric variable id and returns false for ids this layout does not use. For
     * example, 44 goes to setReportAdapter. A value of the wrong type fails with
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (44 == variableId) {
            setReportAdapter((com.pellavex.dralafen.ui.base.BaseRecyclerAdapter) variable);
        }
        else if (22 == variableId) {
            setInfoText((java.lang.String) variable);
        }
        else if (60 == variableId) {
            setWelcome((java.lang.String) variable);
        }
        else if (11 == variableId) {
            setDateAdapter((com.pellavex.dralafen.view.PinnedRecyclerView.PinnedHeaderAdapter) variable);
        }
        else if (12 == variableId) {
            setDateItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else if (45 == variableId) {
            setReportItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Every setter follows the same order: store the field, OR its bit in under the lock (0x4
     * here, which re-sets recyclerReport's adapter), notify property id 44, then request a rebind.
     * No view changes until executeBindings.
     */
    @Override
    public void setReportAdapter(@Nullable com.pellavex.dralafen.ui.base.BaseRecyclerAdapter ReportAdapter) {
        this.mReportAdapter = ReportAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives the tips text.
     */
    @Override
    public void setInfoText(@Nullable java.lang.String InfoText) {
        this.mInfoText = InfoText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives the name text.
     */
    @Override
    public void setWelcome(@Nullable java.lang.String Welcome) {
        this.mWelcome = Welcome;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }
    /**
     * Bit 0x20 re-sets recyclerDate's adapter.
     */
    @Override
    public void setDateAdapter(@Nullable com.pellavex.dralafen.view.PinnedRecyclerView.PinnedHeaderAdapter dateAdapter) {
        this.mDateAdapter = dateAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Bit 0x40 re-attaches the item-click handler on recyclerDate.
     */
    @Override
    public void setDateItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener dateItemClick) {
        this.mDateItemClick = dateItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x80 re-attaches the item-click handler on recyclerReport.
     */
    @Override
    public void setReportItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener reportItemClick) {
        this.mReportItemClick = reportItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    /**
     * Passes the same owner to both included bindings so their observers follow one lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.actionBar.setLifecycleOwner(lifecycleOwner);
        this.sample.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the action bar and 1 is the sample binding; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
            case 1 :
                return onChangeSample((com.pellavex.dralafen.databinding.LayoutSampleReportBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1. No mask in executeBindings tests 0x1, so this bit only
     * triggers a pass in which the nested bindings run.
     */
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the sample binding, using bit 0x2.
     */
    private boolean onChangeSample(com.pellavex.dralafen.databinding.LayoutSampleReportBinding Sample, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Flags are copied and cleared under the lock, so a setter that runs during this pass sets a
     * fresh bit for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.base.BaseRecyclerAdapter reportAdapter = mReportAdapter;
        java.lang.String infoText = mInfoText;
        java.lang.String welcome = mWelcome;
        com.pellavex.dralafen.view.PinnedRecyclerView.PinnedHeaderAdapter dateAdapter = mDateAdapter;
        com.pellavex.dralafen.ui.base.OnItemClickListener dateItemClick = mDateItemClick;
        com.pellavex.dralafen.ui.base.OnItemClickListener reportItemClick = mReportItemClick;

        // Each mask pairs one setter bit with 0x100. After only setWelcome, the flags are 0x10 and
        // only 0x110 is non-zero, so only name's text is set. After invalidateAll, the flags are
        // 0x100 and every mask matches.
        long dirtyFlagsAndReportAdapter = dirtyFlags & 0x104L;
        long dirtyFlagsAndInfoText = dirtyFlags & 0x108L;
        long dirtyFlagsAndDateAdapter = dirtyFlags & 0x120L;
        long dirtyFlagsAndDateItemClick = dirtyFlags & 0x140L;
        long dirtyFlagsAndReportItemClick = dirtyFlags & 0x180L;
        long dirtyFlagsAndWelcome = dirtyFlags & 0x110L;
        if ((dirtyFlagsAndWelcome) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, welcome);
        }
        if ((dirtyFlagsAndDateAdapter) != 0) {
            this.recyclerDate.setAdapter(dateAdapter);
        }
        if ((dirtyFlagsAndDateItemClick) != 0) {
            com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recyclerDate, dateItemClick);
        }
        if ((dirtyFlagsAndReportAdapter) != 0) {
            this.recyclerReport.setAdapter(reportAdapter);
        }
        if ((dirtyFlagsAndReportItemClick) != 0) {
            com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recyclerReport, reportItemClick);
        }
        if ((dirtyFlagsAndInfoText) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tips, infoText);
        }
        // The nested bindings run after this layout's views on every pass, whatever the flags.
        executeBindingsOn(actionBar);
        executeBindingsOn(sample);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): sample
        flag 2 (0x4L): reportAdapter
        flag 3 (0x8L): infoText
        flag 4 (0x10L): welcome
        flag 5 (0x20L): dateAdapter
        flag 6 (0x40L): dateItemClick
        flag 7 (0x80L): reportItemClick
        flag 8 (0x100L): null
    flag mapping end*/
}
