/*
 * Holds the state for a list of notification apps: a LiveData of NotifyAppUIBean items for
 * observers, plus a watch configuration entity that callers assign.
 */
package com.syretro.nebula.devices.modulewatch.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import com.syretro.nebula.devices.modulewatch.model.NotifyAppUIBean;
import java.util.List;

import com.syretro.nebula.librarybase.db.WatchConfigEntity;

import oneid.Intrinsics;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("WeakerAccess")
public final class AppListViewModel extends AndroidViewModel {
	public final MutableLiveData<List<NotifyAppUIBean>> appList = new MutableLiveData<>();
	/**
	 * Starts null, and this class never assigns it, so any code that reads it must first set it.
	 */
	public WatchConfigEntity mWatchConfig;

	public AppListViewModel(@NotNull Application application) {
		super(application);
		Intrinsics.checkNotNullParameter(application, "application");
	}
}
