/*
 * Passes each edit of the search field to both the Compose state and the view model, which
 * receives it as an UpdateSearch intent.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

internal class OnSearchChange(
    private val scope: CoroutineScope,
    private val content: MutableState<String>,
    private val viewModel: BrandListViewModel
) : (String) -> Unit {

    override fun invoke(value: String): Unit {
        // The state is set at once so the field shows the typed text, while the send runs later in
        // a launched coroutine.
        content.value = value
        scope.launch {
            viewModel.mChannel.send(BrandIntent.UpdateSearch(value))
        }
    }
}
