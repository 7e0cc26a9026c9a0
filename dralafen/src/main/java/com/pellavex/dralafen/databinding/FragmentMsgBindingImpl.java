/*
 * Binds the message screen's layout to two variables, an adapter and an item-click listener, by
 * keeping one bit per change in mDirtyFlags. Each setter stores its value, sets its bit and
 * requests a rebind; executeBindings later takes and clears the bits and reapplies only the
 * matching recycler properties.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public class FragmentMsgBindingImpl extends FragmentMsgBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the swipe view is mapped by id, into slot 2 of the bindings array; the root and the
        // recycler fill slots 0 and 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swipe, 2);
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public FragmentMsgBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the view tree into a three-slot array first, so the private constructor can cast
        // each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentMsgBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4, which makes the first pass set both the
        // adapter and the listener even if they are still null.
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
        // Unknown ids return false, so callers can tell this layout has no such variable.
        if (33 == variableId) {
            setMsgAdapter((com.pellavex.dralafen.ui.msg.MsgAdapter) variable);
        }
        else if (34 == variableId) {
            setMsgItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMsgAdapter(@Nullable com.pellavex.dralafen.ui.msg.MsgAdapter MsgAdapter) {
        this.mMsgAdapter = MsgAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setMsgItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener MsgItemClick) {
        this.mMsgItemClick = MsgItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the field count passed up is 0), so there is never a
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setter running during this
        // pass marks its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.msg.MsgAdapter msgAdapter = mMsgAdapter;
        com.pellavex.dralafen.ui.base.OnItemClickListener msgItemClick = mMsgItemClick;

        // 0x5 covers the adapter bit and the full-invalidate bit. For example, a lone
        // setMsgItemClick leaves flags 0x2, which fails here (0x2 & 0x5 = 0) but passes the next
        // test (0x2 & 0x6 = 2), so only the listener is reapplied.
        if ((dirtyFlags & 0x5L) != 0) {

                this.recycler.setAdapter(msgAdapter);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recycler, msgItemClick);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): msgAdapter
        flag 1 (0x2L): msgItemClick
        flag 2 (0x4L): null
    flag mapping end*/
}
