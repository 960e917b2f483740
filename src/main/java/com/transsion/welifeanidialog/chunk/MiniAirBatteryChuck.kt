/*
 * Shows battery levels for a pair of earbuds and their case inside a dialog box, as a large layout
 * and as a one-row mini layout. Both composables render nothing unless the power entity is an
 * AirPowerEntity. Each keeps that entity in remembered state and, on first composition, puts a
 * callback on the handler so later power updates replace the state and cause recomposition. The
 * large layout uses the chuck entity's animation and connection state to choose which blocks to
 * show. The mini layout always shows both earbuds. Each level is a Battery widget plus a formatted
 * percentage, or a dash in Colors.powerNull when the level is null.
 */
package com.transsion.welifeanidialog.chunk

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.BaseChuckEntity
import com.transsion.baseanidialog.entity.BaseHandle
import com.transsion.baseanidialog.entity.BasePowerEntity
import com.transsion.baseanidialog.entity.LargeChuckEntity
import com.transsion.baseanidialog.entity.LargeHandle
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.utils.PhoneUtils
import com.transsion.baseanidialog.view.theme.Colors
import com.transsion.baseanidialog.view.widget.Battery
import com.transsion.baseanidialog.view.widget.PercentAlignment
import com.transsion.welifeanidialog.entity.AirPowerEntity
import com.transsion.welifeanidialog.entity.AirState
import com.transsion.welifeanidialog.entity.PowerVisibility

/**
 * Large layout: an earbud block and an optional case block, placed side by side once the entry
 * animation has ended.
 */
@Composable
fun BoxScope.LargeAirBatteryChuck(
    chuckEntity: LargeChuckEntity,
    handler: LargeHandle,
    powerEntity: BasePowerEntity,
) {
    Log.i("baseAniDialog", "AirBatteryChuck init:$powerEntity")
    // Any other BasePowerEntity subtype draws nothing, and no callback is set on the handler.
    if (powerEntity !is AirPowerEntity) {
        return
    }
    // remember has no keys, so only the first powerEntity passed in is kept; later values reach
    // the screen only through handler.mPowerChange.
    var powerValue by remember { mutableStateOf(powerEntity) }
    // Unit as key means the callback is set once per entry into composition. The cast inside it
    // expects the handler to pass only AirPowerEntity values; any other type throws
    // ClassCastException.
    LaunchedEffect(Unit) {
        Log.i("baseAniDialog", "AirBatteryChuck LaunchedEffect")
        handler.mPowerChange = {
            Log.i("baseAniDialog", "AirBatteryChuck setPowerChange:$it")
            powerValue = it as AirPowerEntity
        }
    }

    val isLight = chuckEntity.isLight
    val textPrimary = chuckEntity.textPrimary
    // Nothing is shown until the animation state is END. After that, STATE_NEW_CONNECTED and
    // STATE_RECONNECTED set all three flags: the earbud block moves to 0.25 and the case block
    // appears at 0.75. The two split states set only the first constructor flag, and every other
    // state hides both blocks.
    val powerVisibility = if (chuckEntity.animationState == AnimationState.END) {
        // state is cast to AirState only on this branch, so chucks that have not ended their
        // animation are never cast.
        val state = chuckEntity.state as AirState
        if (state == AirState.STATE_NEW_CONNECTED || state == AirState.STATE_RECONNECTED) {
            PowerVisibility(true, true, true)
        } else if (state == AirState.STATE_NEW_CONNECTED_SPLIT || state == AirState.STATE_RECONNECTED_SPLIT) {
            PowerVisibility(true, false, false)
        } else {
            PowerVisibility(false, false, false)
        }
    } else {
        PowerVisibility(false, false, false)
    }
    if (powerVisibility.airPowerVisibility) {
        // The box is 116 dp wide. It is 67 dp tall only on a horizontal compact screen, and 82 dp
        // tall otherwise. Its horizontal place is 0.25 when the offset flag is set, else 0.5.
        Box(
            modifier = Modifier
                .align(PercentAlignment(if (powerVisibility.airPowerHasOffset) 0.25f else 0.5f))
                .size(116.dp, if (chuckEntity.screenDirection == ScreenDirection.DIRECTION_HORIZONTAL && chuckEntity.screenType == ScreenType.TYPE_COMPACT) 67.dp else 82.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The left and right icons sit at the top corners of the box and switch to the night
            // drawables when isLight is false.
            Image(
                painter = painterResource(if (isLight) R.drawable.tws_ic_left else R.drawable.tws_ic_left_night),
                contentDescription = null
            )
            Image(
                modifier = Modifier.align(Alignment.TopEnd),
                painter = painterResource(if (isLight) R.drawable.tws_ic_right else R.drawable.tws_ic_right_night),
                contentDescription = null
            )
            // The left level column is aligned with PercentAlignment(0.25f) inside the box, and
            // the right one at 0.75f.
            Column(
                modifier = Modifier.align(PercentAlignment(0.25f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Battery(powerValue.left, powerValue.leftInCharge, chuckEntity.isLight)
                // A null level shows "-" in Colors.powerNull. A non-null level goes through toInt
                // and PhoneUtils.getFormatPercentage and uses textPrimary. Colour values are
                // stored as packed numbers and rebuilt with Color(ULong).
                Text(
                    text = if (powerValue.left != null) PhoneUtils.getFormatPercentage(powerValue.left!!.toInt()) else "-",
                    modifier = Modifier.padding(top = 5f.dp),
                    color = Color((if (powerValue.left != null) textPrimary else Colors.powerNull).toULong()),
                    fontSize = 12.sp
                )
            }
            Column(
                modifier = Modifier.align(PercentAlignment(0.75f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Battery(powerValue.right, powerValue.rightInCharge, chuckEntity.isLight)
                Text(
                    text = if (powerValue.right != null) PhoneUtils.getFormatPercentage(powerValue.right!!.toInt()) else "-",
                    modifier = Modifier.padding(top = 5.dp),
                    color = Color((if (powerValue.right != null) textPrimary else Colors.powerNull).toULong()),
                    fontSize = 12.sp
                )
            }
        }
    }

    // The case block needs both the visibility flag and a non-null compartment level, so a null
    // level hides the block instead of showing a dash.
    if (powerVisibility.compartmentPowerVisibility) {
        if (powerValue.compartment != null) {
            Column(
                modifier = Modifier.align(PercentAlignment(0.75f)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The case battery is always drawn as not charging, because no charging flag for
                // the case is read.
                Battery(powerValue.compartment, false, chuckEntity.isLight)
                Text(
                    text = if (powerValue.compartment != null) PhoneUtils.getFormatPercentage(powerValue.compartment!!.toInt()) else "-",
                    modifier = Modifier.padding(top = 5.dp),
                    color = Color((if (powerValue.compartment != null) textPrimary else Colors.powerNull).toULong()),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Mini layout: the same state and callback handling as the large one, but with no animation or
 * connection checks and no case level.
 */
@Composable
fun BoxScope.MiniAirBatteryChuck(
    chuckEntity: BaseChuckEntity,
    handler: BaseHandle,
    powerEntity: BasePowerEntity,
) {
    Log.i("baseAniDialog", "AirBatteryChuck init:$powerEntity")
    if (powerEntity !is AirPowerEntity) {
        return
    }
    var powerValue by remember { mutableStateOf(powerEntity) }
    LaunchedEffect(Unit) {
        Log.i("baseAniDialog", "AirBatteryChuck LaunchedEffect")
        handler.mPowerChange = {
            Log.i("baseAniDialog", "AirBatteryChuck setPowerChange:$it")
            powerValue = it as AirPowerEntity
        }
    }
    val isLight = chuckEntity.isLight
    val textPrimary = chuckEntity.textPrimary
    // The single row reads: left icon, battery, percent, a 12 dp gap, right icon, battery,
    // percent. Missing levels show "-" in the same way as the large layout.
    Row(modifier = Modifier.padding(top = 3.dp, end = 5f.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            modifier = Modifier.padding(end = 4f.dp),
            painter = painterResource(if (isLight) R.drawable.tws_ic_left else R.drawable.tws_ic_left_night),
            contentDescription = null
        )
        Battery(powerValue.left, powerValue.leftInCharge, chuckEntity.isLight)
        Text(
            modifier = Modifier.padding(start = 5.dp, end = 12.dp),
            text = if (powerValue.left != null) PhoneUtils.getFormatPercentage(powerValue.left!!.toInt()) else "-",
            color = Color((if (powerValue.left != null) textPrimary else Colors.powerNull).toULong()),
            fontSize = 12.sp
        )
        Image(
            modifier = Modifier.padding(end = 4f.dp),
            painter = painterResource(if (isLight) R.drawable.tws_ic_right else R.drawable.tws_ic_right_night),
            contentDescription = null
        )
        Battery(powerValue.right, powerValue.rightInCharge, chuckEntity.isLight)
        Text(
            modifier = Modifier.padding(start = 5.dp),
            text = if (powerValue.right != null) PhoneUtils.getFormatPercentage(powerValue.right!!.toInt()) else "-",
            color = Color((if (powerValue.right != null) textPrimary else Colors.powerNull).toULong()),
            fontSize = 12.sp
        )
    }
}
