/*
 * Declares the base for a device-list header binding. It holds the type view, an optional start
 * view and the header info variable that a subclass fills.
 */
package com.syretro.nebula.devicemanager.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ModuleDeviceMangerRecycleItemDeviceListHeadBinding extends ViewDataBinding {
    public final View tvDeviceType;
    public Object mHeadInfo;
    public Object viewStart;

    public ModuleDeviceMangerRecycleItemDeviceListHeadBinding(Object _bindingComponent, View _root,
        TextView tvDeviceType, View viewStart) {
        super(_bindingComponent, _root, 0);
        this.tvDeviceType = tvDeviceType;
        this.viewStart = viewStart;
    }

    /**
     * This constructor leaves viewStart unset, so it stays null for bindings built through it.
     */
    public ModuleDeviceMangerRecycleItemDeviceListHeadBinding(Object _bindingComponent, View _root,
        ImageView tvDeviceType) {
        super(_bindingComponent, _root, 0);
        this.tvDeviceType = tvDeviceType;
    }
}
