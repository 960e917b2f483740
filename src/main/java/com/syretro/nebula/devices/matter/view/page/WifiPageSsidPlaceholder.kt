/*
 * Decoration box for the SSID field. It shows a grey one-line placeholder while the SSID is empty,
 * then draws the real text field.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor

internal class WifiPageSsidPlaceholder(
    private val ssid: MutableState<String>,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // Reading ssid.value here removes the placeholder on the recomposition that follows the
        // first accepted character, and brings it back when the field is cleared.
        if (ssid.value.isEmpty()) {
            Text(
                text = stringResource(id = R.string.matter_input_ssid),
                color = BaseColor.grayHide,
                fontSize = 16.sp,
                maxLines = 1,
            )
        }
        // innerTextField is called every time, after the placeholder, so while the field is empty
        // both are drawn in the same decoration slot.
        innerTextField()
    }
}
