/*
 * Registers seven view models with Koin so screens can obtain them by type, each tied to its
 * owner's lifecycle. Three receive the Android Application from the Koin context.
 */
package com.syretro.nebula.family.di

import androidx.annotation.Keep
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel
import com.syretro.nebula.family.ui.viewmodel.FamilyMemberViewModel
import com.syretro.nebula.family.ui.viewmodel.FamilyViewModel
import com.syretro.nebula.family.ui.viewmodel.MemberInfoViewModel
import com.syretro.nebula.family.ui.viewmodel.MessageViewModel
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import com.syretro.nebula.family.ui.viewmodel.SearchMemberViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Stops code shrinkers from removing or renaming this module.
 */
@Keep
val mvvmModule = module {
    viewModel { RoomViewModel() }
    viewModel { FamilyMemberViewModel() }
    // androidApplication() fails unless Koin was started with an Android context.
    viewModel { FamilyViewModel(androidApplication()) }
    viewModel { MemberInfoViewModel(androidApplication()) }
    viewModel { SearchMemberViewModel(androidApplication()) }
    viewModel { MessageViewModel() }
    viewModel { DeviceUpgradeViewModel() }
}
