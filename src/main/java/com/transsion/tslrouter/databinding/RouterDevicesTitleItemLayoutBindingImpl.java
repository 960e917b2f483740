/*
 * Shows a title from a string resource id on a single text view. There is no typed setter:
 * setVariable with id 48 stores the integer, sets bit 0x1 and requests a rebind, and
 * executeBindings calls setText with that id when bit 0x1 or the invalidate-all bit 0x2 is set.
 */
package com.transsion.tslrouter.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public final class RouterDevicesTitleItemLayoutBindingImpl extends RouterDevicesTitleItemLayoutBinding {

    public final TextView titleView;

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
    if (48 == variableId) {
            // A null value throws NullPointerException on unboxing; a value that is not an Integer
            // throws ClassCastException.
            this.mTitleResId = (Integer) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(48);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public RouterDevicesTitleItemLayoutBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, null));
    }

    private RouterDevicesTitleItemLayoutBindingImpl(View root, Object[] bindings) {
        // Slot 0 is the FrameLayout root and slot 1 the title view; both tags are cleared after
        // mapping.
        super(0, root, null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of dirtyFlags, set by its initializer right after the
        // super call, with just 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int titleResId = this.mTitleResId;
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleView.setText(titleResId);
        }
    }
    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): titleResId
        flag 1 (0x2L): null
    flag mapping end*/
}
