/*
 * Logs each device name it receives and copies it into the title state; a null name leaves the
 * current title.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.utils.LogUtil

class DeviceNameCallback(private val title: MutableState<String>) : (String?) -> Unit {
    override operator fun invoke(item: String?) {
        LogUtil.i("get device name:$item")
        item?.let { title.value = it }
    }
}
