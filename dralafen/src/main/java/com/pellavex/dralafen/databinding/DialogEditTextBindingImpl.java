/*
 * Binds a text-input dialog layout to several strings and an EditTextDialogFragment holder. Each
 * setter stores its value, sets one bit in dirtyFlags, notifies the property change and requests a
 * rebind. executeBindings later takes and clears that bitmask and updates only the views whose
 * bit, or the invalidate-all bit 0x80, is set. The holder is wrapped in two reusable click
 * listeners that forward taps on the negative and positive views to its onNegative and onPositive
 * methods. The root, label and both button views are held here, and the views in slots 5, 6 and 1
 * are handed to the superclass.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;

public class DialogEditTextBindingImpl extends DialogEditTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps R.id.input and R.id.line to slots 5 and 6 of the bindings array, so mapBindings
        // finds those two views by id; no other slot is listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input, 5);
        sViewsWithIds.put(R.id.line, 6);
    }
    @NonNull
    private final RelativeLayout rootView;
    @Nullable
    private OnClickListenerImpl negativeClickListener;
    @Nullable
    private OnClickListenerImpl1 positiveClickListener;
    @NonNull
    private final TextView labelView;
    @NonNull
    private final TextView negativeView;
    @NonNull
    private final TextView positiveView;
    /**
     * Bitmask of pending changes. The -1 start value has every bit set, and the constructor
     * narrows it straight away to the invalidate-all bit.
     */
    private long dirtyFlags = -1L;
    public DialogEditTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array with the root in slot 0, and the private constructor
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogEditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
            );

        this.rootView = (RelativeLayout) bindings[0];
        // The mapped views have their tags cleared once they are located, and setRootTag then
        // links the root view to this binding.
        this.rootView.setTag(null);
        this.labelView = (TextView) bindings[2];
        this.labelView.setTag(null);
        this.negativeView = (TextView) bindings[3];
        this.negativeView.setTag(null);
        this.positiveView = (TextView) bindings[4];
        this.positiveView.setTag(null);
        this.nick.setTag(null);
        setRootTag(root);
        // Forces a first full pass, so every view gets its initial text, listeners and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x80 is part of every mask tested in executeBindings,
                // so all views refresh whatever other bits are set.
                dirtyFlags = 0x80L;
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
        boolean variableSet = true;
        // Each known variable id goes to its setter through an unchecked cast, so a value of the
        // wrong type throws ClassCastException; an unknown id returns false and changes nothing.
        if (31 == variableId) {
            setValue((String) variable);
        }
        else if (12 == variableId) {
            setHolder((com.pellavex.dralafen.dialog.EditTextDialogFragment) variable);
        }
        else if (15 == variableId) {
            setLabel((String) variable);
        }
        else if (21 == variableId) {
            setPositive((String) variable);
        }
        else if (19 == variableId) {
            setNegative((String) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else if (11 == variableId) {
            setHint((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setValue(@Nullable String Value) {
        this.mValue = Value;
        synchronized(this) {
            // Example: after setValue alone, only bit 0x1 is set, and of the masks in
            // executeBindings only 0x81 matches it, so just the edit field's text is rewritten.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setHolder(@Nullable com.pellavex.dralafen.dialog.EditTextDialogFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setLabel(@Nullable String Label) {
        this.mLabel = Label;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public void setPositive(@Nullable String Positive) {
        this.mPositive = Positive;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setNegative(@Nullable String Negative) {
        this.mNegative = Negative;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public void setView(@Nullable android.view.View View) {
            // Stores the view without setting a dirty bit or requesting a rebind.
            this.mView = View;
    }
    public void setHint(@Nullable String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A setter that runs during the pass sets its bit
            // again and requests a new rebind, so its change is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String value = this.mValue;
        int viewViewVISIBLEViewINVISIBLE = 0;
        com.pellavex.dralafen.dialog.EditTextDialogFragment holder = this.mHolder;
        java.lang.String label = this.mLabel;
        java.lang.String positive = this.mPositive;
        java.lang.String negative = this.mNegative;
        java.lang.String hint = this.mHint;
        OnClickListenerImpl holderOnNegativeAndroidXDataBindingAdapterViewOnClickListener = null;
        OnClickListenerImpl1 holderOnPositiveAndroidXDataBindingAdapterViewOnClickListener = null;

        // Runs on the holder bit 0x2 or on invalidate-all. Each listener object is created once
        // and then reused with the new holder.
        if ((dirtyFlags & 0x82L) != 0) {
                // With a null holder both listener locals stay null, so the later
                // setOnClickListener calls remove any earlier click handlers.
                if (holder != null) {
                    // read holder::onNegative
                    if (this.negativeClickListener == null) {
                        this.negativeClickListener = new OnClickListenerImpl();
                    }
                    holderOnNegativeAndroidXDataBindingAdapterViewOnClickListener = this.negativeClickListener.setValue(holder);


                    // read holder::onPositive
                    if (this.positiveClickListener == null) {
                        this.positiveClickListener = new OnClickListenerImpl1();
                    }
                    holderOnPositiveAndroidXDataBindingAdapterViewOnClickListener = this.positiveClickListener.setValue(holder);
                }
        }
        if ((dirtyFlags & 0x84L) != 0) {
                // read (label != null) ? View.VISIBLE : View.INVISIBLE
                viewViewVISIBLEViewINVISIBLE = (label != null) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE);
        }
        if ((dirtyFlags & 0x84L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, label);
            this.labelView.setVisibility(viewViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.negativeView.setOnClickListener(holderOnNegativeAndroidXDataBindingAdapterViewOnClickListener);
            this.positiveView.setOnClickListener(holderOnPositiveAndroidXDataBindingAdapterViewOnClickListener);
        }
        if ((dirtyFlags & 0x90L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.negativeView, negative);
        }
        if ((dirtyFlags & 0x88L) != 0) {
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positiveView, positive);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
                // The hint bit 0x40 combined with 0x80 gives the mask 0xc0.
                this.nick.setHint(hint);
        }
        if ((dirtyFlags & 0x81L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nick, value);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers zero observed fields, so no field-change callback applies and
        // none triggers a rebind.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.EditTextDialogFragment value;
        public OnClickListenerImpl setValue(com.pellavex.dralafen.dialog.EditTextDialogFragment value) {
            this.value = value;
            // Returns null for a null holder, so the caller installs no listener instead of one
            // with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tap, with the clicked view, to the holder's onNegative.
            value.onNegative(view);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pellavex.dralafen.dialog.EditTextDialogFragment value;
        public OnClickListenerImpl1 setValue(com.pellavex.dralafen.dialog.EditTextDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Same pattern as above, forwarding to the holder's onPositive.
            value.onPositive(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): holder
        flag 2 (0x4L): label
        flag 3 (0x8L): positive
        flag 4 (0x10L): negative
        flag 5 (0x20L): view
        flag 6 (0x40L): hint
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
