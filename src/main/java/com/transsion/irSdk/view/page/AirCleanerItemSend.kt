/*
 * Suspending action that sends its fixed fid only when codeMap holds a non-null code for it.
 */
package com.transsion.irSdk.view.page

/**
 * 空气净化器
 */
internal class AirCleanerItemSend(
    private val codeMap:Map<Int,String>,
    private val fid:Int,
    private val sendIr:(Int) -> Unit
) {

    suspend operator fun invoke(){
        if (codeMap[fid] != null) sendIr(fid)
    }
}
