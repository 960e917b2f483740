/*
 * Supplies an IDeviceManger on demand from the default scope of the given component callbacks.
 */
package com.syretro.nebula.devices.moduletv.ui

import android.content.ComponentCallbacks
import com.syretro.nebula.device.IDeviceManger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import router.ScopeProvider

class SpecialInjectDeviceManger(
    private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any {
    /**
     * This narrows the declared return type from Any, and each call performs a fresh lookup with
     * the stored qualifier and parameters.
     */
    override fun invoke(): IDeviceManger {
        return ScopeProvider.getDefaultScope(callbacks).get(IDeviceManger::class, qualifier, parameters)
    }
}
