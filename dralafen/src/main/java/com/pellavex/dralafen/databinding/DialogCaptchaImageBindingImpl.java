/*
 * Concrete binding for the captcha dialog. Setting the captcha image or the holder records a dirty
 * bit and asks for a rebind. executeBindings later copies the image fields into the captcha view
 * and wires the close button to the holder's dismiss. mDirtyFlags is the state shared between the
 * setters and executeBindings, and it is read and written under the object's lock. Bit 0x1 marks
 * the image, 0x2 the holder and 0x4 a full invalidation, so each view update tests its own bit
 * together with 0x4.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellavex.dralafen.R;

public class DialogCaptchaImageBindingImpl extends DialogCaptchaImageBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slot in the bindings array: title goes to 3 and seekBar to 4,
        // after the root, close and slideCaptcha at 0 to 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.seekBar, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    private OnClickListenerImpl mHolderDismissAndroidViewViewOnClickListener;

    public DialogCaptchaImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds a five-slot array of views from the layout before delegating; the count has to
        // cover the highest index used below, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogCaptchaImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.pellavex.dralafen.view.TextSeekBar) bindings[4]
            , (com.pellavex.dralafen.view.ImageCaptchaView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags of the views at slots 0 to 2, the ones bound by expressions; title and
        // seekBar are reached by id and keep theirs.
        this.close.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.slideCaptcha.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every bound view even if no
        // setter has run, which leaves a null close listener and null image strings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x4 alone passes both the 0x5 and the 0x6 tests in
                // executeBindings.
                mDirtyFlags = 0x4L;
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

    /**
     * Dispatches by variable id; 3 and 12 are the ids the setters pass to notifyPropertyChanged.
     * Any other id returns false, and an object of the wrong type for a known id fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setCaptchaImage((com.pellavex.dralafen.network.CaptchaImage) variable);
        }
        else if (12 == variableId) {
            setHolder((com.pellavex.dralafen.dialog.CaptchaImageDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is stored before bit 0x1 is set under the lock, so a rebind that follows sees the
     * new value.
     */
    public void setCaptchaImage(@Nullable com.pellavex.dralafen.network.CaptchaImage CaptchaImage) {
        this.mCaptchaImage = CaptchaImage;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setHolder(@Nullable com.pellavex.dralafen.dialog.CaptchaImageDialogFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        // Takes a snapshot of the flags and clears them under the lock; a setter that runs during
        // this pass sets its bit again and triggers another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String backImage = null;
        java.lang.String slidingImageNo = null;
        java.lang.String slidingImage = null;
        com.pellavex.dralafen.network.CaptchaImage captchaImage = mCaptchaImage;
        com.pellavex.dralafen.dialog.CaptchaImageDialogFragment holder = mHolder;
        android.view.View.OnClickListener holderDismissAndroidViewViewOnClickListener = null;

        // Example: after only setCaptchaImage, dirtyFlags is 0x1. Because 0x1 & 0x5 is nonzero,
        // the three strings are read, while 0x1 & 0x6 is 0, so the close listener is left alone. A
        // null captchaImage leaves all three strings null, and they are still passed on.
        if ((dirtyFlags & 0x5L) != 0) {



                if (captchaImage != null) {
                    // read captchaImage.backImage
                    backImage = captchaImage.getBackImage();
                    // read captchaImage.slidingImage
                    slidingImage = captchaImage.getSlidingImage();
                    // read captchaImage.slidingImageNo
                    slidingImageNo = captchaImage.getSlidingImageNo();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // One cached listener is reused across rebinds. A null holder skips this and keeps
                // the local null, which clears the close button's listener below.
                if (holder != null) {
                    // read holder::dismiss
                    holderDismissAndroidViewViewOnClickListener = (((mHolderDismissAndroidViewViewOnClickListener == null) ? (mHolderDismissAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHolderDismissAndroidViewViewOnClickListener).setValue(holder));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.close.setOnClickListener(holderDismissAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Hands the three values to the captcha view through BindingAdapterKt in a fixed
            // order: back image, sliding image number, sliding image.
            com.pellavex.dralafen.util.BindingAdapterKt.bindSlideCaptchaBackImg(this.slideCaptcha, backImage);
            com.pellavex.dralafen.util.BindingAdapterKt.bindSlideCaptchaSlidingImageNo(this.slideCaptcha, slidingImageNo);
            com.pellavex.dralafen.util.BindingAdapterKt.bindSlideCaptchaSlidingImg(this.slideCaptcha, slidingImage);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.CaptchaImageDialogFragment value;
        /**
         * Returns null for a null fragment so no listener is installed; otherwise returns this
         * same instance, now aimed at the new fragment.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.dialog.CaptchaImageDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the fragment's dismiss method.
            value.dismiss(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): captchaImage
        flag 1 (0x2L): holder
        flag 2 (0x4L): null
    flag mapping end*/
}
