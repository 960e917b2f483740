/*
 * Factory that returns a new Compose state for the do-not-remind choice, starting false, on every
 * call.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MainPageNotRemindState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
