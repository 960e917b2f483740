/*
 * Sends the connect request. It copies the current SSID and password text into the shared
 * MatterUtil.mExtraEntity, then queues a ConnectDevice intent that carries that entity on the view
 * model's channel. If the entity is null, both field writes are skipped and ConnectDevice still
 * receives null.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.devices.matter.viewModel.WifiIntent.ConnectDevice
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import kotlinx.coroutines.CoroutineScope

internal class WifiPageConnectSend(
    private val model: WifiViewModel,
    private val ssid: MutableState<String>,
    private val password: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MatterUtil.mExtraEntity?.ssid = ssid.value
        MatterUtil.mExtraEntity?.password = password.value
        // Channel.send suspends until the channel accepts the element, so this coroutine can stay
        // suspended for a while after the tap that launched it.
        model.mChannel.send(ConnectDevice(MatterUtil.mExtraEntity))
    }
}
