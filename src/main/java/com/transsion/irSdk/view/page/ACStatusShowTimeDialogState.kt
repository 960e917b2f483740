/*
 * Factory object; every call creates a new MutableState starting at false, so each caller gets its
 * own dialog visibility state.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 *空调状态页，时间设置Dialog的显示和隐藏
 */
internal object ACStatusShowTimeDialogState : () -> MutableState<Boolean> {

    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
