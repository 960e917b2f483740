/*
 * Base binding for a weekly step screen: it holds the week label view and a StepWeekViewModel
 * reference, and leaves setting the model to an implementing subclass.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.StepWeekViewModel;

public abstract class WatchFragmentStepWeekBinding extends ViewDataBinding {

    public final TextView tvWeek;
    public StepWeekViewModel mMStepWeekViewModel;
    public WatchFragmentStepWeekBinding(Object _bindingComponent, View _root, TextView tvWeek) {
        // Passes 7 as the count of observable field slots the library allocates for this binding.
        super(_bindingComponent, _root, 7);
        this.tvWeek = tvWeek;
    }

    public abstract void setMStepWeekViewModel(StepWeekViewModel mStepWeekViewModel);

}
