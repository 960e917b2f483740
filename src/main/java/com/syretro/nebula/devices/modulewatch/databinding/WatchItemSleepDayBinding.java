/*
 * Abstract base for the sleep-day item binding, holding the bound bean as a plain Object plus the
 * no-data text view and the distribution view; the three-argument constructor leaves ldvSleep
 * null.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.view.widget.LinearDistributionView;

public abstract class WatchItemSleepDayBinding extends ViewDataBinding {
    public Object mMSleepDayUIBean;
    public final TextView tvNoData;
    public Object ldvSleep;

    public WatchItemSleepDayBinding(Object bindingComponent, View view, TextView tvNoData) {
        super(bindingComponent, view, 0);
        this.tvNoData = tvNoData;
    }

    public WatchItemSleepDayBinding(Object bindingComponent, View view, LinearDistributionView ldvSleep, TextView tvNoData) {
        super(bindingComponent, view, 0);
        this.ldvSleep = ldvSleep;
        this.tvNoData = tvNoData;
    }
}
