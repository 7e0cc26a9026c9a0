/*
 * Concrete binding for fragment_device that keeps one dirty bit per variable plus a full-rebind
 * bit 0x10. It applies each variable to its views only when that variable's bit or 0x10 is set.
 * Setters store the value, set their bit under a lock, announce the property id and request a
 * rebind. executeBindings snapshots and clears the mask, then sets the button's click listener and
 * text and the list's adapter and item click handler. A reused OnClickListenerImpl carries the
 * current DeviceFragment so button clicks reach its connect method.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class FragmentDeviceBindingImpl extends FragmentDeviceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private OnClickListenerImpl mHolderConnectAndroidViewViewOnClickListener;

    public FragmentDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 3 gives bindings[0] the root LinearLayout, [1] the RecyclerView and [2] the
        // Button, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.btnConnect.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recycler.setTag(null);
        setRootTag(root);
        // Comes after all fields are assigned, since it schedules the first pass that reads them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x10 makes every check in executeBindings pass, because each mask tested
                // there includes 0x10.
                mDirtyFlags = 0x10L;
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
        // Id 1 selects the adapter, 12 the holder, 13 the item click listener and 2 the button
        // text; any other id returns false.
        if (1 == variableId) {
            setAdapter((com.pellavex.dralafen.ui.base.BaseRecyclerAdapter) variable);
        }
        else if (12 == variableId) {
            setHolder((com.pellavex.dralafen.ui.device.DeviceFragment) variable);
        }
        else if (13 == variableId) {
            setItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else if (2 == variableId) {
            setBtnText((java.lang.String) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.device.DeviceFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // The holder's bit 0x2 is what the 0x12 checks test to rebuild the button's listener.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setBtnText(@Nullable java.lang.String BtnText) {
        this.mBtnText = BtnText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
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
            // Snapshot then clear under the lock, so a setter called during this pass leaves its
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // Adapter
        com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter = mAdapter;
        // Holder
        com.pellavex.dralafen.ui.device.DeviceFragment Holder = mHolder;
        // ItemClick
        com.pellavex.dralafen.ui.base.OnItemClickListener ItemClick = mItemClick;
        // BtnText
        java.lang.String BtnText = mBtnText;
        // Holder::connect as click listener, null while there is no holder
        OnClickListenerImpl HolderConnectListener = null;

        // 0x12 combines the holder bit 0x2 and the full-rebind bit 0x10; for example, after only
        // setBtnText the mask is 0x8 and the listener is left untouched.
        if ((dirtyFlags & 0x12L) != 0) {
            if(Holder != null) {
                    // One listener object is created lazily and reused; only its target fragment
                    // is replaced when the holder changes.
                    if (mHolderConnectAndroidViewViewOnClickListener == null) {
                        mHolderConnectAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns this for a non-null holder; with no holder this block is
                    // skipped and HolderConnectListener stays null.
                    HolderConnectListener = mHolderConnectAndroidViewViewOnClickListener.setValue(Holder);
            }
        }

        if ((dirtyFlags & 0x12L) != 0) {
            // Passing null clears any earlier listener, so removing the holder stops clicks
            // reaching the old fragment.
            this.btnConnect.setOnClickListener(HolderConnectListener);
        }
        // 0x18 is the text bit 0x8 plus the full-rebind bit 0x10.
        if ((dirtyFlags & 0x18L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnConnect, BtnText);
        }
        // 0x11 is the adapter bit 0x1 plus the full-rebind bit 0x10.
        if ((dirtyFlags & 0x11L) != 0) {
                this.recycler.setAdapter(Adapter);
        }
        // 0x14 is the item click bit 0x4 plus 0x10; the handler is passed to bindRecyclerItemClick
        // even when it is null.
        if ((dirtyFlags & 0x14L) != 0) {
                com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recycler, ItemClick);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.device.DeviceFragment value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.device.DeviceFragment value) {
            this.value = value;
            // Returning null rather than this lets a caller hand the result straight to
            // setOnClickListener and clear the listener for a missing holder.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because the button receives this object only after setValue
            // was given a holder.
            this.value.connect(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Adapter
        flag 1 (0x2L): Holder
        flag 2 (0x4L): ItemClick
        flag 3 (0x8L): BtnText
        flag 4 (0x10L): null
    flag mapping end*/
}
