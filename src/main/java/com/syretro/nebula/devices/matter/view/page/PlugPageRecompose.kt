/*
 * Composable that renders PlugPage for a Matter entity, passing deviceConnected through as its
 * isOnline flag.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

//获取页面
@Composable
fun PlugPageRecompose(
    matterEntity: MatterEntity,
    deviceConnected: Boolean
) {
    PlugPage(
        matterEntity = matterEntity,
        isOnline = deviceConnected,
    )
}
