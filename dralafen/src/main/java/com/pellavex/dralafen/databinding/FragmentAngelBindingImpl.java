/*
 * Binds the angel screen's layout to an AngelFragment holder and an Angel value. Each setter
 * records its change as a bit in mDirtyFlags and requests a rebind. executeBindings later
 * snapshots and clears those bits and updates only the views whose masks match. The holder
 * supplies the add button's click handler through a reused listener object, and the Angel supplies
 * two texts and decides whether the button is shown. The included action bar binding is
 * invalidated, rebound and given the lifecycle owner together with this one.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pellavex.dralafen.R;

public class FragmentAngelBindingImpl extends FragmentAngelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The seven binding slots are 0 root, 1 name, 2 content, 3 add button, 4 included action
        // bar, 5 image and 6 progress bar, matching the casts in the private constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root view in slot 0 includes the action_bar layout, whose binding goes into slot 4.
        sIncludes.setIncludes(0, 
            new String[] {"action_bar"},
            new int[] {4},
            new int[] {com.pellavex.dralafen.R.layout.action_bar});
        // Views that have ids but no expressions are still captured, into slots 5 and 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivAngel, 5);
        sViewsWithIds.put(R.id.loading, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Created on the first rebind with a non-null holder and then reused; later rebinds only
     * replace its target fragment.
     */
    private OnClickListenerImpl mHolderAddAngelAndroidViewViewOnClickListener;

    public FragmentAngelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns the seven-element array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAngelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local observed field, the action bar binding, which onFieldChange sees as
        // local field 0.
        super(bindingComponent, root, 1
            , (com.pellavex.dralafen.databinding.ActionBarBinding) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // Makes this binding the container of the included action bar binding.
        setContainedBinding(this.actionBar);
        // Clears the binding tags on bound views now that those views are held in fields.
        this.btnAddAngel.setTag(null);
        this.content.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Forces a first full bind; the dirty flags start with every bit set until this call
        // replaces them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x10 alone matches every mask tested in
                // executeBindings, so older bits add nothing.
                mDirtyFlags = 0x10L;
        }
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included action bar also counts as pending here.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 21, 2 and 58 route to the holder, angel and view setters; the cast throws
        // ClassCastException if the object has another type.
        if (21 == variableId) {
            setHolder((com.pellavex.dralafen.ui.my.AngelFragment) variable);
        }
        else if (2 == variableId) {
            setAngel((com.pellavex.dralafen.network.Angel) variable);
        }
        else if (58 == variableId) {
            setView((android.view.View) variable);
        }
        else {
            // Any other id is left untouched and reported as not set.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHolder(@Nullable com.pellavex.dralafen.ui.my.AngelFragment Holder) {
        this.mHolder = Holder;
        synchronized(this) {
            // Bit 0x2 marks the holder and is read through the 0x12 mask in executeBindings.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    public void setAngel(@Nullable com.pellavex.dralafen.network.Angel Angel) {
        this.mAngel = Angel;
        synchronized(this) {
            // Bit 0x4 marks the angel and is read through the 0x14 mask.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setView(@Nullable android.view.View View) {
        // Only stores the view: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read it.
        this.mView = View;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included action bar receives the same owner.
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the action bar; every other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((com.pellavex.dralafen.databinding.ActionBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeActionBar(com.pellavex.dralafen.databinding.ActionBarBinding ActionBar, int fieldId) {
        // Only field id 0 sets bit 0x1 and reports a change; other ids leave the flags alone.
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
        // Copies and clears the flags under the lock, so setters called during this pass set fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pellavex.dralafen.ui.my.AngelFragment holder = mHolder;
        java.lang.String angelWelcome = null;
        android.view.View.OnClickListener holderAddAngelAndroidViewViewOnClickListener = null;
        java.lang.String angelWelcomeTitle = null;
        boolean angelJavaLangObjectNull = false;
        int angelJavaLangObjectNullViewGONEViewVISIBLE = 0;
        com.pellavex.dralafen.network.Angel angel = mAngel;

        // The mask 0x12 is holder (0x2) or invalidate-all (0x10). For example, after only setAngel
        // the flags are 0x4, so the listener is not touched.
        if ((dirtyFlags & 0x12L) != 0) {



                // With a null holder the listener stays null, and the button's click listener is
                // cleared further down.
                if (holder != null) {
                    // read holder::addAngel
                    holderAddAngelAndroidViewViewOnClickListener = (((mHolderAddAngelAndroidViewViewOnClickListener == null) ? (mHolderAddAngelAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mHolderAddAngelAndroidViewViewOnClickListener).setValue(holder));
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {



                // A null angel leaves both texts null before they are passed to the two text
                // views.
                if (angel != null) {
                    // read angel.welcome
                    angelWelcome = angel.getWelcome();
                    // read angel.welcomeTitle
                    angelWelcomeTitle = angel.getWelcomeTitle();
                }


                // read angel == null
                angelJavaLangObjectNull = (angel) == (null);

                if((dirtyFlags & 0x14L) != 0) {
                    if(angelJavaLangObjectNull) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read angel == null ? View.GONE : View.VISIBLE
                    angelJavaLangObjectNullViewGONEViewVISIBLE = ((angelJavaLangObjectNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            // This runs under the same 0x12 mask, so a holder reset to null removes the earlier
            // listener.
            this.btnAddAngel.setOnClickListener(holderAddAngelAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // For example, setAngel(null) gives flags 0x4; 0x4 & 0x14 is non-zero, the null check
            // is true and the button becomes GONE, while a non-null angel makes it VISIBLE.
            this.btnAddAngel.setVisibility(angelJavaLangObjectNullViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, angelWelcome);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, angelWelcomeTitle);
        }
        // The included action bar's bindings run after this layout's own views are updated.
        executeBindingsOn(actionBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The fragment that receives clicks; it is replaced on each rebind with a non-null holder.
         */
        private com.pellavex.dralafen.ui.my.AngelFragment value;
        /**
         * Returns null for a null fragment, so no listener without a target is ever attached.
         */
        public OnClickListenerImpl setValue(com.pellavex.dralafen.ui.my.AngelFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the fragment's addAngel.
            this.value.addAngel(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
