/*
 * Declares the week heart-rate screen's binding base: it holds the week label, the week pager and
 * the RateWeekViewModel reference, and a concrete subclass supplies the view-model setter. The 7
 * passed to the superclass is the number of local observable fields the binding tracks.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.devices.modulewatch.viewmodel.RateWeekViewModel;

public abstract class WatchFragmentRateWeekBinding extends ViewDataBinding {
    public final TextView tvWeek;
    public final ViewPager2 vpWeekRate;
    public RateWeekViewModel mMRateWeekViewModel;

    public abstract void setMRateWeekViewModel(RateWeekViewModel viewModel);

    public WatchFragmentRateWeekBinding(Object _bindingComponent, View _root, TextView tvWeek, ViewPager2 vpWeekRate) {
        super(_bindingComponent, _root, 7);
        this.tvWeek = tvWeek;
        this.vpWeekRate = vpWeekRate;
    }
}
