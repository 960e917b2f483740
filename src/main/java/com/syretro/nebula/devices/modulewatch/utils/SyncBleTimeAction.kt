/*
 * Function object asking WatchBleUtil's writer, when present, to sync the watch's time.
 */
package com.syretro.nebula.devices.modulewatch.utils

object SyncBleTimeAction : () -> Unit {

    override fun invoke() {
            WatchBleUtil.mWriteCommand?.syncBLETime(
        )
    }

}
