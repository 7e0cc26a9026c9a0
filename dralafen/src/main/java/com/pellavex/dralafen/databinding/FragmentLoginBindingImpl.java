/*
 * Binds the login layout to a LoginFragment holder. setHolder marks bit 0x2 and requests a rebind.
 * executeBindings then wires the phone image to the holder's loginByPhone and the WeChat button to
 * its loginByWechat, through two reused listener objects. Bit 0x4 comes from invalidateAll and bit
 * 0x1 from changes in the included action bar, whose binding is invalidated, rebound and given the
 * lifecycle owner along with this one.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.ui.login.LoginFragment;

public class FragmentLoginBindingImpl extends FragmentLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 root, 1 phone image, 2 WeChat button, 3 included action bar, 4 logo and 5
        // text.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"action_bar"},
            new int[] {3},
            new int[] {com.pellavex.dralafen.R.layout.action_bar});
        // The logo and text have ids but no expressions, so they are mapped to slots 4 and 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 4);
        sViewsWithIds.put(R.id.text, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * There is one listener per handler; each is created on the first rebind with a holder and
     * then repointed on later rebinds.
     */
    private OnClickListenerImpl mHolderLoginByPhoneAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHolderLoginByWechatAndroidViewViewOnClickListener;

    public FragmentLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local observed field is the action bar binding, local id 0.
        super(bindingComponent, root, 1
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        setContainedBinding(this.actionBar);
        // Views with expressions have their binding tags cleared; the logo and text have none.
        this.loginWechat.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.phone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is covered by the 0x6 mask, so this one bit is enough to redo every
                // binding.
                mDirtyFlags = 0x4L;
        }
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included action bar counts as pending here.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 21 is recognised; an object of the wrong type fails the cast.
        if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.login.LoginFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHolder(@Nullable LoginFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Bit 0x2 is tested through the 0x6 mask in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on to the included action bar.
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBar, int fieldId) {
        // Only field id 0 sets bit 0x1; changes reported with other ids are ignored.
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
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter racing with this pass sets bits for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.login.LoginFragment holder = mHolder;
        android.view.View.OnClickListener holderLoginByPhoneAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener holderLoginByWechatAndroidViewViewOnClickListener = null;

        // The mask 0x6 is holder (0x2) or invalidate-all (0x4); a change only in the action bar
        // (0x1) skips the listeners.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null holder, both listeners stay null.
                if (holder != null) {
                    // read holder::loginByPhone
                    holderLoginByPhoneAndroidViewViewOnClickListener = (((mHolderLoginByPhoneAndroidViewViewOnClickListener == null) ? (mHolderLoginByPhoneAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHolderLoginByPhoneAndroidViewViewOnClickListener).setValue(holder));
                    // read holder::loginByWechat
                    holderLoginByWechatAndroidViewViewOnClickListener = (((mHolderLoginByWechatAndroidViewViewOnClickListener == null) ? (mHolderLoginByWechatAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHolderLoginByWechatAndroidViewViewOnClickListener).setValue(holder));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // For example, setHolder(null) gives flags 0x2; the mask matches and both views lose
            // their click listeners.
            this.loginWechat.setOnClickListener(holderLoginByWechatAndroidViewViewOnClickListener);
            this.phone.setOnClickListener(holderLoginByPhoneAndroidViewViewOnClickListener);
        }
        // Included bindings run after the local views.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private LoginFragment value;
        public OnClickListenerImpl setValue(LoginFragment value) {
            this.value = value;
            // A null fragment yields null, so the view gets no listener rather than one with no
            // target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on the phone image go to loginByPhone.
            this.value.loginByPhone(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private LoginFragment value;
        public OnClickListenerImpl1 setValue(LoginFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Clicks on the WeChat button go to loginByWechat.
            this.value.loginByWechat(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
