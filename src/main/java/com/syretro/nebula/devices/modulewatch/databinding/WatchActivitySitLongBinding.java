/*
 * Declares the view references and view model field that a sit-long screen binding fills in, and
 * leaves supplying the SitLongViewModel to a subclass through setMSitLongViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.SitLongViewModel;

public abstract class WatchActivitySitLongBinding extends ViewDataBinding {

    public SitLongViewModel mMSitLongViewModel;
    public final RelativeLayout flEnd;
    public final FrameLayout flStart;
    public final Toolbar toolbar;
    public final TextView tvNextDay;

    public WatchActivitySitLongBinding(Object _bindingComponent, View _root,
            RelativeLayout flEnd, FrameLayout flStart, Toolbar toolbar,
            TextView tvNextDay) {
        // The third argument reserves three slots for observed values, which is the number of
        // LiveData slots (0 to 2) the implementation registers.
        super(_bindingComponent, _root, 3);
        this.flEnd = flEnd;
        this.flStart = flStart;
        this.toolbar = toolbar;
        this.tvNextDay = tvNextDay;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setMSitLongViewModel(SitLongViewModel MSitLongViewModel);

}
