/*
 * Holds the shared state of the device manager screen as LiveData flags and maps. It also carries
 * the device request that DeviceCardMapper uses to fetch card content.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi

import java.util.HashMap

class DeviceViewModel(application: Application,val mDeviceRequest: IDeviceManagerSpi) : AndroidViewModel(application), LifecycleOwner {
    @JvmField val isDelete: MutableLiveData<Boolean> = MutableLiveData()
    private val showUnbindDialog: MutableLiveData<Boolean> = MutableLiveData()
    private val isEditMode: MutableLiveData<Boolean> = MutableLiveData(false)
    private val deviceAddToHomeStart: MutableLiveData<Int> = MutableLiveData(0)
    private val maintenanceEnable = MutableLiveData(false)
    private val selectedStatus = MutableLiveData<HashMap<String, Boolean>>()
    /**
     * Maps a device mac to whether its card is selected; DeviceCardMapper adds false for macs it
     * has not seen and reposts the map.
     */
    val selectStatus = MutableLiveData<HashMap<String, Boolean>>(HashMap())

    /**
     * Gives starting values to fields created without one, so isDelete and showUnbindDialog start
     * false and selectedStatus starts as an empty map.
     */
    init{
        isDelete.value = false
        showUnbindDialog.value = false
        selectedStatus.value = HashMap()
    }

    override val lifecycle: Lifecycle
        get() = TODO("Not yet implemented")

}
