/*
 * Fills a history row: tvTime shows the time String unchanged, and tvValue shows a line built from
 * the record's getEvent and getDoing values with the feeling_prefix and doing_prefix string
 * resources. Each setter sets its own dirty bit, 0x1 for record and 0x2 for time, reports the
 * change and requests a rebind; 0x4 marks a full invalidation. executeBindings takes and clears
 * the bits under the lock. It updates only the views whose inputs changed, so setting the time
 * alone leaves tvValue untouched.
 */
package com.pellavex.dralafen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pellavex.dralafen.R;
import com.pellavex.dralafen.network.Event;

public class ItemHistoryListBindingImpl extends ItemHistoryListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ItemHistoryListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three mapped views: the root at index 0 and the two TextViews at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHistoryListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTime.setTag(null);
        this.tvValue.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is in both the 0x5 and 0x6 masks, so a full invalidation rewrites both
                // TextViews.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Two ids are accepted, one per setter. Each setter casts its argument, and an unknown id
        // returns false without changing anything.
        if (23 == variableId) {
            setRecord((Event) variable);
        }
        else if (28 == variableId) {
            setTime((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecord(@Nullable Event Record) {
        this.mRecord = Record;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setTime(@Nullable String Time) {
        this.mTime = Time;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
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
            // Snapshotting and clearing under the lock lets a setter called during the pass set
            // new bits that survive for the next rebind.
            mDirtyFlags = 0;
        }
        Event record = mRecord;
        java.lang.String time = mTime;
        java.lang.String recordGetDoing = null;
        java.lang.String recordGetEvent = null;
        java.lang.String recordGetEventRecordGetDoing = null;
        java.lang.String androidStringFeelingPrefixRecordGetDoing = null;
        java.lang.String androidStringFeelingPrefixRecordGetDoingRecordGetDoing = null;

        // Example: if getEvent returns calm and getDoing returns reading, tvValue gets the
        // feeling_prefix text, then calm, then the full-width semicolon, then the doing_prefix
        // text, then reading. A null record leaves both parts null, and concatenation writes the
        // text null in their places.
        if ((dirtyFlags & 0x5L) != 0) {



                    // read record != null ? record.getDoing() : null
                    recordGetDoing = ((record) != (null)) ? record.getDoing() : null;
                    // read record != null ? record.getEvent() : null
                    recordGetEvent = ((record) != (null)) ? record.getEvent() : null;


                    // read @string/feeling_prefix + ((record != null ? record.getEvent() : null))
                    recordGetEventRecordGetDoing = tvValue.getResources().getString(R.string.feeling_prefix) + recordGetEvent;


                    // read ((@string/feeling_prefix + ((record != null ? record.getEvent() : null))) + "；") + (@string/doing_prefix)
                    androidStringFeelingPrefixRecordGetDoing = recordGetEventRecordGetDoing + "；" + tvValue.getResources().getString(R.string.doing_prefix);


                    // read (((@string/feeling_prefix + ((record != null ? record.getEvent() : null))) + "；") + (@string/doing_prefix)) + (record != null ? record.getDoing() : null)
                    androidStringFeelingPrefixRecordGetDoingRecordGetDoing = androidStringFeelingPrefixRecordGetDoing + recordGetDoing;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.tvValue, androidStringFeelingPrefixRecordGetDoingRecordGetDoing);
        }
        // Example: after setTime alone, dirtyFlags is 0x2. 0x2 & 0x5 = 0 skips tvValue, while 0x2
        // & 0x6 = 2 updates tvTime.
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.tvTime, time);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): record
        flag 1 (0x2L): time
        flag 2 (0x4L): null
        flag mapping end*/
}
