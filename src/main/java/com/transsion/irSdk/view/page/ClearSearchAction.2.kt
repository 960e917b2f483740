package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

/**
 * Click handler that empties the query and sets inSearch to true.
 */
internal class ClearSearchAction(
    private val content: MutableState<String>,
    private val inSearch: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        content.value = ""
        inSearch.value = true
    }
}
