package com.transsion.baseanidialog.view.widget

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * Written in Kotlin because Compose's Alignment.align takes inline value classes (IntSize,
 * IntOffset), whose mangled JVM name a Java class cannot override.
 *
 * As a data class, equals compares percent like Float.compare (NaN equals NaN, 0.0 differs from
 * −0.0), matching hashCode's floatToIntBits, and toString gives "PercentAlignment(percent=...)".
 */
data class PercentAlignment(val percent: Float) : Alignment {

    // Centers the content horizontally on the given fraction of the width and aligns it to the bottom.
    override fun align(size: IntSize, space: IntSize, layoutDirection: LayoutDirection): IntOffset {
        // layoutDirection is unused, so x is not mirrored for right-to-left layouts.
        // With width 1000, content 200 and percent 0.3, x = round(300 − 100) = 200.
        val x = (space.width * percent - size.width / 2.0f).roundToInt()
        // The content's bottom edge sits on the space's bottom edge. y is negative when the
        // content is taller than the space.
        val y = space.height - size.height
        return IntOffset(x, y)
    }
}
