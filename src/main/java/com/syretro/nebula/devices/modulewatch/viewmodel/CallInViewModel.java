/*
 * Keeps the incoming-call reminder and do-not-disturb reject switches as LiveData, each with a
 * flag for whether it can be tapped. callInClick flips callIn only while callInEnable holds
 * Boolean.TRUE, so a null or false enable flag leaves the switch unchanged.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.librarybase.db.WatchConfigEntity;

import oneid.Intrinsics;
import oneid.LiveDataUtil;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class CallInViewModel extends AndroidViewModel {

	public final MutableLiveData callIn = new MutableLiveData();

	// 来电提醒开关是否可点击
	public final MutableLiveData callInEnable = new MutableLiveData();
	// 勿扰拒接是否可点击
	public final MutableLiveData rejectEnable = new MutableLiveData();

	public final MutableLiveData reject = new MutableLiveData();


	public WatchConfigEntity mWatchConfig;

	public CallInViewModel(@NotNull Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "application");
	}

	public final void callInClick() {
		if (!Intrinsics.areEqual(callInEnable.getValue(), Boolean.TRUE)) {
			// 来电提醒开关不可点击
			return;
		}
		// A null callIn counts as off, so the first click sets it to TRUE: null becomes TRUE, TRUE
		// becomes FALSE and FALSE becomes TRUE.
		MutableLiveData ml = callIn;
		// Any click that gets past the check toggles callIn.
		LiveDataUtil.setValueIfChanged(ml.getValue(), Intrinsics.areEqual(ml.getValue(), Boolean.TRUE) ? Boolean.FALSE : Boolean.TRUE, ml);
	}
}
