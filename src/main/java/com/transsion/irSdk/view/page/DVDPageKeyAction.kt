/*
 * Maps key indices 0 to 4 to fixed function ids and sends them without checking any code map; any
 * other index sends nothing.
 */
package com.transsion.irSdk.view.page

/**
 * DVD影音系统
 */
internal class DVDPageKeyAction(private val sendIr:(Int) -> Unit) :(Int) -> Unit{
    override fun invoke(fid:Int) {
        when (fid){
            0 ->sendIr(42)
            1 ->sendIr(46)
            2 ->sendIr(47)
            3 ->sendIr(48)
            4 ->sendIr(49)
        }
    }
}
