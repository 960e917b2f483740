/*
 * Holds the watch settings screen state as LiveData switches and enable flags, and builds the
 * do-not-disturb description text. refreshZenDesc first clears expired deadlines in mWatchConfig
 * and saves each change through GlobalBean. It then posts one description chosen by priority: mode
 * off, following the system, immediate mode, inside the timed window, then timed mode outside it.
 * A time-tick listener and a read listener are created with the model, and onCleared detaches
 * both.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.modulewatch.model.GlobalBean;
import com.syretro.nebula.devices.modulewatch.receiver.TimeReceiver;
import com.syretro.nebula.devices.modulewatch.utils.LogUtil;
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil;
import com.syretro.nebula.librarybase.db.WatchConfigEntity;
import com.yc.pedometer.sdk.BLEServiceOperate;

import java.util.ArrayList;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class SettingViewModel extends AndroidViewModel {
	public final MutableLiveData<Boolean> openRate = new MutableLiveData();
	public final MutableLiveData<Boolean> openRateEnable = new MutableLiveData();
	public final MutableLiveData<Boolean> raiseHand;
	public final MutableLiveData<Boolean> raiseHandEnable;
	public final MutableLiveData<Boolean> controlEnable;
	public final MutableLiveData<Boolean> notifyEnable;
	public final MutableLiveData<Boolean> sitLong;
	public final MutableLiveData<Boolean> zenMode;
	public final MutableLiveData<String> zenDesc;
	public final MutableLiveData<Boolean> updateEnable;
	public final TimeTickListener mOnTimeTick;
	public final ReadCharListener mOnReadCharListener;

	public WatchConfigEntity mWatchConfig;

	public SettingViewModel(@NotNull Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "application");
		// raiseHand, controlEnable, notifyEnable and updateEnable start with set values; the other
		// LiveData fields start empty, so observers see null until a value is posted.
		raiseHand = new MutableLiveData(Boolean.FALSE);
		raiseHandEnable = new MutableLiveData();
		controlEnable = new MutableLiveData(Boolean.FALSE);
		notifyEnable = new MutableLiveData(Boolean.TRUE);
		sitLong = new MutableLiveData();
		zenMode = new MutableLiveData();
		zenDesc = new MutableLiveData();
		updateEnable = new MutableLiveData(Boolean.TRUE);
		mOnTimeTick = new TimeTickListener(SettingViewModel.this, 2);
		mOnReadCharListener = new ReadCharListener(SettingViewModel.this, application, 1);
	}

	@Override
	public final void onCleared() {
		// The contains check leaves the static list untouched if the listener was never added or
		// has already been removed.
		TimeReceiver.removeOnTimeTick(mOnTimeTick);
		BLEServiceOperate mBLEServiceOperate = WatchBleUtil.mBLEServiceOperate;
		ArrayList listenerList = WatchBleUtil.mOnReadCharListenerList;
		if (listenerList.contains(mOnReadCharListener)) {
			listenerList.remove(mOnReadCharListener);
		}
	}

	public final void refreshZenDesc(Context context) {
		// With no config assigned, nothing is posted and zenDesc keeps its previous value.
		final WatchConfigEntity it = mWatchConfig;
		if (it != null) {
			// Deadlines are compared to epoch milliseconds, with 0 meaning unset; for example, a
			// zenDisableTime of 1000 with currentTime 2000 has expired, so immediate mode is
			// switched off and the deadline is reset to 0.
			final long currentTime = System.currentTimeMillis();
			// 过期的立即勿扰时间需要清除
			if (it.getZenDisableTime() >= 1 && it.getZenDisableTime() < currentTime) {
				it.setZenImmediately(false);
				it.setZenDisableTime(0);
				GlobalBean.INSTANCE.refreshWatchConfigEntity(it);
			}

			if (it.getCloseTimingDisableTime() >= 1 && it.getCloseTimingDisableTime() < currentTime) {
				it.setCloseTimingDisableTime(0);
				GlobalBean.INSTANCE.refreshWatchConfigEntity(it);
			}

			LogUtil.INSTANCE.i("zenMode:" + it.getZenMode());
			// The checks run in a fixed order and the first match posts and returns, so zenMode
			// off wins over mirrorZen, which wins over zenImmediately.
			if (!it.getZenMode()) {
				zenDesc.postValue(context.getString(R.string.module_device_watch_dnd_not_vibrate_under_dnd));
				return;
			}

			LogUtil.INSTANCE.i("mirrorZen:" + it.getMirrorZen());
			if (it.getMirrorZen()) {
				zenDesc.postValue(context.getString(R.string.module_device_watch_dnd_changed_follows_system));
				return;
			}

			LogUtil.INSTANCE.i("zenImmediately:" + it.getZenImmediately());
			if (it.getZenImmediately()) {
				zenDesc.postValue(context.getString(R.string.module_device_watch_zen_immediately));
				return;
			}

			// Inside the timed window, a zero or already passed closeTimingDisableTime shows the
			// immediate text, and only a future one shows the timing text; for example, a deadline
			// of 5000 with now 3000 gives the timing text.
			if (GlobalBean.INSTANCE.inZenTime(it)) {
				if (it.getCloseTimingDisableTime() == 0) {
					LogUtil.INSTANCE.i("service:it.closeTimingDisableTime == 0L");
					zenDesc.postValue(context.getString(R.string.module_device_watch_zen_immediately));
					return;
				}

				if (currentTime > it.getCloseTimingDisableTime()) {
					LogUtil.INSTANCE.i("service:currentTime > it.closeTimingDisableTime");
					zenDesc.postValue(context.getString(R.string.module_device_watch_zen_immediately));
					return;
				}

				zenDesc.postValue(context.getString(R.string.module_device_watch_dnd_start_by_timing));
				return;
			}

			// Outside the window with timing on, the mapping flips: a zero or passed
			// zenDisableTime gives the timing text and a future one gives the immediate text; when
			// zenTiming is false, nothing is posted.
			if (it.getZenTiming() && !GlobalBean.INSTANCE.inZenTime(it)) {
				if (it.getZenDisableTime() == 0) {
					LogUtil.INSTANCE.i("mWatchConfig.zenDisableTime == 0L");
					zenDesc.postValue(context.getString(R.string.module_device_watch_dnd_start_by_timing));
					return;
				}

				if (currentTime > it.getZenDisableTime()) {
					LogUtil.INSTANCE.i("currentTime > mWatchConfig.zenDisableTime");
					zenDesc.postValue(context.getString(R.string.module_device_watch_dnd_start_by_timing));
					return;
				}

				zenDesc.postValue(context.getString(R.string.module_device_watch_zen_immediately));
			}

		}
	}
}
