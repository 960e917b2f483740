/*
 * Holds the views of the battery panel for the left earbud, the right earbud and the case: each
 * has a battery view and a percentage text. It also holds two view-model slots that a concrete
 * subclass reads when it refreshes those views. The setters are abstract, so the subclass decides
 * how a new model marks its state dirty and schedules a rebind.
 */
package com.syretro.nebula.devices.tws.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel;
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel;
import com.transsion.iot.widget.battery.IOTBatteryView;

public abstract class TwsLayoutElectricityBinding extends ViewDataBinding
{
    public TwsSupportSppViewModel mTwsSupportSppViewModel;
    public TwsViewModel mTwsViewModel;
    @NonNull
    public final IOTBatteryView bvCase;
    @NonNull
    public final IOTBatteryView bvLeft;
    @NonNull
    public final IOTBatteryView bvRight;
    @NonNull
    public final TextView tvCasePower;
    @NonNull
    public final TextView tvLeftPower;
    @NonNull
    public final TextView tvRightPower;

    public TwsLayoutElectricityBinding(Object object, View view, IOTBatteryView bvCase,
                                       IOTBatteryView bvLeft, IOTBatteryView bvRight, TextView tvCasePower,
                                       TextView tvLeftPower, TextView tvRightPower) {
        // The 3 reserves three observable slots in the base binding; the subclass registers its
        // three LiveData sources in slots 0 to 2.
        super(object, view, 3);
        this.bvCase = bvCase;
        this.bvLeft = bvLeft;
        this.bvRight = bvRight;
        this.tvCasePower = tvCasePower;
        this.tvLeftPower = tvLeftPower;
        this.tvRightPower = tvRightPower;
    }

    public abstract void setTwsViewModel(TwsViewModel twsViewModel);
    public abstract void setTwsSupportSppViewModel(TwsSupportSppViewModel twsSupportSppViewModel);
}
