/*
 * Registers a Koin module from which screens can obtain the three TWS view models, each built with
 * no arguments by Koin's viewModel factory.
 */
package com.syretro.nebula.devices.tws.di

import androidx.annotation.Keep
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsUnSupportSppViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

@Keep
val mvvmModule = module {
    viewModel { TwsViewModel() }
    viewModel { TwsSupportSppViewModel() }
    viewModel { TwsUnSupportSppViewModel() }
}
