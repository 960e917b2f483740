/*
 * Invoked through WatchBleUtil.calledEnd, writes a fixed two-byte command to the watch.
 */
package com.syretro.nebula.devices.modulewatch.utils

object CalledEndAction :()->Unit {

    override fun invoke() {
        WatchBleUtil.mWriteCommand?.writeChara(byteArrayOf(0xC1.toByte(), 0x04))
    }

}
