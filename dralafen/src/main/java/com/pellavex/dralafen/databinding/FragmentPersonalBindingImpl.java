/*
 * Connects a personal-page layout to its data. Most setters store a value (version, user ID, phone
 * number, nickname, click holder, item-click listener or adapter), set a bit in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits and pushes only the matching
 * values into the views. The constructor maps 14 view slots, hands the typed views to the
 * superclass and calls invalidateAll so the first pass writes every view. Clicks go through five
 * small cached listener classes, each pointed at the current holder and forwarding to one of its
 * methods.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public class FragmentPersonalBindingImpl extends FragmentPersonalBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an ID but no binding expression get fixed slots after the bound ones:
        // header 11, banner 12, llAgreement 13. That is why the constructor reserves 14 slots,
        // numbered 0 to 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header, 11);
        sViewsWithIds.put(R.id.banner, 12);
        sViewsWithIds.put(R.id.llAgreement, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners bound to the holder
    private OnClickListenerImpl mHolderOnAgreementServiceAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mHolderOnProfileClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mHolderOnCopyAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mHolderOnAgreementPrivacyAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mHolderOnLogoClickAndroidViewViewOnClickListener;

    public FragmentPersonalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 14 slots from the view tree, and the private constructor
        // then reads that array by slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed as the local field count means no observable fields are watched, which
        // matches onFieldChange always returning false. Slot 0 is the root ScrollView, kept here
        // as mboundView0, and the other slots go to the superclass fields in its parameter order.
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[12]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Each bound view's tag is reset to null once the view is held in a field.
        this.ivAvatar.setTag(null);
        this.ivCopy.setTag(null);
        this.ivLogo.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerItem.setTag(null);
        this.tvAgreementPrivacy.setTag(null);
        this.tvAgreementService.setTag(null);
        this.tvName.setTag(null);
        this.tvPhone.setTag(null);
        this.tvUserId.setTag(null);
        this.tvVersion.setTag(null);
        setRootTag(root);
        // This call comes last, after every view field is assigned, because the rebind it requests
        // writes into those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 9 (0x200) is part of every mask tested in
                // executeBindings, so this one bit makes each branch run; for example 0x200 &
                // 0x201 is nonzero, so the version text is rebuilt. It also replaces the all-ones
                // starting value of the field.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or invalidateAll has run since executeBindings last
            // cleared the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches on the numeric property ID. An unknown ID returns false and changes nothing,
        // while a value of the wrong type for a known ID throws ClassCastException from the cast.
        if (57 == variableId) {
            setVersion((java.lang.String) variable);
        }
        else if (23 == variableId) {
            setIsProVersion((java.lang.Boolean) variable);
        }
        else if (55 == variableId) {
            setUserId((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.my.PersonalFragment) variable);
        }
        else if (24 == variableId) {
            setItemClick((com.pellavex.dralafen.ui.base.OnItemClickListener) variable);
        }
        else if (39 == variableId) {
            setPhoneNum((java.lang.String) variable);
        }
        else if (1 == variableId) {
            setAdapter((com.pellavex.dralafen.ui.base.BaseRecyclerAdapter) variable);
        }
        else if (58 == variableId) {
            setView((android.view.View) variable);
        }
        else if (37 == variableId) {
            setNickText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVersion(@Nullable java.lang.String Version) {
        this.mVersion = Version;
        synchronized(this) {
            // Each tracked setter keeps the same order: store the value, mark its bit under the
            // lock, notify observers of its property ID, then request a rebind. This order means
            // executeBindings already sees the new value when it checks the bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }
    @Override
    public void setIsProVersion(@Nullable java.lang.Boolean IsProVersion) {
        this.mIsProVersion = IsProVersion;
    }
    @Override
    public void setUserId(@Nullable java.lang.String UserId) {
        this.mUserId = UserId;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.ui.my.PersonalFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable com.pellavex.dralafen.ui.base.OnItemClickListener ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setPhoneNum(@Nullable java.lang.String PhoneNum) {
        this.mPhoneNum = PhoneNum;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setAdapter(@Nullable com.pellavex.dralafen.ui.base.BaseRecyclerAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setView(@Nullable android.view.View View) {
        this.mView = View;
    }
    @Override
    public void setNickText(@Nullable java.lang.String NickText) {
        this.mNickText = NickText;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no watched field caused a change, since this
        // binding registers none.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A setter called while the views are
        // being updated then marks fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each value is read once into a local, so every view in this pass uses the same snapshot.
        java.lang.String version = mVersion;
        java.lang.String tvVersionPrefix = null;
        java.lang.String tvUserIdUserId = null;
        java.lang.String userId = mUserId;
        com.pellavex.dralafen.ui.my.PersonalFragment holder = mHolder;
        OnClickListenerImpl holderOnAgreementService = null;
        OnClickListenerImpl1 holderOnProfileClick = null;
        OnClickListenerImpl2 holderOnCopy = null;
        OnClickListenerImpl3 holderOnAgreementPrivacy = null;
        OnClickListenerImpl4 holderOnLogoClick = null;
        com.pellavex.dralafen.ui.base.OnItemClickListener itemClick = mItemClick;
        java.lang.String tvPhonePhoneNum = null;
        java.lang.String phoneNum = mPhoneNum;
        com.pellavex.dralafen.ui.base.BaseRecyclerAdapter adapter = mAdapter;
        java.lang.String nickText = mNickText;

        if ((dirtyFlags & 0x201L) != 0) {
            // With version "1.2", the text becomes the version prefix string followed by 1.2. A
            // null version is concatenated as the text null, by Java string rules.
            tvVersionPrefix = this.tvVersion.getResources().getString(R.string.version_prefix) + version;
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // This runs when flag 2 (userId) or flag 9 is set. A lone setUserId call leaves 0x4,
            // so only this branch and the matching setText further down run.
            tvUserIdUserId = this.tvUserId.getResources().getString(R.string.user_id_prefix) + userId;
        }
        if ((dirtyFlags & 0x208L) != 0) {
            // When holder is null no listener is prepared, so the locals stay null and the
            // setOnClickListener calls below remove any earlier listeners.
            if (holder != null) {
                // listener instances are cached and rebound to the current holder
                if (mHolderOnAgreementServiceAndroidViewViewOnClickListener == null) {
                    mHolderOnAgreementServiceAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                // setValue points the cached listener at the holder and returns it, so one
                // instance per action is reused across rebinds.
                holderOnAgreementService = mHolderOnAgreementServiceAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderOnProfileClickAndroidViewViewOnClickListener == null) {
                    mHolderOnProfileClickAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                holderOnProfileClick = mHolderOnProfileClickAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderOnCopyAndroidViewViewOnClickListener == null) {
                    mHolderOnCopyAndroidViewViewOnClickListener = new OnClickListenerImpl2();
                }
                holderOnCopy = mHolderOnCopyAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderOnAgreementPrivacyAndroidViewViewOnClickListener == null) {
                    mHolderOnAgreementPrivacyAndroidViewViewOnClickListener = new OnClickListenerImpl3();
                }
                holderOnAgreementPrivacy = mHolderOnAgreementPrivacyAndroidViewViewOnClickListener.setValue(holder);
                if (mHolderOnLogoClickAndroidViewViewOnClickListener == null) {
                    mHolderOnLogoClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
                }
                holderOnLogoClick = mHolderOnLogoClickAndroidViewViewOnClickListener.setValue(holder);
            }
        }
        if ((dirtyFlags & 0x220L) != 0) {
            tvPhonePhoneNum = this.tvPhone.getResources().getString(R.string.phone_num_prefix) + phoneNum;
        }
        // This reuses the 0x208 mask, so listeners are attached in the same passes where they were
        // prepared above.
        if ((dirtyFlags & 0x208L) != 0) {
            this.ivAvatar.setOnClickListener(holderOnProfileClick);
            this.ivCopy.setOnClickListener(holderOnCopy);
            this.ivLogo.setOnClickListener(holderOnLogoClick);
            this.tvAgreementPrivacy.setOnClickListener(holderOnAgreementPrivacy);
            this.tvAgreementService.setOnClickListener(holderOnAgreementService);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            this.recyclerItem.setAdapter(adapter);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            // The RecyclerView and the item-click listener go to a project binding function. Flag
            // 4 on its own, from setItemClick, reaches only this branch.
            com.pellavex.dralafen.util.BindingAdapterKt.bindRecyclerItemClick(this.recyclerItem, itemClick);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            // Mask 0x300 combines flag 8 (nickText) with the full-refresh flag 9, and the nickname
            // is shown without any prefix.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, nickText);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPhone, tvPhonePhoneNum);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserId, tvUserIdUserId);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVersion, tvVersionPrefix);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.PersonalFragment value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.my.PersonalFragment value) {
            this.value = value;
            // Returns null for a null holder so the caller attaches no listener; otherwise returns
            // this instance.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null whenever this listener is attached, because executeBindings
            // attaches it only after setValue has been given a non-null holder.
            this.value.onAgreementService(arg0); 
        }
    }
    /**
     * OnClickListenerImpl1 through OnClickListenerImpl4 repeat the same pattern, each forwarding
     * the clicked view to a different holder method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.PersonalFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.ui.my.PersonalFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onProfileClick(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.PersonalFragment value;
        public OnClickListenerImpl2 setValue(com.pellavex.dralafen.ui.my.PersonalFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCopy(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.PersonalFragment value;
        public OnClickListenerImpl3 setValue(com.pellavex.dralafen.ui.my.PersonalFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAgreementPrivacy(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.ui.my.PersonalFragment value;
        public OnClickListenerImpl4 setValue(com.pellavex.dralafen.ui.my.PersonalFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLogoClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): version
        flag 1 (0x2L): isProVersion
        flag 2 (0x4L): userId
        flag 3 (0x8L): holder
        flag 4 (0x10L): itemClick
        flag 5 (0x20L): phoneNum
        flag 6 (0x40L): adapter
        flag 7 (0x80L): view
        flag 8 (0x100L): nickText
        flag 9 (0x200L): null
    flag mapping end*/
}
