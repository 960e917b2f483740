/*
 * Holds the views and the view-model field for the form screen. A subclass passes in three frame
 * layouts, a line chart and a refresh layout, which are kept as final fields, and it must supply
 * the setter for mMFormViewModel.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.syretro.nebula.devices.modulewatch.viewmodel.FormViewModel;

public abstract class WatchFragmentFormBinding extends ViewDataBinding {
    public final FrameLayout flRate;
    public final FrameLayout flSleep;
    public final FrameLayout flStep;
    public final LineChart lcRateForm;
    public final SmartRefreshLayout srlFormRefresh;

    public FormViewModel mMFormViewModel;

    public WatchFragmentFormBinding(Object _bindingComponent, View _root,
                                       FrameLayout flRate, FrameLayout flSleep, FrameLayout flStep,
                                       LineChart lcRateForm, SmartRefreshLayout srlFormRefresh) {
        // 14 is the number of observable field slots the base class reserves; registration ids
        // used by a subclass must stay below it.
        super(_bindingComponent, _root, 14);
        this.flRate = flRate;
        this.flSleep = flSleep;
        this.flStep = flStep;
        this.lcRateForm = lcRateForm;
        this.srlFormRefresh = srlFormRefresh;
    }

    /**
     * Implementations are expected to store the view model in mMFormViewModel and schedule a
     * rebind.
     */
    public abstract void setMFormViewModel(FormViewModel vm);
}
