/*
 * Binds a profile-edit layout made of a root LinearLayout, an included action bar, five
 * AppCompatEditText fields and a commit Button. Each setter stores its value, sets one bit in
 * mDirtyFlags, notifies the property id and asks for a rebind. Later, executeBindings snapshots
 * and clears those bits under the lock and writes only the changed values to the views. The holder
 * fragment is wrapped in six reusable click-listener objects, each forwarding to a different
 * fragment method. The included action-bar binding is treated as a child: invalidation, pending
 * checks, the lifecycle owner and executions are all passed on to it.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentProfileEditBindingImpl extends FragmentProfileEditBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 8 matches the 8 binding slots; the root (index 0) includes the action_bar
        // layout, whose binding goes into slot 7, which the constructor later casts to
        // ActionBarBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"action_bar"},
            new int[] {7},
            new int[] {com.pellavex.dralafen.R.layout.action_bar});
        // Null map: mapBindings receives no id-to-slot table here.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl2 mHolderCommitAndroidViewViewOnClickListener;
    /**
     * Listener holders start null, are created on the first binding pass with a non-null holder,
     * and are then reused; later passes only retarget them through setValue.
     */
    private OnClickListenerImpl4 mHolderSetBirthAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHolderSetGenderAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mHolderSetHeightAndroidViewViewOnClickListener;
    private OnClickListenerImpl mHolderSetNameAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHolderSetWeightAndroidViewViewOnClickListener;

    public FragmentProfileEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills an 8-slot array: slot 0 is the root layout, 1 to 6
        // are the edit fields and button, and 7 is the included action bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentProfileEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the action bar, local id 0, which
        // onFieldChange handles; the slot order passed here must match the parent constructor's
        // parameter order.
        super(bindingComponent, root, 1
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[7]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (android.widget.Button) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            );
        // The tags were only needed to locate the views during mapping, so they are cleared once
        // the references are held.
        this.birth.setTag(null);
        this.commit.setTag(null);
        this.gender.setTag(null);
        this.height.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nick.setTag(null);
        this.weight.setTag(null);
        // Registers the action bar as a child binding of this one.
        setContainedBinding(this.actionBar);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings writes every view and listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 is included in every mask tested in executeBindings, so this one bit
                // makes each block run; plain assignment is enough because it already covers every
                // field.
                mDirtyFlags = 0x100L;
        }
        // The child is invalidated too, so the action bar refreshes on the same pass.
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidation has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, so callers waiting on this binding include the
        // action bar.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids not listed here return false, so a caller can tell this layout has no such variable;
        // a value of the wrong type fails at the cast.
        boolean variableSet = true;
        if (6 == variableId) {
            setCommitEnable((Boolean) variable);
        }
        else if (17 == variableId) {
            setGenderText((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.login.ProfileEditFragment) variable);
        }
        else if (3 == variableId) {
            setBirthText((java.lang.String) variable);
        }
        else if (19 == variableId) {
            setHeightText((java.lang.String) variable);
        }
        else if (59 == variableId) {
            setWeightText((java.lang.String) variable);
        }
        else if (37 == variableId) {
            setNickText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Shared pattern for all seven setters: store the field, set its own bit (0x2 here), notify
     * property 6, then schedule a rebind; the view itself only changes in executeBindings.
     */
    public void setCommitEnable(@Nullable Boolean CommitEnable) {
        this.mCommitEnable = CommitEnable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    /**
     * Gender text uses bit 0x4 and property id 17.
     */
    public void setGenderText(@Nullable String GenderText) {
        this.mGenderText = GenderText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    /**
     * Bit 0x8 drives the rebuild of all six click listeners, not any text.
     */
    public void setHolder(@Nullable com.pellavex.dralafen.ui.login.ProfileEditFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    /**
     * Birth text uses bit 0x10 and property id 3.
     */
    public void setBirthText(@Nullable String BirthText) {
        this.mBirthText = BirthText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Height text uses bit 0x20 and property id 19.
     */
    public void setHeightText(@Nullable String HeightText) {
        this.mHeightText = HeightText;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Weight text uses bit 0x40 and property id 59.
     */
    public void setWeightText(@Nullable String WeightText) {
        this.mWeightText = WeightText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    /**
     * Nick text uses bit 0x80 and property id 37.
     */
    public void setNickText(@Nullable String NickText) {
        this.mNickText = NickText;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included binding needs the same owner so any lifecycle-aware data inside it is
        // observed too.
        super.setLifecycleOwner(lifecycleOwner);
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the action bar, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBar, int fieldId) {
        // Only fieldId 0 marks the action bar dirty with bit 0x1; other field ids return false and
        // set nothing.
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
        // Reading and clearing the flags under the lock means a setter that runs during this pass
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals so the whole pass uses one consistent set of values.
        java.lang.Boolean commitEnable = mCommitEnable;
        java.lang.String genderText = mGenderText;
        com.pellavex.dralafen.ui.login.ProfileEditFragment holder = mHolder;
        java.lang.String birthText = mBirthText;
        java.lang.String heightText = mHeightText;
        java.lang.String weightText = mWeightText;
        java.lang.String nickText = mNickText;
        // Default false: if commitEnable is null, the commit button ends up disabled.
        boolean androidXxBaseLibsAndroidXDatabindingViewDataBindingSafeUnboxCommitEnable = false;
        OnClickListenerImpl holderSetNameAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 holderSetWeightAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 holderCommitAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 holderSetGenderAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 holderSetBirthAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 holderSetHeightAndroidViewViewOnClickListener = null;

        // Example: setCommitEnable sets 0x2, and 0x2 & 0x102 is nonzero, so the value is unboxed;
        // after invalidateAll, the 0x100 bit matches as well.
        if ((dirtyFlags & 0x102L) != 0) {



                if (commitEnable != null) {
                    // read androidx.databinding.ViewDataBinding.safeUnbox(commitEnable)
                    androidXxBaseLibsAndroidXDatabindingViewDataBindingSafeUnboxCommitEnable = androidx.databinding.ViewDataBinding.safeUnbox(commitEnable);
                }
        }
        // With a null holder the six locals stay null, and the block below then sets null
        // listeners on every view.
        if ((dirtyFlags & 0x108L) != 0) {
                // Each listener object is created on first use, then reused; setValue points it at
                // the current holder and returns it.
                if (holder != null) {
                    // read (holder)::setName
                    holderSetNameAndroidViewViewOnClickListener = (((this.mHolderSetNameAndroidViewViewOnClickListener == null) ? (this.mHolderSetNameAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.mHolderSetNameAndroidViewViewOnClickListener).setValue(holder));
                    // read (holder)::setWeight
                    holderSetWeightAndroidViewViewOnClickListener = (((this.mHolderSetWeightAndroidViewViewOnClickListener == null) ? (this.mHolderSetWeightAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.mHolderSetWeightAndroidViewViewOnClickListener).setValue(holder));
                    // read (holder)::commit
                    holderCommitAndroidViewViewOnClickListener = (((this.mHolderCommitAndroidViewViewOnClickListener == null) ? (this.mHolderCommitAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : this.mHolderCommitAndroidViewViewOnClickListener).setValue(holder));
                    // read (holder)::setGender
                    holderSetGenderAndroidViewViewOnClickListener = (((this.mHolderSetGenderAndroidViewViewOnClickListener == null) ? (this.mHolderSetGenderAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : this.mHolderSetGenderAndroidViewViewOnClickListener).setValue(holder));
                    // read (holder)::setBirth
                    holderSetBirthAndroidViewViewOnClickListener = (((this.mHolderSetBirthAndroidViewViewOnClickListener == null) ? (this.mHolderSetBirthAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : this.mHolderSetBirthAndroidViewViewOnClickListener).setValue(holder));
                    // read (holder)::setHeight
                    holderSetHeightAndroidViewViewOnClickListener = (((this.mHolderSetHeightAndroidViewViewOnClickListener == null) ? (this.mHolderSetHeightAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : this.mHolderSetHeightAndroidViewViewOnClickListener).setValue(holder));
                }
        }
        // Same mask as above, so listeners are reattached only when the holder changes or on a
        // full rebind.
        if ((dirtyFlags & 0x108L) != 0) {

            this.birth.setOnClickListener(holderSetBirthAndroidViewViewOnClickListener);
            this.commit.setOnClickListener(holderCommitAndroidViewViewOnClickListener);
            this.gender.setOnClickListener(holderSetGenderAndroidViewViewOnClickListener);
            this.height.setOnClickListener(holderSetHeightAndroidViewViewOnClickListener);
            // The nick field's clicks go to holder.setName.
            this.nick.setOnClickListener(holderSetNameAndroidViewViewOnClickListener);
            this.weight.setOnClickListener(holderSetWeightAndroidViewViewOnClickListener);
        }
        // 0x110 is the birth bit 0x10 plus the full-rebind bit 0x100.
        if ((dirtyFlags & 0x110L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.birth, birthText);
        }
        // Reuses the value unboxed above under the same 0x102 mask.
        if ((dirtyFlags & 0x102L) != 0) {

            this.commit.setEnabled(androidXxBaseLibsAndroidXDatabindingViewDataBindingSafeUnboxCommitEnable);
        }
        if ((dirtyFlags & 0x104L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.gender, genderText);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.height, heightText);
        }
        // 0x180 is the nick bit 0x80 plus 0x100.
        if ((dirtyFlags & 0x180L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nick, nickText);
        }
        // 0x140 is the weight bit 0x40 plus 0x100.
        if ((dirtyFlags & 0x140L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weight, weightText);
        }
        // The child is rebound after this layout's own views on every pass, whatever bits were
        // set.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment that clicks are forwarded to; it is replaced on each holder change.
         */
        private com.pellavex.dralafen.ui.login.ProfileEditFragment value;
        /**
         * Returns null for a null fragment, so the view gets no listener rather than one whose
         * onClick would dereference null.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.login.ProfileEditFragment v) {
            value = v;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view straight to the holder.
            value.setName(arg0);
        }
    }
    /**
     * Same shape as above; clicks go to holder.setWeight.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.ProfileEditFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.ui.login.ProfileEditFragment v) {
            value = v;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.setWeight(arg0);
        }
    }
    /**
     * Same shape; clicks on the commit button go to holder.commit.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.ProfileEditFragment value;
        public OnClickListenerImpl2 setValue(com.pellavex.dralafen.ui.login.ProfileEditFragment v) {
            value = v;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.commit(arg0);
        }
    }
    /**
     * Same shape; clicks go to holder.setGender.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.ProfileEditFragment value;
        public OnClickListenerImpl3 setValue(com.pellavex.dralafen.ui.login.ProfileEditFragment v) {
            value = v;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.setGender(arg0);
        }
    }
    /**
     * Same shape; clicks go to holder.setBirth.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.ProfileEditFragment value;
        public OnClickListenerImpl4 setValue(com.pellavex.dralafen.ui.login.ProfileEditFragment v) {
            value = v;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.setBirth(arg0);
        }
    }
    /**
     * Same shape; clicks go to holder.setHeight.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.login.ProfileEditFragment value;
        public OnClickListenerImpl5 setValue(com.pellavex.dralafen.ui.login.ProfileEditFragment v) {
            value = v;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.setHeight(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionBar
        flag 1 (0x2L): commitEnable
        flag 2 (0x4L): genderText
        flag 3 (0x8L): holder
        flag 4 (0x10L): birthText
        flag 5 (0x20L): heightText
        flag 6 (0x40L): weightText
        flag 7 (0x80L): nickText
        flag 8 (0x100L): invalidateAll
    flag mapping end*/
}
