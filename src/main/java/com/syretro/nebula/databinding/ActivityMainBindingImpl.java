/*
 * Wires the main layout to its binding: the static id map puts the fragment container in slot 1
 * and the foot operation bar in slot 2 of the array that mapBindings fills, with a
 * ConstraintLayout in slot 0. One dirty bit tracks work: invalidateAll sets it and requests a
 * rebind, hasPendingBindings reports it, and executeBindings only clears it, since no variable or
 * observable field is bound.
 */
package com.syretro.nebula.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar;

public final class ActivityMainBindingImpl extends ActivityMainBinding {

    public static final SparseIntArray sViewsWithIds;

    /**
     * -1 sets every bit, so a new binding counts as pending until executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_fl, 1);
        sViewsWithIds.put(R.id.foot_opt_bar, 2);
    }

    public ActivityMainBindingImpl(View root) {
        // 3 is the array size, one slot for each of the three views the layout tracks.
        this(root, ViewDataBinding.mapBindings((DataBindingComponent) null, root, 3, null, sViewsWithIds));
    }

    // Bindings are mapped once and handed on so the views can be passed to the super constructor.
    private ActivityMainBindingImpl(View root, Object[] bindings) {
        super(null, root, (OSLiquidFootOperationBar) bindings[2]);
        FrameLayout fragmentLayout = (FrameLayout) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
