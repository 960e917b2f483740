/*
 * Binding for the volume warning dialog layout, which has no variables or expressions. It maps the
 * views and clears the root tag, and its rebind pass only resets the dirty flags.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;

public final class TwsDialogVolumeWarnBindingImpl extends TwsDialogVolumeWarnBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tv_describe, 1);
    }

    public TwsDialogVolumeWarnBindingImpl(final View __view) {
        // Passes 0 local fields because nothing is observed, which matches onFieldChange always
        // returning false.
        super(null, __view, 0);
        // Uses two slots: 0 is the root ConstraintLayout and 1 is tv_describe, which is mapped but
        // not kept in a field.
        Object[] bindings = ViewDataBinding.mapBindings((DataBindingComponent) null, __view, 2, null, sViewsWithIds);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(__view);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return (true);
            }
        }
        return (false);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // Accepts any variable id and reports it as set without storing anything.
        boolean __variableSet = true;
        return (__variableSet);
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        boolean __vu = false;
        return (__vu);
    }

    @Override
    public final void executeBindings() {
        // Clearing the flags under the lock is the whole rebind, after which hasPendingBindings
        // returns false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
