/*
 * Runs after the device's default name change completes, ignoring its result, and launches
 * detail-page navigation on the main dispatcher in the fragment's lifecycle scope.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ModifyMatterNameCallback(private val fragment: AddDeviceRoomFragment) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        fragment.lifecycleScope.launch(Dispatchers.Main, block = DeviceDetailNavigation(fragment))
    }
}
