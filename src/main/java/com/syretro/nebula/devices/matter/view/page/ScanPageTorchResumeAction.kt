/*
 * Resume callback that logs and sets the shared torch state to false, so each resume starts with
 * the torch off.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.utils.LogUtil

/**
 *  LifecycleEffect onResume: turns the torch off
 */
internal class ScanPageTorchResumeAction(
    private val mEnableTorch: MutableState<Boolean>,
)  : () -> Unit {
    override fun invoke() {
        LogUtil.i("LifecycleEffect onResume")
        mEnableTorch.value = false
    }

}
