/*
 * Turns a selection index into a fixed function id and sends it, with no codeMap check.
 */
package com.transsion.irSdk.view.page

@Suppress("SpellCheckingInspection")
class RVPageInner1(
    private val sendIr: (Int) -> Unit
):
    (Int) -> Unit {
    override fun invoke(it: Int) {
        // Indices 1 to 4 send 46 to 49, so index 3 sends 48; 0 and any other index send nothing.
        when (it) {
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
