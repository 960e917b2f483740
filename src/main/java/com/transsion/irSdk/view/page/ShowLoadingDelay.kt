/*
 * Waits one second, then sets the loading flag to true.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

internal suspend fun showLoadingDelay(showLoading: MutableState<Boolean>) {
    delay(1000)
    showLoading.value = true
}
