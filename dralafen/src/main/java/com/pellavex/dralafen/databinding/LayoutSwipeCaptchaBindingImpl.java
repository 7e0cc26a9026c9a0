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
public class LayoutSwipeCaptchaBindingImpl extends LayoutSwipeCaptchaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slideCaptcha, 1);
        sViewsWithIds.put(R.id.seekBar, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutSwipeCaptchaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LayoutSwipeCaptchaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.pellavex.dralafen.view.ImageCaptchaView) bindings[1]
            , (com.pellavex.dralafen.view.TextSeekBar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        if (3 == variableId) {
            setCaptchaImage((com.pellavex.dralafen.network.CaptchaImage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCaptchaImage(@Nullable com.pellavex.dralafen.network.CaptchaImage CaptchaImage) {
        this.mCaptchaImage = CaptchaImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
        com.pellavex.dralafen.network.CaptchaImage captchaImage = mCaptchaImage;

        if ((dirtyFlags & 0x3L) != 0) {
            com.pellavex.dralafen.util.BindingAdapterKt.bindSlideCaptchaBackImg(this.slideCaptcha, captchaImage == null ? null : captchaImage.getBackImage());
            com.pellavex.dralafen.util.BindingAdapterKt.bindSlideCaptchaSlidingImg(this.slideCaptcha, captchaImage == null ? null : captchaImage.getSlidingImage());
            com.pellavex.dralafen.util.BindingAdapterKt.bindSlideCaptchaSlidingImageNo(this.slideCaptcha, captchaImage == null ? null : captchaImage.getSlidingImageNo());
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): captchaImage
        flag 1 (0x2L): null
    flag mapping end*/
}
