/*
 * Suspending action that sends its one fid only when codeMap has a non-null entry for it.
 */
package com.transsion.irSdk.view.page

/**
 * 百变盒
 */
internal class BOXItemSend(
    private val codeMap:Map<Int,String>,
    private val fid:Int,
    private val sendIr:(Int) -> Unit
) {

    suspend operator fun invoke(){
        if (codeMap[fid] != null) sendIr(fid)
    }

}
