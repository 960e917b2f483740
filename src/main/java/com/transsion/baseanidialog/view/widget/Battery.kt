/*
 * Draws a battery icon from a frame drawable, a rounded fill bar sized to the charge percentage
 * and a charging mark on top. The frame is picked by whether power is known, light or dark style,
 * and a right-to-left default locale. With no power value the off drawable is shown and no fill is
 * drawn.
 */
package com.transsion.baseanidialog.view.widget

import android.text.TextUtils
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syretro.nebula.R
import com.transsion.baseanidialog.view.theme.Colors
import java.util.Locale

@Composable
internal fun Battery(power: Int? = null, inCharge: Boolean = false, isLight: Boolean = true) {
    // A null power means the level is unknown, so the off icon is used whatever isLight is.
    val resId = if (power == null) {
        R.drawable.tws_ic_battery_off
    } else {
        if (isLight) {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                R.drawable.tws_ic_battery_frame_rtl
            else
                R.drawable.tws_ic_battery_frame
        } else {
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
                R.drawable.tws_ic_battery_frame_dark_rtl
            else
                R.drawable.tws_ic_battery_frame_dark
        }
    }
    // The charging mark is hidden with zero alpha rather than left out, so it always takes part in
    // the layout.
    Box(Modifier, Alignment.TopStart) {
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier.drawWithContent {
                power?.let {
                    // Bar width is (width - 6dp) * power / 100. Left to right, it starts 2dp in;
                    // right to left, it ends 2dp before the right edge. For example, with width
                    // 30dp and power 50 the bar is 12dp wide and, right to left, starts at 16dp.
                    val offset =
                        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_RTL)
                            Offset(2.dp.toPx(), 2.dp.toPx())
                        else
                            Offset(size.width - 2.dp.toPx() - (size.width - 6.dp.toPx()) * power / 100, 2.dp.toPx())

                    // Levels of 20 or below take Colors.powerLow and higher levels
                    // Colors.powerNormal, passed through toULong into the packed Color
                    // constructor.
                    drawRoundRect(
                        color = Color((if (power <= 20) Colors.powerLow else Colors.powerNormal).toULong()),
                        topLeft = offset,
                        size = Size((size.width - 6.dp.toPx()) * power / 100, size.height - 4.dp.toPx()),
                        cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx())
                    )
                }
                // The fill is drawn before the image content, so the frame paints over the bar.
                drawContent()
            }.align(Alignment.Center)
        )

        //电池充电标志
        Image(
            painter = painterResource(R.drawable.tws_ic_battery_in),
            contentDescription = null, modifier = Modifier
                .align(Alignment.Center)
                .padding(end = 2.dp)
                .alpha(if (inCharge) 0.99f else 0f)
        )
    }
}
