/*
 * Two-way control callback: true sends fidUp, false sends fidDown, and nothing is sent when
 * codeMap has no entry for the chosen key.
 */
package com.transsion.irSdk.view.page

@Suppress("SpellCheckingInspection")
class PROPageTwoItem1(
    private val fidUp: Int,
    private val fidDown: Int,
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
):
    (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        val key = if (it) fidUp else fidDown
        codeMap[key] ?: return
        sendIr(key)
    }
}
