/*
 * Abstract sleep-day binding that holds the tvDate text view and the current SleepDayViewModel;
 * the parent reserves 8 observable field slots, and subclasses supply setMSleepDayViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.SleepDayViewModel;

public abstract class WatchFragmentSleepDayBinding extends ViewDataBinding {
    public final TextView tvDate;
    public SleepDayViewModel mMSleepDayViewModel;

    public WatchFragmentSleepDayBinding(Object _bindingComponent, View _root, TextView tvDate) {
        super(_bindingComponent, _root, 8);
        this.tvDate = tvDate;
    }

    public abstract void setMSleepDayViewModel(SleepDayViewModel sleepDayViewModel);
}
