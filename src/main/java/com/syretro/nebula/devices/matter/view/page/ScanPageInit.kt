/*
 * Sends the view model an InitData intent, then, if ScanStrHolder holds a non-null mScanStr, sends
 * that string as a one-element list inside an OperateRaw intent.
 */
package com.syretro.nebula.devices.matter.view.page

import com.google.android.gms.internal.mlkit_vision_barcode.ScanStrHolder
import com.syretro.nebula.devices.matter.viewModel.ScanIntent
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel

internal suspend fun ScanPageInit(viewModel: ScanViewModel) {
    viewModel.mChannel.send(ScanIntent.InitData)

    // Hand a pending scan result, if any, to the view model
    val powerScanStr = ScanStrHolder.mScanStr
    if (powerScanStr != null) {
        viewModel.mChannel.send(
            ScanIntent.OperateRaw(
                listOf(powerScanStr)
            )
        )
    }

}
