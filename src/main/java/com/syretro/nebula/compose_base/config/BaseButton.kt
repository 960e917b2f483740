/*
 * Draws a clickable pill button 40 dp tall with centred 14 sp text; its corner radius of 20 dp is
 * half the height, so the ends are fully round. The fill is chosen from the text colour alone.
 */
package com.syretro.nebula.compose_base.config

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Rounded dialog button: white text on the primary blue, or a coloured text on light gray.
 */
@Composable
fun BaseButton(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    onClick: () -> Unit
) {
    // The caller's modifier comes first; clip sits before background and clickable so the fill and
    // the touch area follow the rounded shape. Only textColor exactly equal to white gets the blue
    // fill; any other colour gets grayClick.
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(if (textColor == Color.White) BaseColor.bluePrimary else BaseColor.grayClick)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = textColor, fontSize = 14.sp)
    }
}
