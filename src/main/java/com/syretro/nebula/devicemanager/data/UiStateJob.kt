/*
 * Merges paired-device updates per did, samples them, then hands them one at a time to
 * IotCardCollector.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.sample

internal class UiStateJob(
    private val core: DeviceManagerBusinessCore,
) {

    // 按 did 聚合缓冲的设备，采样后逐个（间隔 500ms）更新卡片
    suspend fun collect() {
        core.mSharedPairedDeviceBufferFlow
            .runningFold(HashMap<String, PairedDevice>()) { map, device ->
                map[device.mDid] = device
                // The fold returns one shared map, so a newer entry for a did replaces the older
                // one until the snapshot below clears it.
                map
            }
            .sample(DeviceManagerBusinessCore.Config.UI_BUFFER)
            .map { map ->
                ArrayList(map.values)
                    .also { map.clear() }
            }
            .flatMapConcat { devices ->
                flow {
                    for (device in devices) {
                        emit(device)
                        // flatMapConcat finishes one batch before starting the next, so a batch of
                        // three devices holds back the following batch for about 1.5 s.
                        delay(500)
                    }
                }
            }
            .collect(IotCardCollector(core))

    }
}
