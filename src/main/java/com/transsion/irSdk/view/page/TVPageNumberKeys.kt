/*
 * Maps index 0 to 4 onto a fixed fid, so 4 sends 49, without a codeMap check. Other values are
 * ignored.
 */
package com.transsion.irSdk.view.page

internal class TVPageNumberKeys(
    private val sendIr: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(fid: Int) {
        // 按序号 (0-4) 发送对应按键的 IR
        when (fid) {
            0 -> sendIr(42)
            1 -> sendIr(46)
            2 -> sendIr(47)
            3 -> sendIr(48)
            4 -> sendIr(49)
        }
    }
}
