/*
 * Resume callback paired with DevicePauseAction through the shared inPause flag. A resume that
 * follows a pause launches loadDeviceName in the given scope. A first resume without a pause only
 * logs.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeviceResumeAction(
    private val inPause: Ref.BooleanRef,
    private val scope: CoroutineScope,
    private val entity: MatterEntity,
    private val pid: String,
    private val title: MutableState<String>,
) : () -> Unit {
    override operator fun invoke() {
        LogUtil.i("LifecycleEffect onResume")
        // Reload the device name only when returning from a pause.
        if (inPause.element) {
            // Clearing the flag before launching means a second resume without a new pause will
            // not reload again.
            inPause.element = false
            scope.launch { loadDeviceName(entity, pid, title) }
        }
    }
}
