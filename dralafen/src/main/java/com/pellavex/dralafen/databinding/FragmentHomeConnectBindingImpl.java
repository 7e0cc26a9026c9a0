/*
 * Concrete binding for fragment_home_connect that locates its views through a table of view ids
 * and binds one thing: a click listener on the play image that calls the holder's playVideo.
 * Setting the holder marks bit 0x1 and invalidateAll marks 0x2. executeBindings snapshots and
 * clears the mask, then reinstalls the listener when either bit is set. A single
 * OnClickListenerImpl is reused, and only its target fragment is swapped.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

@SuppressWarnings("unchecked")
public class FragmentHomeConnectBindingImpl extends FragmentHomeConnectBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id go to slots 2 to 7 of the bindings array; slots 0 and 1, the root and
        // the play image, have no entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivLogo, 2);
        sViewsWithIds.put(R.id.tag, 3);
        sViewsWithIds.put(R.id.btnConnect, 4);
        sViewsWithIds.put(R.id.tvUser, 5);
        sViewsWithIds.put(R.id.tvPrivacy, 6);
        sViewsWithIds.put(R.id.guideLineVertical, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private OnClickListenerImpl mHolderPlayVideoAndroidViewViewOnClickListener;

    public FragmentHomeConnectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A count of 8 sizes the bindings array for slots 0 through 7: the root plus the seven
        // views passed to the constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHomeConnectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Only the play image and the root have their tags reset; the views found by id keep
        // theirs.
        this.ivPlay.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 checks in executeBindings, so the first pass installs the
                // listener, or clears it when there is no holder.
                mDirtyFlags = 0x2L;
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
        // Only id 12, the holder, is accepted; any other id returns false.
        if (12 == variableId) {
            setHolder((com.pellavex.dralafen.ui.home.ConnectFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.home.ConnectFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Bit 0x1 records a holder change for the next pass; the play image is not touched
            // until executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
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
            // Snapshot then clear under the lock, so a holder set during this pass is applied by
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // Holder
        com.pellavex.dralafen.ui.home.ConnectFragment Holder = mHolder;
        // Holder::playVideo as click listener, null while there is no holder
        OnClickListenerImpl HolderPlayVideoListener = null;

        // 0x3 is the holder bit 0x1 plus the full-rebind bit 0x2; both the listener lookup and the
        // install below test it.
        if ((dirtyFlags & 0x3L) != 0) {
            if(Holder != null) {
                    if (mHolderPlayVideoAndroidViewViewOnClickListener == null) {
                        mHolderPlayVideoAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // setValue returns this for a non-null holder, so the same listener object is
                    // reinstalled with its new target.
                    HolderPlayVideoListener = mHolderPlayVideoAndroidViewViewOnClickListener.setValue(Holder);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener removes any earlier one, so clearing the holder stops the play image
            // reaching the old fragment.
            this.ivPlay.setOnClickListener(HolderPlayVideoListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.home.ConnectFragment value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.home.ConnectFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this runs, because the play image receives this object
            // only after setValue was given a holder.
            this.value.playVideo(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Holder
        flag 1 (0x2L): null
    flag mapping end*/
}
