/*
 * Concrete binding for the search layout: it switches between a scanning state and a stopped state
 * and wires the retry button to the holder. setHolder and setScanStop store a value, set a dirty
 * bit and schedule a rebind. executeBindings copies and clears the bits under the lock, computes
 * the visibilities and the click listener, then updates only the views tied to changed bits. When
 * the scan is stopped, the animation and message hide and the warning and retry areas show;
 * otherwise the reverse happens.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentSearchBindingImpl extends FragmentSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, mapBindings locates all six views by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHolderStartScanAndroidViewViewOnClickListener;
    // runtime flags
    private long mDirtyFlags = -1L;
    
    public FragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root LinearLayout. Slots 1 to 5 are the animation, warning layout,
        // message, retry layout and retry button, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.animView.setTag(null);
        this.btnRetry.setTag(null);
        this.llBtnRetry.setTag(null);
        this.llWarning.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMsg.setTag(null);
        setRootTag(root);
        // Sets the all-dirty bit so the first pass applies the visibilities and the retry listener
        // even if no variable was set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is all-dirty; 0x1 is holder and 0x2 is scanStop, and the view variable has
                // no bit.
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
        // Each id maps to the setter that passes the same id to notifyPropertyChanged. An unknown
        // id returns false, and a mismatched type for a known id throws ClassCastException.
        if (12 == variableId) {
            setHolder((com.pellavex.dralafen.ui.device.SearchFragment) variable);
        }
        else if (26 == variableId) {
            setScanStop((java.lang.Boolean) variable);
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
    public void setHolder(@Nullable com.pellavex.dralafen.ui.device.SearchFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setScanStop(@Nullable java.lang.Boolean ScanStop) {
        this.mScanStop = ScanStop;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        // Stored only: there is no dirty bit and no rebind, and executeBindings never reads it.
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so every field change is ignored.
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
            // Taking and clearing the bits inside the lock means a setter that races with this
            // pass leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.device.SearchFragment Holder = mHolder;
        java.lang.Boolean ScanStop = mScanStop;
        int animViewVISIBLEViewGONE = 0;
        int llWarningVISIBLEViewGONE = 0;
        android.view.View.OnClickListener holderStartScanAndroidViewViewOnClickListener = null;

        // 0x9 means the holder changed or everything is dirty. A null holder leaves the listener
        // local null, so the retry button's click handler is removed.
        if ((dirtyFlags & 0x9L) != 0) {
            if (Holder != null) {
                // read holder::startScan
                if (mHolderStartScanAndroidViewViewOnClickListener == null) {
                    mHolderStartScanAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                holderStartScanAndroidViewViewOnClickListener = mHolderStartScanAndroidViewViewOnClickListener.setValue(Holder);
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // A null scanStop unboxes to false, which is the scanning state. For example, scanStop
            // true gives GONE for the animation and message and VISIBLE for both the retry and
            // warning layouts; false or null gives the opposite.
            boolean scanStopUnboxed = ViewDataBinding.safeUnbox(ScanStop);
            if ((dirtyFlags & 0xaL) != 0) {
                if (scanStopUnboxed) {
                    dirtyFlags |= 0x20L | 0x80L;
                } else {
                    dirtyFlags |= 0x10L | 0x40L;
                }
            }
            // read scanStop ? View.GONE : View.VISIBLE
        
            animViewVISIBLEViewGONE = ((scanStopUnboxed) ? (View.GONE) : (View.VISIBLE));
            // read scanStop ? View.VISIBLE : View.GONE
        
            llWarningVISIBLEViewGONE = ((scanStopUnboxed) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.btnRetry.setOnClickListener(holderStartScanAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.animView.setVisibility(animViewVISIBLEViewGONE);
            // The retry and warning layouts share one computed value, as do the animation and the
            // message, so each pair always shows or hides together.
            this.llBtnRetry.setVisibility(llWarningVISIBLEViewGONE);
            this.llWarning.setVisibility(llWarningVISIBLEViewGONE);
            this.tvMsg.setVisibility(animViewVISIBLEViewGONE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.device.SearchFragment value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.device.SearchFragment value) {
            this.value = value;
            // Returning null for a null holder makes the caller clear the listener; otherwise the
            // same instance is reused with its target swapped.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the holder's startScan.
            this.value.startScan(arg0); 
        }
    }
}
