/*
 * Keeps a connection guide's next-step flag, which starts false, along with the tips text and the
 * current device type; chooseClick flips the flag and the tapped view's selected state together.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syretro.nebula.device.base.IDeviceType;

import oneid.Intrinsics;

public final class ConnectGuideViewModel extends ViewModel {


    public IDeviceType currentDeviceEntityInfo;

    public final MutableLiveData canGoNext = new MutableLiveData();

    public final MutableLiveData connectTips = new MutableLiveData();

    {
        canGoNext.setValue(Boolean.FALSE);
    }

    public final void chooseClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        MutableLiveData liveData = this.canGoNext;
        Object value;
        // A null flag makes the tap do nothing; both updates use the value read here, so the view
        // shows the new state at once even though postValue reaches observers later.
        if ((value = liveData.getValue()) != null) {
            liveData.postValue(!(Boolean) value);
            view.setSelected(!(Boolean) value);
        }

    }
}
