package com.syretro.nebula.devices.tws.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Declares no variables or view fields of its own and only forwards to ViewDataBinding.
 */
public abstract class TwsDialogVolumeWarnBinding extends ViewDataBinding {

    public TwsDialogVolumeWarnBinding(int value, View __view, Object __bindingComponent) {
        super(value, __view, __bindingComponent);
    }
}
