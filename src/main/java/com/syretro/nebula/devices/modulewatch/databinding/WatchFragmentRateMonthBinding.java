/*
 * Holds the month screen's bound text view and a view-model reference for a concrete binding to
 * fill through the abstract setter; the constructor passes the root and a local field count of 7
 * to ViewDataBinding.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.RateMonthViewModel;

public abstract class WatchFragmentRateMonthBinding
        extends ViewDataBinding {
    public final TextView tvMonthRate;
    public RateMonthViewModel mMRateMonthViewModel;

    public WatchFragmentRateMonthBinding(Object object, View view, TextView textView) {
        super(object, view, 7);
        this.tvMonthRate = textView;
    }

    public abstract void setMRateMonthViewModel(RateMonthViewModel viewModel);
}
