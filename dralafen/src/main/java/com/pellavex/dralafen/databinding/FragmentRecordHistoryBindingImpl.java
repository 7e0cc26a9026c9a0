/*
 * Concrete binding for the record-history layout: it shows a progress bar while loading and
 * attaches an adapter to the recycler. setLoading and setAdapter record a dirty bit and schedule a
 * rebind. executeBindings then copies and clears the bits under the lock and touches only the
 * views whose inputs changed. The view variable is stored but drives nothing on screen.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentRecordHistoryBindingImpl extends FragmentRecordHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings finds all three views by the tags the layout gives to bound
        // views.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // runtime flags
    private long mDirtyFlags = -1L;
    
    public FragmentRecordHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root, 1 the recycler and 2 the progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentRecordHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass sets both the progress visibility and the
        // adapter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the all-dirty bit; 0x1 is loading and 0x2 is adapter.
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
        // Id 16 reaches setLoading, 1 reaches setAdapter and 32 reaches setView; any other id
        // returns false, and a wrong object type throws ClassCastException.
        if (16 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.pellavex.dralafen.ui.base.BaseRecyclerAdapter) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable java.lang.Boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        // No dirty bit or rebind follows, so changing the view alone never updates the screen.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock keeps changes made during this pass for the next one.
            mDirtyFlags = 0;
        }
        java.lang.Boolean Loading = mLoading;
        int progressVISIBLEViewINVISIBLE = 0;
        com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter = mAdapter;

        // 0x9 covers loading or all-dirty. A null loading unboxes to false and makes the progress
        // bar INVISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            // read loading ? View.VISIBLE : View.INVISIBLE
            boolean loadingUnboxed = ViewDataBinding.safeUnbox(Loading);
            if ((dirtyFlags & 0x9L) != 0) {
                if (loadingUnboxed) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        
            progressVISIBLEViewINVISIBLE = ((loadingUnboxed) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.progress.setVisibility(progressVISIBLEViewINVISIBLE);
        }
        // 0xa covers adapter or all-dirty, and a null adapter is passed through, which detaches
        // the current one. For example, a snapshot of 0x2 after setAdapter skips the progress bar
        // and only swaps the adapter.
        if ((dirtyFlags & 0xaL) != 0) {

            this.recycler.setAdapter(Adapter);
        }
    }
}
