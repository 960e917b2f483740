/*
 * Completion handler that only logs the Throwable it receives, which is null when the job finished
 * normally.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.utils.LogUtil

internal class InitPairedDeviceListCompletion(
    private val core: DeviceManagerBusinessCore
) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        LogUtil.d("${core.TAG}, invokeOnCompletion " + it)
    }

}
