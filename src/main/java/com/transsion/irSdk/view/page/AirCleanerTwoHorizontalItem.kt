/*
 * Two-way handler: true picks fidUp and false picks fidDown, and the chosen id is sent only if
 * codeMap has a non-null code for it.
 */
package com.transsion.irSdk.view.page

/**
 * 空气净化器
 */
internal class AirCleanerTwoHorizontalItem(
    private val fidUp:Int,
    private val fidDown:Int,
    private val codeMap:Map<Int,String>,
    private val sendIr:(Int) -> Unit
) :(Boolean)-> Unit{

    override operator fun invoke(it:Boolean){
        val fid = if (it) fidUp else fidDown
        if (codeMap[fid] != null) sendIr(fid)
    }
}
