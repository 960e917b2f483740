/*
 * Holds the views of a layout with a LinearDistributionView, a date TextView and a ViewPager2,
 * plus a RateDayViewModel field; subclasses implement setMRateDayViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.RateDayViewModel;

public abstract class WatchFragmentRateDayBinding extends ViewDataBinding {

    public final com.syretro.nebula.devices.modulewatch.view.widget.LinearDistributionView ldvSleep;
    public final android.widget.TextView tvDate;
    public final androidx.viewpager2.widget.ViewPager2 vpDayRate;
    public RateDayViewModel mMRateDayViewModel;

    public WatchFragmentRateDayBinding(Object _bindingComponent, View _root
        , com.syretro.nebula.devices.modulewatch.view.widget.LinearDistributionView ldvSleep
        , android.widget.TextView tvDate
        , androidx.viewpager2.widget.ViewPager2 vpDayRate
    ) {
        // Passes 14 to ViewDataBinding as the number of observable local-field slots that
        // subclasses may register.
        super(_bindingComponent, _root, 14);
        this.ldvSleep = ldvSleep;
        this.tvDate = tvDate;
        this.vpDayRate = vpDayRate;
    }


    public abstract void setMRateDayViewModel(RateDayViewModel MRateDayViewModel);
}
