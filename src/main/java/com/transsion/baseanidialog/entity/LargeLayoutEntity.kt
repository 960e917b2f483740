package com.transsion.baseanidialog.entity

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * The app's own content of the large dialog: the battery chunk drawn in the dialog's box, given the
 * screen, colours and state of the moment. Without it the slot stays empty.
 */
class LargeLayoutEntity(content: (@Composable BoxScope.(LargeChuckEntity) -> Unit)? = null) {
    val batteryChuck: (@Composable BoxScope.(LargeChuckEntity) -> Unit)? = content

    override fun toString(): String = "LargeLayoutEntity(batteryChuck=$batteryChuck)"
}
