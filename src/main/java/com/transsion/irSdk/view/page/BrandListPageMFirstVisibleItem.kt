/*
 * Supplies a factory that creates a new integer Compose state starting at zero.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val BrandListPageMFirstVisibleItem: () -> MutableState<Int> = { mutableStateOf(0) }
