/*
 * Wires the device manager's Koin graph, where one shared device implementation feeds a single
 * repository, which in turn backs the three screen view models.
 */
package com.syretro.nebula.devicemanager.ui.di

import androidx.annotation.Keep
import com.syretro.nebula.devicemanager.ui.repository.DeviceRepository
import com.syretro.nebula.devicemanager.ui.viewmodel.AddDeviceViewModel
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceViewModel
import com.syretro.nebula.devicemanager.ui.viewmodel.SearchViewModel
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

@Keep
private val deviceModule = module {
    // The `!!` throws when no `IDeviceManagerSpi` implementation is found, and Koin raises that
    // failure when this singleton is first resolved.
    single { ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!! }
}

@Keep
private val repositoryModule = module {
    // `get()` is resolved from the other modules, so this module only works when loaded with them.
    single { DeviceRepository(get()) }
}

@Keep
private val mvvmModule = module {
    viewModel { AddDeviceViewModel(androidApplication(), get()) }
    viewModel { DeviceViewModel(androidApplication(), get()) }
    viewModel { SearchViewModel(androidApplication(), get()) }
}


/**
 * Adding a module to a list yields a list of all three modules.
 */
val allModule = listOf(
    deviceModule, repositoryModule
) + mvvmModule
