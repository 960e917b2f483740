/*
 * State for a router guide step: a next-step flag that starts false, a product id string set from
 * outside, and the application object fetched once when the model is built.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syretro.nebula.librarybase.app.CommonApplication;

public final class RouterGuideViewModel extends ViewModel {

    public final MutableLiveData canGoNext = new MutableLiveData();

    public String mPid;

    public final Application mApplication;

    {
        this.mApplication = CommonApplication.Companion.getApplication();
        canGoNext.setValue(false);
    }
}
