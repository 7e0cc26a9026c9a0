/*
 * Writes title, min, max and holder into the dialog's views, and keeps one dirty bit per variable
 * so that a rebind touches only what changed. Each setter stores its value, sets its bit under the
 * lock, notifies the property and requests a rebind. executeBindings then takes and clears the
 * bits. It sets the texts of the title and the two edit fields, and wires confirm and close to the
 * holder through two cached listener objects. The view variable is stored but drives nothing here.
 */
package com.pellavex.dralafen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class DialogEditExerciseHrBindingImpl extends DialogEditExerciseHrBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id-only mappings, all six views are found by their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mHolderConfirmAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mHolderCloseAndroidViewViewOnClickListener;

    public DialogEditExerciseHrBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array: the root at index 0, then the title, min field, max
        // field, confirm button and close button at indices 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogEditExerciseHrBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.btnConfirm.setTag(null);
        this.close.setTag(null);
        this.edMaxHr.setTag(null);
        this.edMinHr.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x20, the full-invalidate bit that every mask
        // in executeBindings contains, so the first pass sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // The ids here match the ones the setters notify; 58 routes to setView, which only stores
        // the value. An unknown id returns false.
        if (29 == variableId) {
            setMaxHr((java.lang.String) variable);
        }
        else if (21 == variableId) {
            setHolder((com.pellavex.dralafen.dialog.HRSettingDialogFragment) variable);
        }
        else if (31 == variableId) {
            setMinHr((java.lang.String) variable);
        }
        else if (52 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (58 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMaxHr(@Nullable java.lang.String MaxHr) {
        this.mMaxHr = MaxHr;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setHolder(@Nullable com.pellavex.dralafen.dialog.HRSettingDialogFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setMinHr(@Nullable java.lang.String MinHr) {
        this.mMinHr = MinHr;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    /**
     * Stores the value only: it sets no bit, sends no notification and requests no rebind, and
     * executeBindings never reads mView.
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
        // The bits are taken and cleared under the lock, so a setter that runs during this pass
        // raises new bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String maxHr = mMaxHr;
        com.pellavex.dralafen.dialog.HRSettingDialogFragment holder = mHolder;
        java.lang.String minHr = mMinHr;
        java.lang.String title = mTitle;
        OnClickListenerImpl holderConfirmListener = null;
        OnClickListenerImpl1 holderCloseListener = null;
        // 0x22 is holder or a full invalidate; both listeners come from the same holder, and a
        // null holder leaves both null, which clears the two click handlers.
        if ((dirtyFlags & 0x22L) != 0) {
            if (holder != null) {
                if (mHolderConfirmAndroidViewViewOnClickListener == null) {
                    mHolderConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                holderConfirmListener = mHolderConfirmAndroidViewViewOnClickListener.setValue(holder);
            }
            if (holder != null) {
                if (mHolderCloseAndroidViewViewOnClickListener == null) {
                    mHolderCloseAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                }
                holderCloseListener = mHolderCloseAndroidViewViewOnClickListener.setValue(holder);
            }
        }
        // Example: setMinHr followed by setTitle before a pass leaves 0x4|0x8 = 0xc. That matches
        // 0x24 and 0x28 but not 0x21 or 0x22, so only edMinHr and tvTitle change.
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edMaxHr, maxHr);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Both handlers are set in one block, so confirm and close always point at the same
            // holder.
            this.btnConfirm.setOnClickListener(holderConfirmListener);
            this.close.setOnClickListener(holderCloseListener);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.edMinHr, minHr);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }
    // callback impls
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.HRSettingDialogFragment value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.dialog.HRSettingDialogFragment value) {
            this.value = value;
            // Returning null for a null holder keeps a listener with no target from ever being
            // installed, so onClick never sees a null value.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.HRSettingDialogFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.dialog.HRSettingDialogFragment value) {
            this.value = value;
            // Same null rule as the confirm listener; onClick forwards the clicked view to the
            // holder's close method.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.close(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): maxHr
        flag 1 (0x2L): holder
        flag 2 (0x4L): minHr
        flag 3 (0x8L): title
        flag 5 (0x20L): null
    flag mapping end*/
}
