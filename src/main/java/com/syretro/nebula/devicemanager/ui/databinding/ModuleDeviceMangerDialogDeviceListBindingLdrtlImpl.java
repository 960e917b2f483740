/*
 * Does the same work as the other device-list row binding for the same base class. Device info
 * feeds the two text views, the view model feeds the icon, and the click proxy receives clicks on
 * the root. setVariable raises one bit per variable and requests a rebind. executeBindings takes
 * and clears all bits under the lock, then writes only the views whose masks match. Clicks go
 * through mCallback8 to _internalCallbackOnClick, which reads the current proxy and device at
 * click time.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.device.base.DeviceTypeIcon;
import com.syretro.nebula.devicemanager.ui.generated.callback.OnClickListener$Listener;
import com.syretro.nebula.devicemanager.ui.view.adapter.DeviceMangerBindAdapter;
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceListDialogViewModel;
import com.syretro.nebula.family.generated.callback.OnClickListener;
import com.syretro.nebula.librarybase.abs.ItemViewClickListener;

public final class ModuleDeviceMangerDialogDeviceListBindingLdrtlImpl extends ModuleDeviceMangerDialogDeviceListBinding implements OnClickListener$Listener {

    public final ConstraintLayout mboundView0;
    /**
     * Built once in the constructor and attached only when the full-rebind bit 0x8 is set, because
     * the listener object itself never changes.
     */
    public final OnClickListener mCallback8;

    public ModuleDeviceMangerDialogDeviceListBindingLdrtlImpl(View root) {
        // With no id map, mapBindings fills all four slots from view tags: 0 is the root, 1 the
        // icon, 3 the extra text and 2 the name text, as the casts below expect.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, null));
    }

    // The bindings must be mapped before the super constructor can receive the views.
    private ModuleDeviceMangerDialogDeviceListBindingLdrtlImpl(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);

        this.ivIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceMac.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        mCallback8 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit. All three masks in executeBindings contain it, so
                // the pass after construction sets the icon, both texts and the click listener.
                mDirtyFlags = 0x8L;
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
        // Bits by id: 18 gives 0x1 (device info), 14 gives 0x2 (click proxy), 93 gives 0x4 (view
        // model). Any other id returns false and leaves the flags as they were.
        if (18 == variableId) {
            this.mDeviceInfo = (SybenexDevice.IScannedDeviceInfo) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(18);
            requestRebind();
        }
        else if (14 == variableId) {
            this.mClickProxy = (ItemViewClickListener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(14);
            requestRebind();
        }
        else if (93 == variableId) {
            this.mViewModel = (DeviceListDialogViewModel) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(93);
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
            // The flags are read and reset in one locked step, so a bit raised by setVariable
            // during the pass survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SybenexDevice.IScannedDeviceInfo deviceInfo = mDeviceInfo;
        DeviceListDialogViewModel viewModel = mViewModel;
        String deviceInfoExtraString = null;
        String deviceInfoDeviceName = null;
        DeviceTypeIcon viewModelDeviceIcon = null;

        // Mask 0x9 covers the device-info bit and the full-rebind bit. If the device info is null,
        // both texts are set from null strings.
        if ((dirtyFlags & 0x9L) != 0) {
                if (deviceInfo != null) {
                    // read deviceInfo.extraString
                    deviceInfoExtraString = deviceInfo.getExtraString();
                    // read deviceInfo.deviceName
                    deviceInfoDeviceName = deviceInfo.getDeviceName();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.deviceIcon
                    viewModelDeviceIcon = viewModel.deviceIcon;
                }
        }
        // Mask 0xc covers the view-model bit and the full-rebind bit. Example: flags of 0x2 from a
        // new click proxy alone match no mask here or below, so nothing is redrawn.
        if ((dirtyFlags & 0xcL) != 0) {
            DeviceMangerBindAdapter.setDeviceIcon(this.ivIcon, viewModelDeviceIcon);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.tvDeviceMac, deviceInfoExtraString);
            TextViewBindingAdapter.setText(this.tvDeviceName, deviceInfoDeviceName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(View callbackArg_0, int sourceId) {
        SybenexDevice.IScannedDeviceInfo deviceInfo = mDeviceInfo;
        ItemViewClickListener clickProxy = mClickProxy;
        // The proxy is read at click time; if none is set, the click does nothing.
        if (clickProxy != null) {
            clickProxy.onClick(callbackArg_0, deviceInfo);
        }
    }

    // flag 0 (0x1L): deviceInfo
    // flag 1 (0x2L): clickProxy
    // flag 2 (0x4L): viewModel
    // flag 3 (0x8L): full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
