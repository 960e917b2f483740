/*
 * Supplies a factory that creates a new empty-string Compose state.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal val BrandListPageMContent: () -> MutableState<String> = { mutableStateOf("") }
