/*
 * Maps index 0 to 4 onto a fixed fid, so 2 sends 47, with no codeMap check. Any other index does
 * nothing.
 */
package com.transsion.irSdk.view.page

/**
 * STBPage NumberKeys Click
 */
internal class STBPageNumberKeys(
    private val sendIr: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(click_id: Int) {
        // 按序号 (0-4) 发送对应按键的 IR
        when (click_id) {
            0 -> sendIr(42)
            1 -> sendIr(46)
            2 -> sendIr(47)
            3 -> sendIr(48)
            4 -> sendIr(49)
        }
    }
}
