/*
 * Increase/decrease handler: true sends fidUp and false sends fidDown, each only when codeMap
 * holds a non-null code for that id.
 */
package com.transsion.irSdk.view.page

/**
 * 百变盒，增加/减少
 */
internal class BOXPageTwoItem(
    private val fidUp:Int,
    private val fidDown:Int,
    private val codeMap:Map<Int,String>,
    private val sendIr:(Int) -> Unit
) :(Boolean) -> Unit{

    override operator fun invoke(type:Boolean){
        val fid = if (type) fidUp else fidDown
        if (codeMap[fid] != null) sendIr(fid)
    }
}
