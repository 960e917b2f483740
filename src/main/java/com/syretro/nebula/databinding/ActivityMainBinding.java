package com.syretro.nebula.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.transsion.widgetsliquid.view.OSLiquidFootOperationBar;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public final OSLiquidFootOperationBar  footOptBar;

    /** The root view, for callers that check the layout exists before touching the bar. */
    public final View mRoot;

    /**
     * No observable field is bound, so the local field count passed to the superclass is 0;
     * footOptBar is the only child view this binding exposes.
     */
    public ActivityMainBinding(Object _bindingComponent, View _root, OSLiquidFootOperationBar  footOptBar) {
        super(_bindingComponent, _root, 0);
        this.footOptBar = footOptBar;
        this.mRoot = _root;
    }


}
