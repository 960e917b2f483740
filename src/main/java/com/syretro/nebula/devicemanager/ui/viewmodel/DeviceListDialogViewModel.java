/*
 * Holds a device dialog's observable list and its icon; the list starts as an empty ArrayList, so
 * the first read gives no null.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.syretro.nebula.device.base.DeviceTypeIcon;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListDialogViewModel extends ViewModel {

    public final MutableLiveData<List<Object>> deviceList = new MutableLiveData<>();

    public DeviceTypeIcon deviceIcon;

    {
        deviceList.setValue(new ArrayList<>());
    }
}
