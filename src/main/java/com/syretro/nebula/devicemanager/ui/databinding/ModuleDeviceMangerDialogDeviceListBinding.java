/*
 * Declares the base for a device-list item binding. It holds the icon view and two text views that
 * a subclass passes in, plus three variables that subclasses set and read when binding: device
 * info, click proxy and view model.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.device.SybenexDevice;
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceListDialogViewModel;
import com.syretro.nebula.librarybase.abs.ItemViewClickListener;

public abstract class ModuleDeviceMangerDialogDeviceListBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvDeviceMac;
    public final TextView tvDeviceName;
    public SybenexDevice.IScannedDeviceInfo mDeviceInfo;
    public ItemViewClickListener mClickProxy;
    public DeviceListDialogViewModel mViewModel;

    public ModuleDeviceMangerDialogDeviceListBinding(Object _bindingComponent, View _root,
        ImageView ivIcon, TextView tvDeviceMac, TextView tvDeviceName) {
        // Passes zero as the local observable field count, which matches onFieldChange returning
        // false in both subclasses shown.
        super(_bindingComponent, _root, 0);
        this.ivIcon = ivIcon;
        this.tvDeviceMac = tvDeviceMac;
        this.tvDeviceName = tvDeviceName;
    }
}
