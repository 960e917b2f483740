package com.syretro.nebula.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public final OSLiquidFootOperationBar  footOptBar;

    /**
     * The leading 0 is passed first to the superclass; footOptBar is the only view this binding
     * exposes.
     */
    public ActivityMainBinding(Object _bindingComponent, View _root, OSLiquidFootOperationBar  footOptBar) {
        super(0, _root, _bindingComponent);
        this.footOptBar = footOptBar;
    }


}
