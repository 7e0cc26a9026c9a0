/*
 * Binds the record-add fragment layout to four variables: a loading flag, a holder fragment, an
 * enable flag and a view. Each setter stores its value, sets one bit in mDirtyFlags and asks for a
 * rebind. Later, executeBindings copies and clears those bits under the object lock and updates
 * only the views whose inputs changed. The loading flag drives the progress bar's visibility and
 * the enable flag decides whether submit is enabled. The holder supplies click handlers for submit
 * and tvTime through two reusable listener objects.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public class FragmentRecordAddBindingImpl extends FragmentRecordAddBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have no binding expressions are found by id rather than by tag; each entry
        // puts the view with that id into the given slot of the bindings array. Slots 4 to 8 are
        // filled this way, while slots 0 to 3 come from views the layout tags for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labelTime, 4);
        sViewsWithIds.put(R.id.tvFeeling, 5);
        sViewsWithIds.put(R.id.tagFeeling, 6);
        sViewsWithIds.put(R.id.tvDoing, 7);
        sViewsWithIds.put(R.id.tagDoing, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHolderSubmitAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on the first bind with a non-null holder and then reused,
     * with setValue swapping the holder it forwards to.
     */
    private OnClickListenerImpl1 mHolderOnTimePickAndroidViewViewOnClickListener;
    // runtime flags
    private long mDirtyFlags = -1L;
    
    public FragmentRecordAddBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns an array of 9 slots, one per view this
        // binding references, which the private constructor casts to the concrete view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentRecordAddBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.Button) bindings[2]
            , (com.pellavex.dralafen.view.FlowTagView) bindings[8]
            , (com.pellavex.dralafen.view.FlowTagView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root RelativeLayout, which has no public field and is held only here.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags drops the markers used to locate these views, so the tags are free for
        // other use; the root then gets the binding's own tag through setRootTag.
        this.mboundView0.setTag(null);
        this.progress.setTag(null);
        this.submit.setTag(null);
        this.tvTime.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies every variable, even ones
        // never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the all-dirty bit: every mask in executeBindings includes it, so each
                // view update runs on the next pass. Bits 0x1, 0x2 and 0x8 belong to loading,
                // holder and enable; the view variable has no bit.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter, the all-dirty 0x10 or the initial -1, means
            // executeBindings has not yet consumed the changes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable by id to its typed setter; each id is the same one that setter passes
        // to notifyPropertyChanged. An object of the wrong type for a known id throws
        // ClassCastException, while an unknown id returns false and changes nothing.
        if (16 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (12 == variableId) {
            setHolder((com.pellavex.dralafen.ui.home.RecordAddFragment) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else if (8 == variableId) {
            setEnable((java.lang.Boolean) variable);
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
        // Property-change listeners hear about the new value at once, but the views themselves
        // change only later, in executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.home.RecordAddFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        // Only stores the view: there is no dirty bit, no notification and no rebind, and
        // executeBindings never reads it, so setting it changes nothing on screen.
        this.mView = View;
    }
    @Override
    public void setEnable(@Nullable java.lang.Boolean Enable) {
        this.mEnable = Enable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No variable here is an observable field, so there are no local field ids and every
        // change report returns false.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags inside the lock means a setter that runs during this pass
        // leaves its bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean Loading = mLoading;
        int progressVISIBLEViewINVISIBLE = 0;
        com.pellavex.dralafen.ui.home.RecordAddFragment Holder = mHolder;
        java.lang.Boolean Enable = mEnable;
        boolean enableJavaLangObjectNull = false;
        android.view.View.OnClickListener holderSubmitAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener holderOnTimePickAndroidViewViewOnClickListener = null;

        // 0x11 means loading changed or everything is dirty. safeUnbox turns null into false, so a
        // null loading makes the progress bar INVISIBLE, which keeps its space, while true shows
        // it.
        if ((dirtyFlags & 0x11L) != 0) {
            // read loading ? View.VISIBLE : View.INVISIBLE
            boolean loadingUnboxed = ViewDataBinding.safeUnbox(Loading);
            if ((dirtyFlags & 0x11L) != 0) {
                if (loadingUnboxed) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        
            progressVISIBLEViewINVISIBLE = ((loadingUnboxed) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // With a null holder both listener locals stay null, so the later setOnClickListener calls
        // remove any earlier click handlers.
        if ((dirtyFlags & 0x12L) != 0) {
            if (Holder != null) {
                // read holder::submit
                if (mHolderSubmitAndroidViewViewOnClickListener == null) {
                    mHolderSubmitAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                holderSubmitAndroidViewViewOnClickListener = mHolderSubmitAndroidViewViewOnClickListener.setValue(Holder);
                // read holder::onTimePick
                if (mHolderOnTimePickAndroidViewViewOnClickListener == null) {
                    mHolderOnTimePickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                holderOnTimePickAndroidViewViewOnClickListener = mHolderOnTimePickAndroidViewViewOnClickListener.setValue(Holder);
            }
        }
        // A null enable unboxes to false and disables the submit button.
        if ((dirtyFlags & 0x18L) != 0) {
            // read enable
        
            enableJavaLangObjectNull = ViewDataBinding.safeUnbox(Enable);
        }
        // All values are computed before any view is touched, and each view is updated only if its
        // own bits are in the snapshot. For example, after setEnable alone the snapshot is 0x8, so
        // only submit.setEnabled runs.
        if ((dirtyFlags & 0x11L) != 0) {

            this.progress.setVisibility(progressVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            this.submit.setEnabled(enableJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.submit.setOnClickListener(holderSubmitAndroidViewViewOnClickListener);
            this.tvTime.setOnClickListener(holderOnTimePickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.home.RecordAddFragment value;
        /**
         * Returns null for a null holder so the caller installs no listener; otherwise it returns
         * this same instance, which now forwards clicks to the new holder.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.home.RecordAddFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view to the holder's submit method.
            this.value.submit(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.home.RecordAddFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.ui.home.RecordAddFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as the submit listener, forwarding the clicked view to onTimePick.
            this.value.onTimePick(arg0); 
        }
    }
}
