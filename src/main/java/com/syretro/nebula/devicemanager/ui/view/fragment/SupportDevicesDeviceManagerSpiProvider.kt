/*
 * Supplies an IDeviceManagerSpi when called, so it can serve as a no-argument factory. Each call
 * resolves the interface from the scope that ScopeProvider.getDefaultScope gives for the stored
 * callbacks, passing the stored qualifier and parameters.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.content.ComponentCallbacks
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import router.ScopeProvider

class SupportDevicesDeviceManagerSpiProvider : () -> IDeviceManagerSpi {

    private val callbacks: ComponentCallbacks
    private val qualifier: Qualifier?
    private val parameters: (() -> ParametersHolder)?

    constructor(
        callbacks: ComponentCallbacks,
        qualifier: Qualifier?,
        parameters: (() -> ParametersHolder)?
    ) {
        this.callbacks = callbacks
        this.qualifier = qualifier
        this.parameters = parameters
    }

    /**
     * No result is kept, so every call repeats the scope lookup.
     */
    override fun invoke(): IDeviceManagerSpi =
        ScopeProvider.getDefaultScope(callbacks).get(IDeviceManagerSpi::class, qualifier, parameters)
}
