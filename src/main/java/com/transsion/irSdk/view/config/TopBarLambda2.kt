/*
 * Holds an empty composable row-content lambda that draws nothing.
 */
package com.transsion.irSdk.view.config

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private val TopBarLambda2: @Composable (RowScope.() -> Unit) = { }
