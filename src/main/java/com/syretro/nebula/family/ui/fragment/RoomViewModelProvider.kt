/*
 * Each invocation fetches the RoomViewModel that Koin shares across the fragment's activity,
 * passing the optional qualifier and lazily built parameters.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.fragment.app.Fragment
import com.syretro.nebula.family.ui.viewmodel.RoomViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class RoomViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> RoomViewModel {
    override fun invoke(): RoomViewModel =
        fragment.getSharedViewModel<RoomViewModel>(qualifier, parameters = parameters)
}
