/*
 * Binding for the connecting dialog, which has no variables and no bound expressions. It only
 * captures the loading view and keeps the dirty-flag protocol, so a pass just clears its one flag.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.transsion.widgetslib.view.OSLoadingView;

public final class FragmentDeviceConnectingDialogBindingImpl extends FragmentDeviceConnectingDialogBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 1 of the 2-slot array; slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.iv_loading, 1);
    }
    public long mDirtyFlags = -1L;

    public FragmentDeviceConnectingDialogBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private FragmentDeviceConnectingDialogBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (OSLoadingView) bindings[1]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, and it keeps hasPendingBindings true until executeBindings
                // clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored, yet true is returned for any variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so a pass only resets the flags.
            mDirtyFlags = 0;
        }
    }
}
