/*
 * Pause handler that logs the pause and clears the scan string stored in ScanStrHolder by setting
 * it to null.
 */
package com.syretro.nebula.devices.matter.view.page

import com.google.android.gms.internal.mlkit_vision_barcode.ScanStrHolder
import com.syretro.nebula.devices.matter.utils.LogUtil

internal object ScanPagePauseAction : () -> Unit {
    override fun invoke() {
        LogUtil.i("LifecycleEffect onPause")
        ScanStrHolder.mScanStr = null
    }
}
