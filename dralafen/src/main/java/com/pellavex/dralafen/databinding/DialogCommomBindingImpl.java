/*
 * Concrete binding for the common alert dialog. Every setter except setView records one dirty bit
 * and requests a rebind. executeBindings then copies the changed strings into the title, message
 * and button views, shows or hides the message, and points the two buttons at the holder's
 * onNegative and onPositive. mDirtyFlags is shared between the setters and executeBindings under
 * the object's lock. Bits 0x1 to 0x20 mark holder, message, hasMsg, title, positive and negative;
 * 0x80 is a full invalidation that every view update also tests.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellavex.dralafen.R;

public class DialogCommomBindingImpl extends DialogCommomBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the separator line is looked up by id, at slot 5; the root and the four text views
        // occupy slots 0 to 4.
        sViewsWithIds.put(R.id.line, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mHolderOnNegativeAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHolderOnPositiveAndroidViewViewOnClickListener;

    public DialogCommomBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots cover the indexes 0 to 5 read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogCommomBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags of the root and the four text views; line, found by id, keeps its tag.
        this.mboundView0.setTag(null);
        this.tvMessage.setTag(null);
        this.tvNegative.setTag(null);
        this.tvPositive.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Leaves only 0x80 set, which matches every test in executeBindings, so the first pass
        // writes all texts, the visibility and both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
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
        if (12 == variableId) {
            setHolder((com.pellavex.dralafen.dialog.AlertDialogFragment) variable);
        }
        else if (17 == variableId) {
            setMessage((java.lang.String) variable);
        }
        else if (10 == variableId) {
            setHasMsg((java.lang.Boolean) variable);
        }
        else if (29 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setPositive((java.lang.String) variable);
        }
        else if (19 == variableId) {
            setNegative((java.lang.String) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * This setter and the four after it store the value, OR their own bit under the lock, notify
     * observers and ask for a rebind. Repeated calls before the rebind only set the same bit
     * again, so only the last value is shown.
     */
    public void setHolder(@Nullable com.pellavex.dralafen.dialog.AlertDialogFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setMessage(@Nullable java.lang.String Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    public void setHasMsg(@Nullable java.lang.Boolean HasMsg) {
        this.mHasMsg = HasMsg;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setPositive(@Nullable java.lang.String Positive) {
        this.mPositive = Positive;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setNegative(@Nullable java.lang.String Negative) {
        this.mNegative = Negative;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Sets no dirty bit, sends no notification and requests no rebind, and executeBindings never
     * reads mView, so the value does not reach any view.
     */
    public void setView(@Nullable android.view.View View) {
        this.mView = View;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the pending bits under the lock; a setter that runs mid-pass sets its
        // bit again and is handled on the next rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.dialog.AlertDialogFragment holder = mHolder;
        java.lang.String message = mMessage;
        java.lang.Boolean hasMsg = mHasMsg;
        java.lang.String title = mTitle;
        java.lang.String positive = mPositive;
        java.lang.String negative = mNegative;
        android.view.View.OnClickListener holderOnNegativeAndroidViewViewOnClickListener = null;
        int hasMsgViewVISIBLEViewGONE = 0;
        boolean androidDatabindingViewDataBindingSafeUnboxHasMsg = false;
        OnClickListenerImpl1 holderOnPositiveAndroidViewViewOnClickListener = null;

        // Both listeners are rebuilt only when the holder or a full invalidation is pending; with
        // a null holder both stay null and clear the buttons' listeners below.
        if ((dirtyFlags & 0x81L) != 0) {



                if (holder != null) {
                    // read holder::onNegative
                    holderOnNegativeAndroidViewViewOnClickListener = (((mHolderOnNegativeAndroidViewViewOnClickListener == null) ? (mHolderOnNegativeAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHolderOnNegativeAndroidViewViewOnClickListener).setValue(holder));
                    // read holder::onPositive
                    holderOnPositiveAndroidViewViewOnClickListener = (((mHolderOnPositiveAndroidViewViewOnClickListener == null) ? (mHolderOnPositiveAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHolderOnPositiveAndroidViewViewOnClickListener).setValue(holder));
                }
        }
        // safeUnbox turns a null hasMsg into false. Example: after setHasMsg(null), dirtyFlags is
        // 0x4 and 0x4 & 0x84 is nonzero; the unboxed value is false, so the message view becomes
        // GONE.
        if ((dirtyFlags & 0x84L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(hasMsg)
                androidDatabindingViewDataBindingSafeUnboxHasMsg = androidx.databinding.ViewDataBinding.safeUnbox(hasMsg);

                if((dirtyFlags & 0x84L) != 0) {
                    if(androidDatabindingViewDataBindingSafeUnboxHasMsg) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }


                // read androidx.databinding.ViewDataBinding.safeUnbox(hasMsg) ? View.VISIBLE : View.GONE
                hasMsgViewVISIBLEViewGONE = ((androidDatabindingViewDataBindingSafeUnboxHasMsg) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x84L) != 0) {

            // GONE takes the message out of the layout, so a hidden message leaves no empty space.
            this.tvMessage.setVisibility(hasMsgViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.tvNegative.setOnClickListener(holderOnNegativeAndroidViewViewOnClickListener);
            this.tvPositive.setOnClickListener(holderOnPositiveAndroidViewViewOnClickListener);
        }
        // 0xa0 is the negative bit 0x20 plus 0x80. Each text below is written only when its own
        // string changed, so setting one string leaves the others untouched.
        if ((dirtyFlags & 0xa0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNegative, negative);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPositive, positive);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            // The message text is written even while hasMsg keeps the view hidden.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, message);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.AlertDialogFragment value;
        /**
         * A null fragment makes setValue return null so no listener is installed; otherwise the
         * cached instance is re-aimed at the new fragment.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.dialog.AlertDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the negative button's click and its view to the fragment's onNegative.
            value.onNegative(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.AlertDialogFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.dialog.AlertDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the positive button's click and its view to the fragment's onPositive.
            value.onPositive(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holder
        flag 1 (0x2L): message
        flag 2 (0x4L): hasMsg
        flag 3 (0x8L): title
        flag 4 (0x10L): positive
        flag 5 (0x20L): negative
        flag 6 (0x40L): view
        flag 7 (0x80L): null
        flag 8 (0x100L): androidDatabindingViewDataBindingSafeUnboxHasMsg false
        flag 9 (0x200L): androidDatabindingViewDataBindingSafeUnboxHasMsg true
    flag mapping end*/
}
