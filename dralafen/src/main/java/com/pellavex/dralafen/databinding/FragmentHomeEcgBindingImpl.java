/*
 * Implements the home ECG binding by tracking changed variables in a bit mask and refreshing only
 * the views that depend on them. Each setter stores its value, sets one dirty bit under the object
 * lock, notifies property listeners and asks for a rebind. executeBindings later takes and clears
 * the mask, then writes text and click listeners for each bit it finds. Clicks reach the fragment
 * held in mHolder through three reusable listener objects, each forwarding to one fragment method,
 * and bit 0x100 stands for a full refresh that matches every view's test.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public class FragmentHomeEcgBindingImpl extends FragmentHomeEcgBinding  {

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have ids but no bound expressions and gives each a slot from 9 to 12 in
        // the array that mapBindings fills; slots 0 to 8 hold the root and the views located by
        // tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.battery, 9);
        sViewsWithIds.put(R.id.tvPatchIdLabel, 10);
        sViewsWithIds.put(R.id.dashboardView, 11);
        sViewsWithIds.put(R.id.ecgView, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * This TextView in slot 2 shows fwVersion and has no public field, so it changes only through
     * this binding's updates.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    // cached click listener stubs
    @Nullable
    private OnClickListenerImpl mHolderHelpInfoAndroidViewViewOnClickListener;
    /**
     * Cached across rebinds, so a new holder reuses the same listener objects instead of
     * allocating new ones.
     */
    @Nullable
    private OnClickListenerImpl1 mHolderMonitorAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mHolderShowDisconnectDialogAndroidViewViewOnClickListener;

    public FragmentHomeEcgBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size, one slot for each index 0 to 12 that the private constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentHomeEcgBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable variables are watched, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (com.pellavex.dralafen.view.BatteryView) bindings[9]
            , (com.pellavex.dralafen.view.MyDashboardView) bindings[11]
            , (com.dralafen.widget.RTSEcgView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags that mapBindings used to find the expression views.
        this.flashBlock.setTag(null);
        this.ibDisconnect.setTag(null);
        this.ibInfo.setTag(null);
        this.localDataSize.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.monitor.setTag(null);
        this.status.setTag(null);
        this.tvPatchId.setTag(null);
        // Tags the root with this binding so that a later bind on the same view can find it.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every bound view even before
        // any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask rather than ORing into it, because 0x100 alone passes every
                // test in executeBindings and makes the other bits redundant.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x100, means some views still wait for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Maps variable ids to setters; each id equals the one that setter passes to
        // notifyPropertyChanged, for example 20 for patchId. Unknown ids return false, which tells
        // the caller the variable does not belong to this layout.
        boolean variableSet = true;
        if (4 == variableId) {
            setConnectStatus((java.lang.String) variable);
        }
        else if (12 == variableId) {
            setHolder((com.dralafen.ECGFragment) variable);
        }
        else if (20 == variableId) {
            setPatchId((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setRemainingBlock((java.lang.String) variable);
        }
        else if (14 == variableId) {
            setKvSize((java.lang.String) variable);
        }
        else if (9 == variableId) {
            setFwVersion((java.lang.String) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else if (18 == variableId) {
            setMonitorText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConnectStatus(@Nullable java.lang.String ConnectStatus) {
        this.mConnectStatus = ConnectStatus;
        // The lock keeps this OR from racing with executeBindings, which reads and zeroes the mask
        // under the same lock.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners registered on this binding that variable 4 changed; the views
        // themselves refresh later.
        notifyPropertyChanged(4);
        // Schedules executeBindings instead of updating now, so several setters in a row end in
        // one refresh with their bits combined.
        super.requestRebind();
    }
    @Override
    public void setHolder(@Nullable com.dralafen.ECGFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setPatchId(@Nullable java.lang.String PatchId) {
        this.mPatchId = PatchId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }
    @Override
    public void setRemainingBlock(@Nullable java.lang.String RemainingBlock) {
        this.mRemainingBlock = RemainingBlock;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setKvSize(@Nullable java.lang.String KvSize) {
        this.mKvSize = KvSize;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setFwVersion(@Nullable java.lang.String FwVersion) {
        this.mFwVersion = FwVersion;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        // Stores the value only, with no dirty bit, notification or rebind, because
        // executeBindings never reads mView; flag 6 (0x40) is never set.
        this.mView = View;
    }
    @Override
    public void setMonitorText(@Nullable java.lang.String MonitorText) {
        this.mMonitorText = MonitorText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the clear happen together under the lock, so a setter that runs
            // after this point sets a fresh bit and requests another pass, and its change is not
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String connectStatus = mConnectStatus;
        java.lang.String patchId = mPatchId;
        java.lang.String remainingBlock = mRemainingBlock;
        java.lang.String kvSize = mKvSize;
        java.lang.String fwVersion = mFwVersion;
        java.lang.String monitorText = mMonitorText;
        // Each value is read once into a local, so every view in this pass sees the same set of
        // values.
        com.dralafen.ECGFragment holder = mHolder;
        OnClickListenerImpl holderHelpInfoAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 holderMonitorAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 holderShowDisconnectDialogAndroidViewViewOnClickListener = null;

        // 0x102 tests the holder bit or the full-refresh bit. Example: setHolder(f) sets 0x2, and
        // 0x2 & 0x102 is nonzero, so all three listeners are pointed at f.
        if ((dirtyFlags & 0x102L) != 0) {
            // With a null holder the three locals stay null, so the later holder test removes the
            // click listeners from ibDisconnect, ibInfo and monitor.
            if (holder != null) {
                // reuse the cached listener stubs, pointed at the current holder
                if (mHolderHelpInfoAndroidViewViewOnClickListener == null) {
                    mHolderHelpInfoAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue returns the stub itself for a non-null fragment, so the same object
                // goes to the view on every rebind.
                holderHelpInfoAndroidViewViewOnClickListener = mHolderHelpInfoAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderMonitorAndroidViewViewOnClickListener == null) {
                    mHolderMonitorAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                holderMonitorAndroidViewViewOnClickListener = mHolderMonitorAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderShowDisconnectDialogAndroidViewViewOnClickListener == null) {
                    mHolderShowDisconnectDialogAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                holderShowDisconnectDialogAndroidViewViewOnClickListener = mHolderShowDisconnectDialogAndroidViewViewOnClickListener.setValue(holder);
            }
        }

        // Example: after setRemainingBlock alone the mask is 0x8, so only this test passes and
        // only flashBlock is rewritten; after invalidateAll the mask is 0x100 and every test
        // passes.
        if ((dirtyFlags & 0x108L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.flashBlock, remainingBlock);
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.ibDisconnect.setOnClickListener(holderShowDisconnectDialogAndroidViewViewOnClickListener);
            this.ibInfo.setOnClickListener(holderHelpInfoAndroidViewViewOnClickListener);
            this.monitor.setOnClickListener(holderMonitorAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x110L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.localDataSize, kvSize);
        }
        if ((dirtyFlags & 0x120L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, fwVersion);
        }
        if ((dirtyFlags & 0x180L) != 0) {
            // Button extends TextView, so the same text adapter sets the button label.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.monitor, monitorText);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.status, connectStatus);
        }
        if ((dirtyFlags & 0x104L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPatchId, patchId);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the fragment that clicks on ibInfo are forwarded to.
         */
        private com.dralafen.ECGFragment value;
        public OnClickListenerImpl setValue(com.dralafen.ECGFragment value) {
            this.value = value;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener, which clears the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards to helpInfo with the clicked view; executeBindings attaches this stub only
            // after setValue received a non-null fragment.
            this.value.helpInfo(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dralafen.ECGFragment value;
        public OnClickListenerImpl1 setValue(com.dralafen.ECGFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards clicks on the monitor button to the fragment's monitor method.
            this.value.monitor(view); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.dralafen.ECGFragment value;
        public OnClickListenerImpl2 setValue(com.dralafen.ECGFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards clicks on ibDisconnect to showDisconnectDialog.
            this.value.showDisconnectDialog(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): connectStatus
        flag 1 (0x2L): holder
        flag 2 (0x4L): patchId
        flag 3 (0x8L): remainingBlock
        flag 4 (0x10L): kvSize
        flag 5 (0x20L): fwVersion
        flag 6 (0x40L): view
        flag 7 (0x80L): monitorText
        flag 8 (0x100L): null
    flag mapping end*/
}
