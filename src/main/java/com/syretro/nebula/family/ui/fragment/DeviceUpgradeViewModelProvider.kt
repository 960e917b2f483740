/*
 * Hands out DeviceUpgradeViewModel as a Function0, so a lazy delegate can fetch it from Koin only
 * when it is first used.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.syretro.nebula.family.ui.viewmodel.DeviceUpgradeViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * 从 Koin 获取共享的 DeviceUpgradeViewModel
 */
class DeviceUpgradeViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    /**
     * getSharedViewModel keys the instance to the host activity, so the fragments in that activity
     * share one DeviceUpgradeViewModel.
     */
    override operator fun invoke() =
        fragment.getSharedViewModel<DeviceUpgradeViewModel>(qualifier, parameters = parameters)
}
