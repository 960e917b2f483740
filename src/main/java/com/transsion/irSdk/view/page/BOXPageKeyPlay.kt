/*
 * Sends the id when codeMap has a code for it, then flips playState for 146 or 166, even when
 * nothing was sent.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

/**
 * 百变盒
 */
internal class BOXPageKeyPlay(
    private val codeMap:Map<Int,String>,
    private val sendIr:(Int) -> Unit,
    private val playState:MutableState<Boolean>
) :(Int) -> Unit{
    override operator fun invoke(fid:Int){
        if (codeMap[fid] != null) sendIr(fid)
        if (fid == 146 || fid == 166) playState.value = !playState.value
    }
}
