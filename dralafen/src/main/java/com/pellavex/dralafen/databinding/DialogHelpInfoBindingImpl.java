/*
 * Binds a dialog layout's title text, message text and close button to two strings and an
 * InfoDialogFragment holder. Setters set bits in dirtyFlags and request a rebind. executeBindings
 * takes and clears those bits and updates only the matching views, and bit 0x10 forces all of
 * them. The close button's listener is built once and re-pointed at each new holder, forwarding
 * taps to its close method.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.dialog.InfoDialogFragment;

public class DialogHelpInfoBindingImpl extends DialogHelpInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id table is needed, so mapBindings fills all four slots of the bindings array on its
        // own, with slot 0 being the root.
        sViewsWithIds = null;
    }
    @NonNull
    private final LinearLayout rootView;
    @Nullable
    private OnClickListenerImpl closeClickListener;
    private long dirtyFlags = -1L;
    public DialogHelpInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogHelpInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );

        // Clears the mapping tags on the located views, then setRootTag attaches this binding to
        // the root view.
        this.close.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvMessage.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings (0x14, 0x18 and 0x11), so this
                // refreshes every view.
                dirtyFlags = 0x10L;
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
        // Unknown ids return false. A known id with a value of the wrong type throws
        // ClassCastException from the cast.
        if (29 == variableId) {
            setTitle((String) variable);
        }
        else if (32 == variableId) {
            setView((android.view.View) variable);
        }
        else if (12 == variableId) {
            setHolder((InfoDialogFragment) variable);
        }
        else if (17 == variableId) {
            setMessage((String) variable);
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
            // Stores the view only; it sets no dirty bit and requests no rebind.
            this.mView = View;
    }
    public void setHolder(@Nullable InfoDialogFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public void setMessage(@Nullable String Message) {
        this.mMessage = Message;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot, then clear under the lock, so a setter running mid-pass schedules another
            // pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.mTitle;
        InfoDialogFragment holder = this.mHolder;
        java.lang.String message = this.mMessage;
        OnClickListenerImpl closeClickListenerMethodAndroidXDataBindingAdapterViewOnClickListener = null;

        // Example: setHolder sets 0x4, and 0x4 & 0x14 is nonzero, so the listener is rebuilt. A
        // setTitle call alone sets only 0x1 and skips this block.
        if ((dirtyFlags & 0x14L) != 0) {
                // With a null holder the local stays null, and the close button's listener is
                // removed below.
                if (holder != null) {
                    // read holder::close
                    if (this.closeClickListener == null) {
                        this.closeClickListener = new OnClickListenerImpl();
                    }
                    closeClickListenerMethodAndroidXDataBindingAdapterViewOnClickListener = this.closeClickListener.setValue(holder);
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {
            this.close.setOnClickListener(closeClickListenerMethodAndroidXDataBindingAdapterViewOnClickListener);
        }
        // The message bit 0x8 plus invalidate-all gives the mask 0x18.
        if ((dirtyFlags & 0x18L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, message);
        }
        // The title bit 0x1 plus invalidate-all gives the mask 0x11.
        if ((dirtyFlags & 0x11L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, title);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, since zero is passed to the super call, so there are
        // no field changes to handle.
        return false;
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private InfoDialogFragment value;
        public OnClickListenerImpl setValue(InfoDialogFragment value) {
            this.value = value;
            // A null holder yields null, so no listener is installed for it.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the tap and its view to the holder's close method.
            value.close(view);
        }
    }
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): view
        flag 2 (0x4L): holder
        flag 3 (0x8L): message
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
