/*
 * Turns a tap into an init request for the given entity and ignores where the tap landed.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.ui.geometry.Offset
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun matterTapAction(
    scope: CoroutineScope,
    viewModel: DeviceViewModel,
    entity: MatterEntity
): (Offset) -> Unit {
    return {
        // Sending suspends, so each tap launches its own coroutine in the given scope.
        scope.launch {
            sendInitData(viewModel, entity)
        }
    }
}
