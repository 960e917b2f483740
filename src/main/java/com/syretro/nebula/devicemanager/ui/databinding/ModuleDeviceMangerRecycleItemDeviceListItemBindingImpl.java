/*
 * Binds one device row of the add-device list. The row's icon and name come from the bound item's
 * device type, and tapping the row reports that device type to an item click listener. setVariable
 * stores the item (id 19) or the listener (id 39) and sets a dirty bit, executeBindings later
 * consumes those bits and pushes values into the views, and _internalCallbackOnClick reads the
 * stored fields at tap time. Bit 1 is the item, bit 2 the listener and bit 8 a full refresh, and
 * every access to the flags is synchronized on the binding.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.device.base.DeviceType;
import com.syretro.nebula.device.base.UiDeviceType;
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.AddDeviceViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.abs.ItemViewClickListener;

public final class ModuleDeviceMangerRecycleItemDeviceListItemBindingImpl
        extends ModuleDeviceMangerRecycleItemDeviceListHeadBinding
        implements OnClickListener$Listener {
    public long mDirtyFlags;
    public final LinearLayoutCompat mboundView0;
    public final TextView mboundView2;
    public final OnClickListener mCallback21;

    public ModuleDeviceMangerRecycleItemDeviceListItemBindingImpl(View root) {
        // the bound views are needed before the superclass constructor runs
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, null));
    }

    private ModuleDeviceMangerRecycleItemDeviceListItemBindingImpl(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[1]);
        // Starts with all bits set until invalidateAll narrows them to the full-refresh bit at the
        // end of the constructor.
        this.mDirtyFlags = -1L;
        ((ImageView)this.tvDeviceType).setTag(null);
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.setRootTag(root);
        // A single click callback with id 1 routes taps on the row root back into
        // _internalCallbackOnClick.
        this.mCallback21 = new OnClickListener(1, 1, this);
        this.invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Storing the item sets bit 1, so the next executeBindings refreshes the icon and the
        // name.
        if (19 == variableId) {
            this.viewStart = (DeviceListUiModel.DeviceItem) variable;
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(19);
            this.requestRebind();
        } else if (39 == variableId) {
            // The listener sets bit 2, but no view reads it during binding; it is only consulted
            // when the row is clicked.
            this.mHeadInfo = (ItemViewClickListener) variable;
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            this.notifyPropertyChanged(39);
            this.requestRebind();
        } else {
            // Any id other than 19, 39 or 93 returns false, telling the caller this layout has no
            // such variable; id 93 reports true without any field being updated.
            if (93 != variableId) {
                variableSet = false;
            }

            boolean b = variableSet;
            if (b) {
                AddDeviceViewModel variable1 = (AddDeviceViewModel) variable;
            }
        }

        return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long tmpDirtyFlags;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a setVariable that races with this
            // pass marks a new pass instead of being lost.
            tmpDirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        DeviceListUiModel.DeviceItem viewStart = (DeviceListUiModel.DeviceItem) this.viewStart;
        DeviceType tmpUiDeviceType_getDeviceType = null;
        UiDeviceType viewStart_uiDeviceType = null;
        // Mask 9 is the item bit plus the full-refresh bit. For example, a first bind after
        // setVariable(19) leaves flags 9, so the icon, name and click listener are all applied,
        // while a later setVariable(39) leaves only 2 and changes no view.
        long l = tmpDirtyFlags & 9;
        if (l != 0L) {
            if (viewStart != null) {
                viewStart_uiDeviceType = viewStart.uiDeviceType;
            }

            // A null item or null uiDeviceType leaves both values null, and the adapter methods
            // are still called with those nulls.
            if (viewStart_uiDeviceType != null) {
                tmpUiDeviceType_getDeviceType = viewStart_uiDeviceType.getDeviceType();
            }
        }

        if (l != 0L) {
            DeviceMangerBindAdapter.setImageUrl((ImageView) this.tvDeviceType, tmpUiDeviceType_getDeviceType);
            DeviceMangerBindAdapter.setDisplayName(this.mboundView2, viewStart_uiDeviceType);
        }

        // The click callback is attached only on a full refresh, because it never changes after
        // construction.
        if ((tmpDirtyFlags & 8L) != 0L) {
            this.mboundView0.setOnClickListener(this.mCallback21);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View view, int callbackArg0) {
        DeviceListUiModel.DeviceItem viewStart = (DeviceListUiModel.DeviceItem) this.viewStart;
        ItemViewClickListener mHeadInfo = (ItemViewClickListener) this.mHeadInfo;
        // Needs both the listener and an item with a non-null uiDeviceType; otherwise the tap is
        // dropped without any effect.
        if (mHeadInfo != null && viewStart != null) {
            UiDeviceType viewStart_uiDeviceType = viewStart.uiDeviceType;
            if (viewStart_uiDeviceType != null) {
                mHeadInfo.onClick(view, viewStart_uiDeviceType.getDeviceType());
            }

        }

    }

}
