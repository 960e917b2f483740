/*
 * Installs tap detection on the icon: each press dims it through pressAlpha until release, and a
 * completed tap calls DeviceDetailNavigator with its offset.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

suspend fun PointerInputScope.detectDeviceTaps(
    alpha: MutableState<Float>,
    pid: String,
    entity: MatterEntity,
) = detectTapGestures(
    onPress = { offset -> pressAlpha(alpha, offset) },
    onTap = DeviceDetailNavigator(pid, entity)
)
