/*
 * Binds a device-list header row by passing the header info, set through variable id 33, to
 * DeviceMangerBindAdapter.setDeviceHeaderTypeString for the type text view. setVariable raises bit
 * 0x1 and requests a rebind. executeBindings clears the flags and writes the view when that bit or
 * the full-rebind bit 0x2 is set.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.R;
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;

public final class ModuleDeviceMangerRecycleItemDeviceListHeadBindingImpl extends ModuleDeviceMangerRecycleItemDeviceListHeadBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // view_start and view_end are found by id into slots 2 and 3. Slot 1, the type text, and
        // slot 0, the root, are found by their tags.
        sViewsWithIds.put(R.id.view_start, 2);
        sViewsWithIds.put(R.id.view_end, 3);
    }

    public ModuleDeviceMangerRecycleItemDeviceListHeadBindingImpl(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, sViewsWithIds));
    }

    // The bindings must be mapped before the super constructor can receive the views.
    private ModuleDeviceMangerRecycleItemDeviceListHeadBindingImpl(View root, Object[] bindings) {
        super(null, root
                , (TextView) bindings[1]
                , (View) bindings[2]
        );
        ((ConstraintLayout) bindings[0]).setTag(null);
        ((TextView) this.tvDeviceType).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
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
        // Any other id returns false and leaves the flags alone.
        if (33 == variableId) {
            this.mHeadInfo = (DeviceListUiModel.HeaderItem) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(33);
            requestRebind();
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DeviceListUiModel.HeaderItem headInfo = (DeviceListUiModel.HeaderItem) mHeadInfo;

        // 0x3 is the header bit plus the full-rebind bit. On the first pass the flags are 0x2, so
        // the adapter is called even if no header info has been set, and then receives null.
        if ((dirtyFlags & 0x3L) != 0) {
            // tvDeviceType is declared as View in the base, hence the cast back to TextView.
            DeviceMangerBindAdapter.setDeviceHeaderTypeString((TextView) this.tvDeviceType, headInfo);
        }
    }

    // flag 0 (0x1L): headInfo
    // flag 1 (0x2L): full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
