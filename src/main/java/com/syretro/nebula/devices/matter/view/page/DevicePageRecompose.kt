/*
 * Composable that renders DevicePage for a Matter entity and pid, passing both through unchanged.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

//获取页面
@Composable
fun DevicePageRecompose(matterEntity: MatterEntity,
                        pid: String) {
    DevicePage(matterEntity, pid)
}
