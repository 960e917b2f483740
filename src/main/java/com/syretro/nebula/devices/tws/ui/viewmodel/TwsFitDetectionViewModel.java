/*
 * Holds observable state for a fit-detection screen: whether detection is running, the fit status,
 * and whether a call is incoming or music is playing.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obrevo_koin.obrevo_KoinSupport;

public final class TwsFitDetectionViewModel extends TwsBaseViewModel implements KoinComponent {
    public final MutableLiveData<Boolean> mIsDetecting = new MutableLiveData<>(false);
    /**
     * The fit status starts at -1, before any status has been set.
     */
    public final MutableLiveData<Integer> mIsFit = new MutableLiveData<>(-1);
    public final MutableLiveData<Boolean> mIsIncomingCal = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> mIsPlayMusic = new MutableLiveData<>(false);

    @Override
    public final Koin getKoin() {
        return obrevo_KoinSupport.getKoin(this);
    }

    public final void setFit(int status) {
        // postValue can be called from any thread; observers receive the value on the main thread.
        this.mIsFit.postValue(Integer.valueOf(status));
    }
}
