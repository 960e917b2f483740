/*
 * Lays out a three-column lazy grid with 3 dp padding. It fills the grid from the list of string
 * and int pairs, the code map and the sender, all passed on to DigitalKeyboardGrid.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class RemotePageDigitalKeyboardGrid(
    private val mList: List<Pair<String, Int>>,
    private val codeMap: Map<Int, String>,
    private val sendIr: (hex: Int) -> Unit
) {

    @Composable
    operator fun invoke() {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.padding(3.dp),
        ) {
            // The value DigitalKeyboardGrid returns is called with this LazyGridScope, which is
            // the only place grid content can be declared.
            DigitalKeyboardGrid(mList, codeMap, sendIr)(this)
        }

    }
}
