/*
 * Suspending action that calls sendIr with its fixed fid only if codeMap maps that fid to a
 * non-null code.
 */
package com.transsion.irSdk.view.page

/**
 * 百叶窗
 */
internal class BLINDItemSend(
    private val codeMap:Map<Int,String>,
    private val fid:Int,
    private val sendIr:(Int) -> Unit
) {

    suspend operator fun invoke(){
        if (codeMap[fid] != null) sendIr(fid)
    }

}
