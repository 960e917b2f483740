/*
 * Invoking it finishes the wrapped Activity; DeviceTopBar passes it as onMenuClicked.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity

class DeviceBackAction(private val activity: Activity) : () -> Unit {
    override operator fun invoke() = activity.finish()
}
