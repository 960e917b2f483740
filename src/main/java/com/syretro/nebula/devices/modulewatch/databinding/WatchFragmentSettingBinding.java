/*
 * Declares the settings screen binding as an abstract ViewDataBinding. It holds ten views as final
 * fields (nine containers and the scRate switch) along with the current SettingViewModel.
 * Subclasses supply setMSettingViewModel, and the constructor hands the parent the view references
 * and a count of 10 observable field slots.
 */
package com.syretro.nebula.devices.modulewatch.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

import com.syretro.nebula.devices.modulewatch.viewmodel.SettingViewModel;

public abstract class WatchFragmentSettingBinding extends ViewDataBinding {
    public final FrameLayout flAlarm;
    public final FrameLayout flAppMessage;
    public final FrameLayout flCallIn;
    public final FrameLayout flScreen;
    public final FrameLayout flSitLong;
    public final FrameLayout flZen;
    public final FrameLayout frBackground;
    public final RelativeLayout frUpdate;
    /**
     * Not final, unlike the view fields, so the view model can be replaced after construction.
     */
    public SettingViewModel mMSettingViewModel;
    public final SwitchCompat scRate;
    public final FrameLayout searchBandFl;

    public WatchFragmentSettingBinding(Object _bindingComponent, View _root, FrameLayout flAlarm, FrameLayout flAppMessage, FrameLayout flCallIn, FrameLayout flScreen, FrameLayout flSitLong, FrameLayout flZen, FrameLayout frBackground, RelativeLayout frUpdate, SwitchCompat scRate, FrameLayout searchBandFl) {
        // 10 is the number of local observable field slots the parent reserves for LiveData or
        // observable registrations.
        super(_bindingComponent, _root, 10);
        this.flAlarm = flAlarm;
        this.flAppMessage = flAppMessage;
        this.flCallIn = flCallIn;
        this.flScreen = flScreen;
        this.flSitLong = flSitLong;
        this.flZen = flZen;
        this.frBackground = frBackground;
        this.frUpdate = frUpdate;
        this.scRate = scRate;
        this.searchBandFl = searchBandFl;
    }

    public abstract void setMSettingViewModel(SettingViewModel settingViewModel);
}
