/*
 * Factory that returns a new Compose state for shortcut dialog visibility, starting false, on
 * every call.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object MainPageShowShortcutDialogState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
