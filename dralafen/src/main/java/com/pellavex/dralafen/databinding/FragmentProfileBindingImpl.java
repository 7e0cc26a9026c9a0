/*
 * Binds the profile layout to a ProfileFragment holder. The static tables tell mapBindings which
 * slot of a 13-entry array each included layout or id-carrying view lands in. The constructor
 * hands those slots to the superclass and registers the six included bindings, and setHolder or
 * invalidateAll then set bits in mDirtyFlags and request a rebind. executeBindings reads and
 * clears those bits, points three click listeners at the holder's changeAvatar, logout and logoff
 * methods, and then runs each included binding. Included bindings report changes through
 * onFieldChange, and invalidation and the lifecycle owner are passed down to all six of them.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

/**
 * All screen state lives in the holder and the included bindings; this class keeps only the view
 * references, the reusable listeners and the dirty bits, while the holder itself is stored in a
 * field it assigns but does not declare.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The count 13 must equal the slot count given to mapBindings in the public constructor,
        // and slots 0 to 12 are all used. The six layouts nested under the view in slot 1 receive
        // slots 5 to 10 in list order, so action_bar gets 5 and the five label-value rows get 6
        // through 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(1, 
            new String[] {"action_bar", "layout_label_value", "layout_label_value", "layout_label_value", "layout_label_value", "layout_label_value"},
            new int[] {5, 6, 7, 8, 9, 10},
            new int[] {R.layout.action_bar, R.layout.layout_label_value, R.layout.layout_label_value, R.layout.layout_label_value, R.layout.layout_label_value, R.layout.layout_label_value});
        // These views are found by id rather than by binding tag: avatar goes to slot 11 and
        // arrow_forward to slot 12, the last slot of the 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 11);
        sViewsWithIds.put(R.id.arrow_forward, 12);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    // OnClickListener
    private OnClickListenerImpl mHolderChangeAvatarAndroidViewViewOnClickListener;
    /**
     * Listener objects are created on the first bind with a non-null holder and then reused, with
     * only their target fragment replaced through setValue.
     */
    private OnClickListenerImpl2 mHolderLogoffAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHolderLogoutAndroidViewViewOnClickListener;

    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Every tagged or id-carrying view under root is resolved into the slot array before the
        // private constructor reads from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of locally observed fields, one per included binding, matching the
        // six cases in onFieldChange. The casts take slots in the superclass parameter order, not
        // in slot order.
        super(bindingComponent, root, 6
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (com.pellavex.dralafen.databinding.LayoutLabelValueBinding) bindings[8]
            , (com.pellavex.dralafen.databinding.LayoutLabelValueBinding) bindings[7]
            , (com.pellavex.dralafen.databinding.LayoutLabelValueBinding) bindings[9]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (com.pellavex.dralafen.databinding.LayoutLabelValueBinding) bindings[6]
            , (com.pellavex.dralafen.databinding.LayoutLabelValueBinding) bindings[10]
            );
        // Each included binding is registered with this binding as its container, so its changes
        // can reach onFieldChange.
        setContainedBinding(this.actionBar);
        setContainedBinding(this.birth);
        setContainedBinding(this.gender);
        setContainedBinding(this.height);
        // The binding markers that mapBindings read are cleared, since these views are now held in
        // fields.
        this.logoff.setTag(null);
        this.logout.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.name);
        setContainedBinding(this.weight);
        // The root is linked back to this binding, and invalidateAll schedules the first full
        // bind. It has to come last because it calls into the included bindings assigned above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed. executeBindings only tests bits 0x40
                // and 0x80, and 0x80 alone is enough to force the listeners to be rebound.
                mDirtyFlags = 0x80L;
        }
        // Each included binding is invalidated as well, because its views are bound by its own
        // executeBindings and not by this class.
        actionBar.invalidateAll();
        name.invalidateAll();
        gender.invalidateAll();
        birth.invalidateAll();
        height.invalidateAll();
        weight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked under the lock first. Each included binding is then
        // asked in turn, and the first one with pending work ends the search.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        if (name.hasPendingBindings()) {
            return true;
        }
        if (gender.hasPendingBindings()) {
            return true;
        }
        if (birth.hasPendingBindings()) {
            return true;
        }
        if (height.hasPendingBindings()) {
            return true;
        }
        if (weight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than the holder's returns false, so the caller can tell that the variable
        // does not belong to this layout.
        boolean variableSet = true;
        // 21 is the id of the "holder" variable
        if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.my.ProfileFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.my.ProfileFragment Holder) {
        // The holder is stored before the bit is set, so the bind that requestRebind schedules
        // sees the new holder.
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each included binding gets the same owner, so any lifecycle-aware data it observes
        // follows the same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        actionBar.setLifecycleOwner(lifecycleOwner);
        name.setLifecycleOwner(lifecycleOwner);
        gender.setLifecycleOwner(lifecycleOwner);
        birth.setLifecycleOwner(lifecycleOwner);
        height.setLifecycleOwner(lifecycleOwner);
        weight.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId identifies which included binding changed. Ids 0 to 5 map to gender, birth,
        // actionBar, name, weight and height, and any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeGender((com.pellavex.dralafen.databinding.LayoutLabelValueBinding) object, fieldId);
            case 1 :
                return onChangeBirth((com.pellavex.dralafen.databinding.LayoutLabelValueBinding) object, fieldId);
            case 2 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
            case 3 :
                return onChangeName((com.pellavex.dralafen.databinding.LayoutLabelValueBinding) object, fieldId);
            case 4 :
                return onChangeWeight((com.pellavex.dralafen.databinding.LayoutLabelValueBinding) object, fieldId);
            case 5 :
                return onChangeHeight((com.pellavex.dralafen.databinding.LayoutLabelValueBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeGender(com.pellavex.dralafen.databinding.LayoutLabelValueBinding GenderBinding, int fieldId) {
        // Only fieldId 0, a change to the included binding as a whole, sets a bit. Bits 0x1 to
        // 0x20 are not tested by executeBindings; they only keep hasPendingBindings true until the
        // next pass clears them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBirth(com.pellavex.dralafen.databinding.LayoutLabelValueBinding BirthBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBarBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(com.pellavex.dralafen.databinding.LayoutLabelValueBinding NameBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWeight(com.pellavex.dralafen.databinding.LayoutLabelValueBinding WeightBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeight(com.pellavex.dralafen.databinding.LayoutLabelValueBinding HeightBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.my.ProfileFragment holder = mHolder;
        android.view.View.OnClickListener holderChangeAvatarAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener holderLogoutAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener holderLogoffAndroidViewViewOnClickListener = null;

        // The mask 0xc0 covers the holder bit 0x40 and the invalidate-all bit 0x80. After
        // setHolder the flags are 0x40 and this branch runs, while a gender change alone gives 0x1
        // & 0xc0 = 0 and leaves the listeners untouched.
        if ((dirtyFlags & 0xc0L) != 0) {

                // read holder != null
                boolean holderJavaLangObjectNull = false;

                holderJavaLangObjectNull = (holder) != (null);
                // With a null holder the three listener locals stay null, so the
                // setOnClickListener calls below remove any earlier click handling.
                if (holderJavaLangObjectNull) {

                    // setValue points the reused listener at the current holder and returns the
                    // listener itself, because holder is non-null on this path.
                    holderChangeAvatarAndroidViewViewOnClickListener = (((mHolderChangeAvatarAndroidViewViewOnClickListener == null) ? (mHolderChangeAvatarAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHolderChangeAvatarAndroidViewViewOnClickListener).setValue(holder));
                    holderLogoutAndroidViewViewOnClickListener = (((mHolderLogoutAndroidViewViewOnClickListener == null) ? (mHolderLogoutAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mHolderLogoutAndroidViewViewOnClickListener).setValue(holder));
                    holderLogoffAndroidViewViewOnClickListener = (((mHolderLogoffAndroidViewViewOnClickListener == null) ? (mHolderLogoffAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mHolderLogoffAndroidViewViewOnClickListener).setValue(holder));
                }
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            this.logoff.setOnClickListener(holderLogoffAndroidViewViewOnClickListener);
            this.logout.setOnClickListener(holderLogoutAndroidViewViewOnClickListener);
            // Clicks on the RelativeLayout in slot 2 go to the holder's changeAvatar.
            this.mboundView2.setOnClickListener(holderChangeAvatarAndroidViewViewOnClickListener);
        }
        // The included bindings are run after this binding's own work, in a fixed order.
        executeBindingsOn(actionBar);
        executeBindingsOn(name);
        executeBindingsOn(gender);
        executeBindingsOn(birth);
        executeBindingsOn(height);
        executeBindingsOn(weight);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.ProfileFragment value;
        /**
         * setValue returns null for a null fragment, so its result can be passed straight to
         * setOnClickListener to clear the handler.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.my.ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // onClick needs a non-null value, which holds here because executeBindings installs
            // this listener only after setValue with a non-null holder.
            this.value.changeAvatar(view); 
        }
    }
    /**
     * This listener follows the same pattern as OnClickListenerImpl, forwards clicks to logout,
     * and is installed on the logout button.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.ProfileFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.ui.my.ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.logout(view); 
        }
    }
    /**
     * This listener forwards clicks to logoff and is installed on the logoff button.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.ProfileFragment value;
        public OnClickListenerImpl2 setValue(com.pellavex.dralafen.ui.my.ProfileFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.logoff(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): gender
        flag 1 (0x2L): birth
        flag 2 (0x4L): actionBar
        flag 3 (0x8L): name
        flag 4 (0x10L): weight
        flag 5 (0x20L): height
        flag 6 (0x40L): holder
        flag 7 (0x80L): null
    flag mapping end*/
}
