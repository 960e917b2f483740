/*
 * Supplies a factory that creates a new Boolean Compose state starting false.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val BrandListPageMInSearch: () -> MutableState<Boolean> = { mutableStateOf(false) }
