/*
 * Draws the AC timer row as a decrease icon, the time as two zero-padded fields, and an increase
 * icon. Power and timer values come from the RemoteViewModel's AC state: the off-timer is shown
 * while powered on and the on-timer while off. Taps change nothing here; they only pass
 * ACDecreaseTime or ACIncreaseTime to operate, so the shown value changes only through whatever
 * handles those intents and updates the AC state.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.syretro.nebula.R
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel

@Composable
internal fun ACStatusPageContent(operate: (RemoteIntent) -> Unit) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so this reads
    // the same AC state as other composables under that owner.
    val remoteViewModel: RemoteViewModel = viewModel()
    val mAcState = remoteViewModel.mACState
    val powerOn = mAcState.powerOn
    var mTiming = mAcState.timingOff
    val mTimingOn = mAcState.timingOn

    // While powered off the display switches to timingOn, for example powerOn false with timingOn
    // 90 shows 01:30.
    if (!powerOn) {
        mTiming = mTimingOn
    }
    LogUtil.i("powerOn:${remoteViewModel.mACState.powerOn}" + " timing:$mTiming")

    //下减
    val decreaseTimeIconId = R.drawable.ir_ic_decrease
    val decreaseTimeIcon = painterResource(decreaseTimeIconId)
    // A remembered source keeps the same instance across recompositions, and with indication =
    // null below the tap shows no press effect.
    val decreaseTimeInteractionSource: MutableInteractionSource =
        remember { MutableInteractionSource() }

    Row(modifier = Modifier
        .padding(top = 20.dp, bottom = 8.dp)
        .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center) {
        Image(
            painter = decreaseTimeIcon,
            contentDescription = null,
            modifier = Modifier.clickable(
                interactionSource = decreaseTimeInteractionSource, indication = null
            ) {
                operate(RemoteIntent.ACDecreaseTime)
            },
            contentScale = ContentScale.Inside
        )
        // The value is split by 60 into two fields, so 125 shows as 02:05; %02d pads to two digits
        // but does not cap, so 6000 shows as 100:00.
        Text(
            text = String.format(
                "%02d", mTiming / 60
            ) + ":" + String.format("%02d", mTiming % 60),
            modifier = Modifier.padding(horizontal = 30.dp),
            fontSize = 22.sp
        )

        //上加
        val increaseTimeIconId = R.drawable.ir_ic_add
        val increaseTimeIcon = painterResource(increaseTimeIconId)
        val increaseTimeInteractionSource: MutableInteractionSource =
            remember { MutableInteractionSource() }
        Image(
            painter = increaseTimeIcon,
            contentDescription = null,
            modifier = Modifier.clickable(
                interactionSource = increaseTimeInteractionSource, indication = null
            ) {
                operate(RemoteIntent.ACIncreaseTime)
            },
            contentScale = ContentScale.Inside
        )
    }
}
