/*
 * Fills a device-list row from three variables: the scanned device info feeds the two text views,
 * the view model feeds the icon, and the click proxy receives row clicks. setVariable stores a
 * variable, raises its dirty bit and requests a rebind. executeBindings later takes and clears all
 * bits at once, then updates only the views whose bits are set. A click on the root reaches
 * _internalCallbackOnClick, which reads the fields at click time, so a proxy or device set after
 * the last rebind is still used.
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

public final class ModuleDeviceMangerDialogDeviceListBindingImpl extends ModuleDeviceMangerDialogDeviceListBinding implements OnClickListener$Listener {

    public final ConstraintLayout mboundView0;
    /**
     * Created once in the constructor and attached to the root only on a full rebind (bit 0x8), so
     * the same listener object stays in place across rebinds.
     */
    public final OnClickListener mCallback17;

    public ModuleDeviceMangerDialogDeviceListBindingImpl(View root) {
        // No id map is passed, so every slot comes from view tags. Slot 0 is the root, 1 the icon,
        // 2 the name text and 3 the extra text, matching the casts below.
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, null));
    }

    // The bindings must be mapped before the super constructor can receive the views.
    private ModuleDeviceMangerDialogDeviceListBindingImpl(View root, Object[] bindings) {
        super(null, root, (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);

        this.ivIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvDeviceMac.setTag(null);
        this.tvDeviceName.setTag(null);
        setRootTag(root);
        mCallback17 = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone marks a full rebind. Every mask in executeBindings (0x9, 0xc, 0x8)
                // includes it, so the first pass writes all views and attaches the listener.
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
        // Each accepted id raises its own bit: 18 raises 0x1, 14 raises 0x2 and 93 raises 0x4. An
        // unknown id changes nothing and returns false.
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
            // Copying and zeroing the flags under the lock means a setVariable that runs during
            // this pass raises its bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SybenexDevice.IScannedDeviceInfo deviceInfo = mDeviceInfo;
        DeviceListDialogViewModel viewModel = mViewModel;
        String deviceInfoExtraString = null;
        String deviceInfoDeviceName = null;
        DeviceTypeIcon viewModelDeviceIcon = null;

        // 0x9 is the device-info bit plus the full-rebind bit. A null device info leaves both
        // strings null, and null is what the text views are then given.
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
        // 0xc is the view-model bit plus the full-rebind bit. Example: setting only the click
        // proxy leaves the flags at 0x2, which matches none of the masks, so no view is touched;
        // the proxy is only needed when a click arrives.
        if ((dirtyFlags & 0xcL) != 0) {
            DeviceMangerBindAdapter.setDeviceIcon(this.ivIcon, viewModelDeviceIcon);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback17);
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
        // With no proxy set, the click is dropped; the device info passed along may be null.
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
