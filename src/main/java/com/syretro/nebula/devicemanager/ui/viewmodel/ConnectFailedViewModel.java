/*
 * Holds two untyped observable values for a failed-connection screen: whether hardware must be
 * switched on, and the hardware's name.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ConnectFailedViewModel extends ViewModel {

    public final MutableLiveData isNeedOpenHardware = new MutableLiveData();

    public final MutableLiveData hardwareName = new MutableLiveData();
}
