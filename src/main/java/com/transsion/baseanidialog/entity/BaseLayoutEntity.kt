package com.transsion.baseanidialog.entity

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/** The app's own content of the mini dialog: the battery chunk drawn in the dialog's box. */
class BaseLayoutEntity(content: (@Composable BoxScope.(BaseChuckEntity) -> Unit)? = null) {
    val batteryChuck: (@Composable BoxScope.(BaseChuckEntity) -> Unit)? = content

    override fun toString(): String = "BaseLayoutEntity(batteryChuck=$batteryChuck)"
}
