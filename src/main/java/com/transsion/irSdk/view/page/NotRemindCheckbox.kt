/*
 * Draws a row with a tappable check icon and the not-remind label, bound to a Boolean state passed
 * in. Tapping the icon flips that state through NotRemindToggleAction. The next recomposition then
 * picks the selected or unselected drawable from the new value.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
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
import com.transsion.irSdk.view.config.BaseColor

class NotRemindCheckbox(private val mNotRemind: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        val mNotRemind = this.mNotRemind
        val modifier = Modifier.padding(start = 15.dp, top = 13.dp)

        // The icon is the only visible sign of the value, and only the icon is clickable; the
        // label is not.
        val id = if (mNotRemind.value) R.drawable.ir_ic_select else R.drawable.ir_ic_no_select
        val painter = painterResource(id)
        // Remembered so the same interaction source survives recompositions; with indication set
        // to null, a tap shows no ripple.
        val mutableInteractionSource = remember { MutableInteractionSource() }
        // Keyed on mNotRemind, so a new action is created only when a different state object is
        // passed in.
        val action = remember(mNotRemind) { NotRemindToggleAction(mNotRemind) }

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .clickable(
                        interactionSource = mutableInteractionSource,
                        indication = null,
                        onClick = action,
                    )
            )

            Text(
                text = stringResource(R.string.ir_not_remind),
                color = BaseColor.grayText,
                fontSize = 12.sp
            )
        }
    }

}
