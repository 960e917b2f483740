/*
 * Abstract binding base for the volume warning dialog. It forwards the component, the root view
 * and the local field count to ViewDataBinding.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TwsDialogVolumeWarnBinding extends ViewDataBinding {

    public TwsDialogVolumeWarnBinding(Object __bindingComponent, View __view, int value) {
        super(__bindingComponent, __view, value);
    }
}
