/*
 * Turns a selection index into a fixed IR function id and sends it, with no codeMap check.
 */
package com.transsion.irSdk.view.page

@Suppress("SpellCheckingInspection")
class PROPage3Inner1(
    private val sendIr: (Int) -> Unit
):
    (Int) -> Unit {
    override fun invoke(it: Int) {
        // Index 0 sends 42 and indices 1 to 4 send 46 to 49, so index 2 sends 47; any other index
        // sends nothing.
        when (it) {
            0 -> {
                sendIr(42)
            }

            1 -> {
                sendIr(46)
            }

            2 -> {
                sendIr(47)
            }

            3 -> {
                sendIr(48)
            }

            4 -> {
                sendIr(49)
            }
        }
    }
}
