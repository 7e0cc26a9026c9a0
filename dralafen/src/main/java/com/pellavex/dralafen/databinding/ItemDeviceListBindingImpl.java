/*
 * Shows a device's name on the cbDevice CheckBox, prefixed by the device_prefix string resource.
 * setData stores the entity, marks dirty bit 0x1, reports the change and requests a rebind.
 * executeBindings takes and clears the bits under the lock. When the data bit or the
 * invalidate-all bit 0x2 is set, it builds the label and sets it on the CheckBox. Only the text is
 * bound; no listener or checked state is touched here.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.entity.DeviceEntity;

public class ItemDeviceListBindingImpl extends ItemDeviceListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemDeviceListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One bound view: the CheckBox is the layout root and sits at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemDeviceListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CheckBox) bindings[0]
            );
        this.cbDevice.setTag(null);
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
        // Accepts only the id that setData reports through notifyPropertyChanged. The argument is
        // cast to DeviceEntity, so any other type throws ClassCastException.
        if (5 == variableId) {
            setData((DeviceEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable DeviceEntity Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
        DeviceEntity data = mData;
        java.lang.String dataGetNameR0CbDeviceAndroidStringDevicePrefix = null;
        java.lang.String androidStringDevicePrefixData = null;

        // Example: for an entity whose getName returns Pump, the label is the device_prefix text
        // followed by Pump. With null data or a null name, Java string concatenation appends the
        // text null.
        if ((dirtyFlags & 0x3L) != 0) {



                // read data.getName()
                androidStringDevicePrefixData = (data != null) ? data.getName() : null;


                // read @string/device_prefix + data.getName()
                dataGetNameR0CbDeviceAndroidStringDevicePrefix = cbDevice.getResources().getString(R.string.device_prefix) + androidStringDevicePrefixData;
        }
        // Uses the same mask as above, so the text is set exactly when the label was rebuilt;
        // otherwise the local stays null and is not applied.
        if ((dirtyFlags & 0x3L) != 0) {

            this.cbDevice.setText(dataGetNameR0CbDeviceAndroidStringDevicePrefix);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
        flag mapping end*/
}
