/*
 * Picks widget sizes from BaseActivity's current screen type; because these are getters, they are
 * re-evaluated on every read.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syretro.nebula.librarybase.base.activity.BaseActivity

object WidgetSize {
    /**
     * An unknown screen type falls back to the compact sizes, here and in textHorizontalPadding.
     */
    val btnWidth: Dp
        get() = when (BaseActivity.mScreenType) {
            BaseActivity.TYPE_COMPACT -> 216.dp
            BaseActivity.TYPE_MEDIUM_PORTRAIT -> 307.dp
            BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 352.dp
            else -> 216.dp
        }

    val textHorizontalPadding: Dp
        get() = when (BaseActivity.mScreenType) {
            BaseActivity.TYPE_COMPACT -> 16.dp
            BaseActivity.TYPE_MEDIUM_PORTRAIT -> 98.dp
            BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 110.dp
            else -> 16.dp
        }
}
