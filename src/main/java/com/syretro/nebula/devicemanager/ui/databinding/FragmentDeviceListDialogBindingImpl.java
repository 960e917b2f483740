/*
 * Binding for the device-list dialog. It maps the root, a label and the RecyclerView by id and
 * accepts a view model variable, but no bound expression writes any view. executeBindings
 * therefore only clears the dirty flag that invalidateAll sets.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceListDialogViewModel;

public final class FragmentDeviceListDialogBindingImpl extends FragmentDeviceListDialogBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 and 2 of the 3-slot array; only slot 2 is passed to the superclass.
        sViewsWithIds.put(R.id.tv_device_list_label, 1);
        sViewsWithIds.put(R.id.recycler_device_list, 2);
    }
    public long mDirtyFlags = -1L;

    public FragmentDeviceListDialogBindingImpl(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private FragmentDeviceListDialogBindingImpl(View root, Object[] bindings) {
        super(null, root
            , (RecyclerView) bindings[2]
            );
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit ever set, so hasPendingBindings reports true until the next
                // executeBindings.
                mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Id 93 returns true after the cast, so a value of another type throws ClassCastException.
        // Every other id returns false.
        if (93 == variableId) {
            // the view model is accepted but not bound to any view
            DeviceListDialogViewModel viewModel = (DeviceListDialogViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no view depends on the view model.
            mDirtyFlags = 0;
        }
    }
}
