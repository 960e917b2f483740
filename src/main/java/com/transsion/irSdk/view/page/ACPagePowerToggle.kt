/*
 * Power action: true sends id 3 and false sends id 4, each only when codeMap holds that id.
 */
package com.transsion.irSdk.view.page

internal class ACPagePowerToggle(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        val id = if (isOn) 3 else 4
        if (codeMap[id] != null) {
            sendIr(id)
        }
    }
}
