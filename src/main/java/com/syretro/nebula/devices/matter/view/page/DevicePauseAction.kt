/*
 * Sets the shared inPause flag on pause; DeviceResumeAction checks it to reload the name.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.utils.LogUtil
import kotlin.jvm.internal.Ref

class DevicePauseAction(private val inPause: Ref.BooleanRef) : () -> Unit {
    override operator fun invoke() {
        LogUtil.i("LifecycleEffect onPause")
        inPause.element = true
    }
}
