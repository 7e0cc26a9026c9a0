/*
 * Connects the verify-code layout to six variables. A VerifyCodeFragment holder supplies the sms
 * and login click handlers through its sendVerifyCode and login methods; two Boolean flags enable
 * those views; three strings fill the title, the button text and the sms text. Setters store a
 * value and set one dirty bit. executeBindings clears the bits and updates only the views tied to
 * set bits or to the full-refresh bit 0x80. The action bar include is a nested binding that
 * receives invalidation, lifecycle owner and execution from this one.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellavex.dralafen.R;

public class FragmentVerifyCodeBindingImpl extends FragmentVerifyCodeBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven slots: root 0, label 1, sms 2, login 3, the action bar include 4, and the two edit
        // texts 5 and 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"action_bar"},
            new int[] {4},
            new int[] {R.layout.action_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        // phoneNum and verifyCode are found by id; no variable targets them, so executeBindings
        // never changes them.
        sViewsWithIds.put(R.id.phoneNum, 5);
        sViewsWithIds.put(R.id.verifyCode, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mHolderSendVerifyCodeAndroidViewViewOnClickListener;
    /**
     * Both listener objects are created once and kept; each pass only points them at the current
     * holder.
     */
    private OnClickListenerImpl1 mHolderLoginAndroidViewViewOnClickListener;

    public FragmentVerifyCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentVerifyCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the action bar binding, id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (android.widget.RadioButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            );
        setContainedBinding(this.actionBar);
        this.label.setTag(null);
        this.login.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.sms.setTag(null);
        // Associates this binding with the root view so a later lookup on that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Writes only bit 0x80, which every mask in executeBindings includes, so the next pass sets
     * all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        actionBar.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this binding has dirty bits or the action bar binding has work queued.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by numeric variable id, for example 21 to setHolder and 4 to setBtnText. Unknown
     * ids return false and change nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.login.VerifyCodeFragment) variable);
        }
        else if (50 == variableId) {
            setSmsText((java.lang.String) variable);
        }
        else if (28 == variableId) {
            setLoginEnable((java.lang.Boolean) variable);
        }
        else if (52 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (49 == variableId) {
            setSmsEnable((java.lang.Boolean) variable);
        }
        else if (4 == variableId) {
            setBtnText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x2 controls both click listeners at once, because both are built from the holder.
     */
    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.login.VerifyCodeFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Bit 0x4 drives the sms text.
     */
    @Override
    public void setSmsText(@Nullable java.lang.String SmsText) {
        this.mSmsText = SmsText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives whether login is enabled.
     */
    @Override
    public void setLoginEnable(@Nullable java.lang.Boolean LoginEnable) {
        this.mLoginEnable = LoginEnable;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Bit 0x10 drives the label text.
     */
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    /**
     * Bit 0x20 drives whether sms is enabled.
     */
    @Override
    public void setSmsEnable(@Nullable java.lang.Boolean SmsEnable) {
        this.mSmsEnable = SmsEnable;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    /**
     * Bit 0x40 drives the login button text.
     */
    @Override
    public void setBtnText(@Nullable java.lang.String BtnText) {
        this.mBtnText = BtnText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Gives the action bar binding the same lifecycle owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1. No mask tests that bit, so it only causes a pass that runs the
     * action bar binding.
     */
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared under the lock so that changes made during the pass start a
        // new one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.login.VerifyCodeFragment holder = mHolder;
        java.lang.String smsText = mSmsText;
        java.lang.Boolean loginEnable = mLoginEnable;
        java.lang.String title = mTitle;
        java.lang.Boolean smsEnable = mSmsEnable;
        java.lang.String btnText = mBtnText;
        // Defaults for values whose bit is clear; in that case the view update that would read
        // them is skipped too.
        boolean loginEnableGetValue = false;
        OnClickListenerImpl holderSendVerifyCodeAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 holderLoginAndroidViewViewOnClickListener = null;
        boolean smsEnableGetValue = false;

        // Each mask pairs one setter bit with 0x80. For example, after only setLoginEnable(true)
        // the flags are 0x8, only 0x88 matches and only login.setEnabled(true) runs.
        long dirtyFlagsAndHolder = dirtyFlags & 0x82L;
        long dirtyFlagsAndSmsText = dirtyFlags & 0x84L;
        long dirtyFlagsAndLoginEnable = dirtyFlags & 0x88L;
        long dirtyFlagsAndTitle = dirtyFlags & 0x90L;
        long dirtyFlagsAndSmsEnable = dirtyFlags & 0xa0L;
        long dirtyFlagsAndBtnText = dirtyFlags & 0xc0L;
        // With a null holder both listener locals stay null, so the later setOnClickListener calls
        // remove the handlers from login and sms.
        if (dirtyFlagsAndHolder != 0) {
            if (holder != null) {
                if (mHolderSendVerifyCodeAndroidViewViewOnClickListener == null) {
                    mHolderSendVerifyCodeAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // The holder is non-null here, so setValue returns the cached listener itself.
                holderSendVerifyCodeAndroidViewViewOnClickListener = mHolderSendVerifyCodeAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderLoginAndroidViewViewOnClickListener == null) {
                    mHolderLoginAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                holderLoginAndroidViewViewOnClickListener = mHolderLoginAndroidViewViewOnClickListener.setValue(holder);
            }
        }
        if ((dirtyFlagsAndLoginEnable) != 0) {
            // a null value counts as false
            loginEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(loginEnable);
        }
        if ((dirtyFlagsAndSmsEnable) != 0) {
            // A null smsEnable therefore disables sms.
            smsEnableGetValue = androidx.databinding.ViewDataBinding.safeUnbox(smsEnable);
        }
        if ((dirtyFlagsAndTitle) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, title);
        }
        if ((dirtyFlagsAndLoginEnable) != 0) {
            this.login.setEnabled(loginEnableGetValue);
        }
        // Both listeners are set together because only the holder bit decides them.
        if ((dirtyFlagsAndHolder) != 0) {
            this.login.setOnClickListener(holderLoginAndroidViewViewOnClickListener);
            this.sms.setOnClickListener(holderSendVerifyCodeAndroidViewViewOnClickListener);
        }
        if ((dirtyFlagsAndBtnText) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.login, btnText);
        }
        if ((dirtyFlagsAndSmsEnable) != 0) {
            this.sms.setEnabled(smsEnableGetValue);
        }
        if ((dirtyFlagsAndSmsText) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sms, smsText);
        }
        // The action bar binding runs after this layout's views on every pass.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target of the click. Each pass re-points it to the current holder.
         */
        private com.pellavex.dralafen.ui.login.VerifyCodeFragment value;
        /**
         * Returning null for a null holder lets the caller pass the result straight to
         * setOnClickListener, which clears the handler.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.login.VerifyCodeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the click to holder.sendVerifyCode. The listener is installed only after
         * setValue got a non-null holder.
         */
        @Override
        public void onClick(android.view.View view) {
            this.value.sendVerifyCode(view); 
        }
    }
    /**
     * Same shape as OnClickListenerImpl, but the click goes to holder.login.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.VerifyCodeFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.ui.login.VerifyCodeFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.login(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): holder
        flag 2 (0x4L): smsText
        flag 3 (0x8L): loginEnable
        flag 4 (0x10L): title
        flag 5 (0x20L): smsEnable
        flag 6 (0x40L): btnText
        flag 7 (0x80L): null
    flag mapping end*/
}
