/*
 * Supplies a TwsViewModel from Koin's shared view model lookup on the given fragment, forwarding
 * the optional qualifier and parameters, so it can serve as a lazy view model producer.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SharedTwsViewModelProducer(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel<TwsViewModel>(qualifier = qualifier, parameters = parameters)
}
