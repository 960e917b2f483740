/*
 * Asks for focus; requestFocus throws IllegalStateException when the requester is not attached
 * yet, so that case is only logged.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.ui.focus.FocusRequester
import com.syretro.nebula.devices.matter.utils.LogUtil

/**
 * 请求输入框焦点，失败时记录日志
 */
suspend fun inputCodeFocusEffect(focusRequester: FocusRequester) {
    try {
        focusRequester.requestFocus()
    } catch (e: IllegalStateException) {
        LogUtil.e("error:${e.message}")
    }
}
