package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pellavex.dralafen.R;

/**
 * Written in the style of the generated bindings: each variable set marks its flag and requests a rebind;
 * executeBindings then rebinds every expression (flag 1 is the full refresh).
 */
public class BottomSheetShareBindingImpl extends BottomSheetShareBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @Nullable
    private OnClickListenerImpl0 mHolderOnShareWeixinListener;
    @Nullable
    private OnClickListenerImpl1 mHolderOnShareFriendCircleListener;
    @Nullable
    private OnClickListenerImpl2 mHolderDismissListener;

    public BottomSheetShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BottomSheetShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (12 == variableId) {
            setHolder((com.pellavex.dralafen.dialog.ShareBottomSheet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolder(@Nullable com.pellavex.dralafen.dialog.ShareBottomSheet Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.dialog.ShareBottomSheet holder = mHolder;

        if ((dirtyFlags & 0x3L) != 0) {
            OnClickListenerImpl0 onShareWeixinListener = null;
            if (holder != null) {
                if (mHolderOnShareWeixinListener == null) {
                    mHolderOnShareWeixinListener = new OnClickListenerImpl0();
                }
                onShareWeixinListener = mHolderOnShareWeixinListener.setValue(holder);
            }
            this.mboundView1.setOnClickListener(onShareWeixinListener);
            OnClickListenerImpl1 onShareFriendCircleListener = null;
            if (holder != null) {
                if (mHolderOnShareFriendCircleListener == null) {
                    mHolderOnShareFriendCircleListener = new OnClickListenerImpl1();
                }
                onShareFriendCircleListener = mHolderOnShareFriendCircleListener.setValue(holder);
            }
            this.mboundView2.setOnClickListener(onShareFriendCircleListener);
            OnClickListenerImpl2 dismissListener = null;
            if (holder != null) {
                if (mHolderDismissListener == null) {
                    mHolderDismissListener = new OnClickListenerImpl2();
                }
                dismissListener = mHolderDismissListener.setValue(holder);
            }
            this.mboundView3.setOnClickListener(dismissListener);
        }
    }
    public static class OnClickListenerImpl0 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.ShareBottomSheet value;
        public OnClickListenerImpl0 setValue(com.pellavex.dralafen.dialog.ShareBottomSheet value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareWeixin(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.ShareBottomSheet value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.dialog.ShareBottomSheet value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareFriendCircle(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.ShareBottomSheet value;
        public OnClickListenerImpl2 setValue(com.pellavex.dralafen.dialog.ShareBottomSheet value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.dismiss(arg0); 
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holder
        flag 1 (0x2L): null
    flag mapping end*/
}
