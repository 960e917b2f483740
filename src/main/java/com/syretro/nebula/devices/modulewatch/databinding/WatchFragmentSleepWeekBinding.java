/*
 * Declares the weekly sleep screen's binding: the tvWeek label, the vpWeekSleep pager and the
 * SleepWeekViewModel that a subclass accepts through setMSleepWeekViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.syretro.nebula.devices.modulewatch.viewmodel.SleepWeekViewModel;

public abstract class WatchFragmentSleepWeekBinding extends ViewDataBinding {

    public final TextView tvWeek;
    public final ViewPager2 vpWeekSleep;

    public SleepWeekViewModel mMSleepWeekViewModel;

    public WatchFragmentSleepWeekBinding(Object _bindingComponent, View _root, TextView tvWeek, ViewPager2 vpWeekSleep) {
        // The 13 tells the base class how many observable field slots to reserve for this binding.
        super(_bindingComponent, _root, 13);
        this.tvWeek = tvWeek;
        this.vpWeekSleep = vpWeekSleep;
    }

    public abstract void setMSleepWeekViewModel(SleepWeekViewModel MSleepWeekViewModel);

}
