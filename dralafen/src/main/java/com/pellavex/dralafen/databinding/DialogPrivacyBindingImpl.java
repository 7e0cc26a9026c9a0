/*
 * Binds a dialog layout's title and two buttons to a title string and a PrivacyDialogFragment
 * holder. setTitle and setHolder each set a bit in dirtyFlags and request a rebind.
 * executeBindings takes and clears the bits. It rewrites the title when bit 0x1 or 0x8 is set and
 * rewires both buttons when bit 0x4 or 0x8 is set. Two lazily created listeners, reused across
 * rebinds, forward button taps to the holder's submit and exit methods.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.dialog.PrivacyDialogFragment;

public class DialogPrivacyBindingImpl extends DialogPrivacyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only R.id.tvMessage is found by id, going into slot 4. It is handed to the superclass,
        // but this binding never sets its text.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvMessage, 4);
    }
    @NonNull
    private final LinearLayout rootView;
    @Nullable
    private OnClickListenerImpl submitClickListener;
    @Nullable
    private OnClickListenerImpl1 exitClickListener;
    private long dirtyFlags = -1L;
    public DialogPrivacyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has five slots, with the root in slot 0, which is cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogPrivacyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );

        // Clears the mapping tags from the bound views, then setRootTag attaches this binding to
        // the root.
        this.btnExit.setTag(null);
        this.btnSubmit.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside both masks used in executeBindings, 0xc and 0x9, so the title
                // and both buttons refresh.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only ids 29, 32 and 12 are accepted. Any other id returns false, and a value of the
        // wrong type throws on the cast.
        boolean variableSet = true;
        if (29 == variableId) {
            setTitle((String) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else if (12 == variableId) {
            setHolder((PrivacyDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public void setView(@Nullable android.view.View View) {
            // Stores the view only; no bit is set and no rebind is requested.
            this.mView = View;
    }
    public void setHolder(@Nullable PrivacyDialogFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the bits together under the lock, so a concurrent setter re-flags
            // its change for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.mTitle;
        PrivacyDialogFragment holder = this.mHolder;
        OnClickListenerImpl holderSubmitAndroidXDataBindingAdapterViewOnClickListener = null;
        OnClickListenerImpl1 holderExitAndroidXDataBindingAdapterViewOnClickListener = null;

        // 0xc is the holder bit 0x4 plus 0x8. Example: setHolder(h) with a non-null h sets 0x4,
        // and 0x4 & 0xc = 0x4, so both listeners are pointed at h.
        if ((dirtyFlags & 0xcL) != 0) {
                // If holder is null both locals stay null, and the following calls remove the
                // buttons' listeners.
                if (holder != null) {
                    // read holder::submit
                    if (this.submitClickListener == null) {
                        this.submitClickListener = new OnClickListenerImpl();
                    }
                    holderSubmitAndroidXDataBindingAdapterViewOnClickListener = this.submitClickListener.setValue(holder);
                    // read holder::exit
                    if (this.exitClickListener == null) {
                        this.exitClickListener = new OnClickListenerImpl1();
                    }
                    holderExitAndroidXDataBindingAdapterViewOnClickListener = this.exitClickListener.setValue(holder);
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Each button takes the listener for its own holder method: exit for btnExit and
            // submit for btnSubmit.
            this.btnExit.setOnClickListener(holderExitAndroidXDataBindingAdapterViewOnClickListener);
            this.btnSubmit.setOnClickListener(holderSubmitAndroidXDataBindingAdapterViewOnClickListener);
        }
        // The title bit 0x1 plus invalidate-all gives the mask 0x9.
        if ((dirtyFlags & 0x9L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were passed to the super call, so there is nothing to react to here
        // and no rebind is requested.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PrivacyDialogFragment value;
        public OnClickListenerImpl setValue(PrivacyDialogFragment value) {
            this.value = value;
            // Returning null for a null holder lets the caller clear the button's listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tap and the clicked view to the holder's submit.
            value.submit(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PrivacyDialogFragment value;
        public OnClickListenerImpl1 setValue(PrivacyDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tap and the clicked view to the holder's exit.
            value.exit(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): view
        flag 2 (0x4L): holder
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
