package com.syretro.nebula.devicemanager.data.service

import android.service.controls.ControlsProviderService
import androidx.lifecycle.LifecycleOwner
import com.syretro.nebula.devicemanager.data.DeviceManager
import org.koin.android.ext.android.inject

abstract class DeviceControlsProviderService: ControlsProviderService(), LifecycleOwner {
    /**
     * Koin resolves this lazily on first access, not when the service is constructed.
     */
    private val deviceManager: DeviceManager by inject()
}
