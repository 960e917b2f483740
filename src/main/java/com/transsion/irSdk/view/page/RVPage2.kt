/*
 * Wraps RVPage as a composable function object whose invoke ignores both arguments and renders
 * RVPage with the captured values.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

@Suppress("SpellCheckingInspection")
class RVPage2(
    private val codeMap: Map<Int, String>,
    private val sendIr: (Int) -> Unit
):
    @Composable (Composer?, Int) -> Unit {
    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        RVPage(codeMap, sendIr)
    }
}
