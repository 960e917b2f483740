/*
 * Sends any given function id, but only when codeMap maps it to a non-null code.
 */
package com.transsion.irSdk.view.page

/**
 * DVD影音系统
 */
internal class DVDPageKeySend(
    private val codeMap:Map<Int,String>,
    private val sendIr:(Int) -> Unit
) : (Int) ->Unit{

    override fun invoke(fid:Int){
        if (codeMap[fid] != null) sendIr(fid)
    }

}
