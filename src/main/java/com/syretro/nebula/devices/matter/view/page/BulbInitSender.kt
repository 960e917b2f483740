/*
 * A suspend block that sends one initial-data intent with the given entity to the light view
 * model, and sends nothing when the device was not connected at construction.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlinx.coroutines.CoroutineScope

internal class BulbInitSender(
    private val deviceConnected: Boolean,
    private val mViewModel: LightViewModel,
    private val matterEntity: MatterEntity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The connection flag is fixed when the object is built, so a later change in connection
        // is not seen here.
        if (deviceConnected) mViewModel.mChannel.send(LightIntent.InitData(matterEntity))
    }
}
