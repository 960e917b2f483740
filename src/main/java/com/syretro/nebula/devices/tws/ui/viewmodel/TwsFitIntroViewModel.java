/*
 * Exposes an observable list of fit-intro entries. It starts with no value until something sets
 * it.
 */
package com.syretro.nebula.devices.tws.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.devices.tws.bean.TwsFitIntroBean;

import java.util.ArrayList;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import obrevo_koin.obrevo_KoinSupport;

public final class TwsFitIntroViewModel extends TwsBaseViewModel implements KoinComponent {
    public final MutableLiveData<ArrayList<TwsFitIntroBean>> mDataList = new MutableLiveData<>();

    @Override
    public final Koin getKoin() {
        return obrevo_KoinSupport.getKoin(this);
    }
}
