/*
 * Pushes title, positive and holder into the logout layout's views and tracks which of them
 * changed in a bit set. Each setter stores its value, sets its bit under the object's lock,
 * announces the property and requests a rebind. executeBindings later copies and clears the bits
 * and touches only the views whose inputs changed. The holder becomes the click target of the
 * positive text through one reused listener object. The constructor finds the views, clears their
 * tags and calls invalidateAll so that the first pass sets every view.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public class ActivityLogoutBindingImpl extends ActivityLogoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the line view is mapped by id, to index 3, so it lands in bindings[3]; the other
        // views are found through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.line, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private OnClickListenerImpl mHolderOnPositiveAndroidViewViewOnClickListener;

    public ActivityLogoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: the root, the title, the positive text and the
        // line.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLogoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate each view, so the views keep no binding
        // tag after construction.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Before this call mDirtyFlags holds all ones from its initializer; invalidateAll narrows
        // it to 0x8, the bit that every mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x8 on its own already triggers
                // every branch of executeBindings.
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
        // These ids match the ones the setters pass to notifyPropertyChanged; an unknown id
        // returns false, and a value of the wrong type throws ClassCastException at the cast.
        if (52 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (40 == variableId) {
            setPositive((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.login.LogoutActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setPositive(@Nullable java.lang.String Positive) {
        this.mPositive = Positive;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    public void setHolder(@Nullable com.pellavex.dralafen.ui.login.LogoutActivity Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits, which the next rebind picks up, and no change is lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String positive = mPositive;
        com.pellavex.dralafen.ui.login.LogoutActivity holder = mHolder;
        // 0xc means holder or a full invalidate; for example, setHolder alone leaves 0x4, so only
        // this branch runs and both texts stay as they are.
        if ((dirtyFlags & 0xcL) != 0) {
            OnClickListenerImpl holderOnPositiveListener = null;
            if (holder != null) {
                if (mHolderOnPositiveAndroidViewViewOnClickListener == null) {
                    mHolderOnPositiveAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // With a null holder the listener stays null, and the click handler on the
                // positive text is removed.
                holderOnPositiveListener = mHolderOnPositiveAndroidViewViewOnClickListener.setValue(holder);
            }
            this.mboundView2.setOnClickListener(holderOnPositiveListener);
        }
        // 0xa is positive (0x2) or a full invalidate (0x8); likewise 0x9 below is title (0x1) or a
        // full invalidate.
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, positive);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.LogoutActivity value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.login.LogoutActivity value) {
            this.value = value;
            // Returning null for a null holder means the caller never installs a listener whose
            // onClick would dereference a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPositive(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): positive
        flag 2 (0x4L): holder
        flag 3 (0x8L): null
    flag mapping end*/
}
