/*
 * Base binding for the step-of-month screen: it holds the month text view and the view-model
 * field, leaves the setter to subclasses, and reserves seven observable slots through the
 * superclass constructor.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.StepMonthViewModel;

public abstract class WatchFragmentStepMonthBinding extends ViewDataBinding {

    public StepMonthViewModel mMStepMonthViewModel;
    public final TextView tvMonth;

    public WatchFragmentStepMonthBinding(Object bindingComponent, View view, TextView tvMonth) {
        super(bindingComponent, view, 7);
        this.tvMonth = tvMonth;
    }

    public abstract void setMStepMonthViewModel(StepMonthViewModel viewModel);
}
