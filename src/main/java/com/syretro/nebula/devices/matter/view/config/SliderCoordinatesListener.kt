/*
 * Layout callback that records the usable track width into a shared int holder each time
 * coordinates are reported.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import kotlin.jvm.internal.Ref

internal class SliderCoordinatesListener(private val mWidth: Ref.IntRef, private val thumbWidth: Int):
    (LayoutCoordinates) -> Unit {
    /**
     * Example: parent bounds 300.7 px wide with thumbWidth 40 give 260, because toInt truncates
     * before the subtraction.
     */
    override fun invoke(coordinates: LayoutCoordinates) {
        // Usable track width leaves room for the thumb
        mWidth.element = coordinates.boundsInParent().width.toInt() - thumbWidth
    }
}
