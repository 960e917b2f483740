/*
 * Draws the 24dp device-detail icon inside a top-bar row and wires up its touch handling. The
 * alpha state is shared with pressAlpha, which dims the image while it is held. Taps go through
 * detectDeviceTaps to DeviceDetailNavigator.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

@Composable
fun RowScope.DeviceIcon(
    pid: String,
    entity: MatterEntity,
) {
    // Starts at 0.99 rather than 1, the same value pressAlpha restores on release.
    val alpha = remember { mutableStateOf(0.99f) }
    Image(
        painter = painterResource(R.drawable.ic_device_detail),
        contentDescription = null,
        modifier = Modifier
            .padding(horizontal = 22.dp)
            .size(24.dp)
            .alpha(alpha.value)
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so this handler keeps the pid and entity from the
                // first composition even if they change later.
                detectDeviceTaps(
                    alpha,
                    pid,
                    entity
                )
            }
    )
}
