/*
 * Builds the device page's bar from TopBar with the title state's current text, the detail icon as
 * content, and a menu click that finishes the activity.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.syretro.nebula.compose_base.config.TopBar
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

/**
 * Reading title.value here makes the bar recompose once the loaded name is written.
 */
@Composable
fun DeviceTopBar(
    title: State<String>,
    pid: String,
    entity: MatterEntity,
    activity: Activity,
) = TopBar(
    title = title.value,
    content = { DeviceIcon(pid, entity) },
    onMenuClicked = DeviceBackAction(activity)
)
