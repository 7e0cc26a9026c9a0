/*
 * Concrete binding for dialog_selector that records which of its two variables changed in a bit
 * mask and applies only those to the RecyclerView. Each setter stores the value, sets its bit
 * under a lock on this, announces the property id and requests a rebind. executeBindings later
 * snapshots and clears the mask, then sets the adapter and calls bindRecyclerItemClick as needed.
 * The constructor maps one view, clears its tag and calls invalidateAll so the first pass applies
 * everything.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class DialogSelectorBindingImpl extends DialogSelectorBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public DialogSelectorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root with a count of 1 and no includes or extra ids, so
        // bindings[0] is the root RecyclerView itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private DialogSelectorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        // Resets the tag the view carried for binding lookup, now that it has been found.
        this.recycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 stands for a full rebind, so it passes both the 0x5 and 0x6 checks in
                // executeBindings even when no variable was ever set.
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
        // Id 1 selects the adapter and 13 the item click listener; any other id returns false so
        // the caller can see the variable is not in this layout.
        if (1 == variableId) {
            setAdapter((com.pellavex.dralafen.ui.base.BaseRecyclerAdapter) variable);
        }
        else if (13 == variableId) {
            setItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // The lock pairs with the snapshot in executeBindings, so a bit set from another
            // thread is either seen by the current pass or kept for the next.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the mask in one locked block keeps changes made during this pass
            // for the next rebind instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // Adapter
        com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter = mAdapter;
        // ItemClick
        com.pellavex.dralafen.ui.base.OnItemClickListener ItemClick = mItemClick;

        // 0x5 is the adapter bit 0x1 plus the full-rebind bit 0x4; for example, setItemClick alone
        // leaves the mask at 0x2, so the adapter is not reset.
        if ((dirtyFlags & 0x5L) != 0) {
                this.recycler.setAdapter(Adapter);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recycler, ItemClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Adapter
        flag 1 (0x2L): ItemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
