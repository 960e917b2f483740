/*
 * Decoration box for the password field. It draws a grey placeholder while the password is empty,
 * then an eye icon that flips passwordHidden when clicked, and then the real text field passed in
 * by BasicTextField. Because these composables are emitted in that order, the text field is drawn
 * last.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor

internal class WifiPagePasswordField(
    private val password: MutableState<String>,
    private val passwordHidden: MutableState<Boolean>,
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // Reading password.value here makes the placeholder appear and disappear as the text
        // changes.
        if (password.value.isEmpty()) {
            Text(
                text = stringResource(id = R.string.matter_input_password),
                color = BaseColor.grayHide,
                fontSize = 16.sp,
                maxLines = 1,
            )
        }
        Box {
            // Hidden shows icon_password_hint and visible shows icon_password_show, so the icon
            // follows passwordHidden on every recomposition.
            val imgRes =
                if (passwordHidden.value) R.drawable.icon_password_hint else R.drawable.icon_password_show
            val painter = painterResource(id = imgRes)
            // The click action is remembered keyed on passwordHidden, so every click reuses one
            // WifiPagePasswordToggle for that state object.
            Image(
                modifier =
                    Modifier
                        .align(Alignment.CenterEnd)
                        .size(20.dp)
                        .clickable(onClick = remember(passwordHidden) { WifiPagePasswordToggle(passwordHidden) }),
                painter = painter,
                contentDescription = null,
            )
        }
        // A decoration box must call innerTextField exactly once; here it comes after the
        // placeholder and the icon.
        innerTextField()
    }
}
