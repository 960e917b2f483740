/*
 * One class clears the search and leaves search mode, and the other enters search mode with an
 * empty field. Both act on shared Compose state that holds the query text and the search flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

internal class ClearSearchAction(
    private val scope: CoroutineScope,
    private val content: MutableState<String>,
    private val viewModel: BrandListViewModel,
    private val inSearch: MutableState<Boolean>
) : () -> Unit {

    override fun invoke(): Unit {
        content.value = ""
        // The empty query is sent from a launched coroutine, so the next line can set inSearch to
        // false before the send has run.
        scope.launch {
            viewModel.mChannel.send(BrandIntent.UpdateSearch(""))
        }
        inSearch.value = false
    }
}

internal class OpenSearchAction(
    private val content: MutableState<String>,
    private val inSearch: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The field is emptied on entry so that each new search starts blank.
        content.value = ""
        inSearch.value = true
    }
}
