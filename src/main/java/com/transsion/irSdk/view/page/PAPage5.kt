/*
 * Wraps PAPage as a composable function object: invoke ignores its Composer and int arguments and
 * renders PAPage with the captured code map and callbacks.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

@Suppress("SpellCheckingInspection")
class PAPage5(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit,
    private val openDigital: () -> Unit
):
    @Composable (Composer?, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        PAPage(codeMap, sendIr, openDigital)
    }
}
