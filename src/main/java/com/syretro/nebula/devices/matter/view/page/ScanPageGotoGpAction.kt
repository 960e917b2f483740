package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import com.syretro.nebula.librarybase.utils.AppUtils

internal class ScanPageGotoGpAction(
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        AppUtils.gotoGpSybeNex()
        // This activity finishes right after gotoGpSybeNex, which closes the scan page.
        activity.finish()
    }
}
