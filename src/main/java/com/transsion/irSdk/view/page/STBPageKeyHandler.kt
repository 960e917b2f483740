/*
 * Handles a key click by first sending IR for an id found in codeMap, then flipping the shared
 * playState for ids 146 and 166. The flip happens even when codeMap lacks that id.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

/**
 * STBPage Item Key Handler
 */
internal class STBPageKeyHandler(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit,
    private val playState: MutableState<Boolean>
) : (Int) -> Unit {
    override fun invoke(click_id: Int) {
        // 按键 发送 IR
        if (codeMap[click_id] != null) {
            sendIr(click_id)
        }

        // 播放/暂停 按键 切换播放状态
        if (click_id == 146 || click_id == 166) {
            playState.value = !playState.value
        }
    }
}
