/*
 * Empties the search text and sends an empty UpdateSearch to the view model's channel. Unlike
 * ClearSearchAction, it leaves the search flag unchanged.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

internal class ClearSearchOnDismiss(
    private val scope: CoroutineScope,
    private val content: MutableState<String>,
    private val viewModel: BrandListViewModel
) : () -> Unit {

    override fun invoke(): Unit {
        content.value = ""
        // This is launched on the scope because the channel send suspends.
        scope.launch {
            viewModel.mChannel.send(BrandIntent.UpdateSearch(""))
        }
    }
}
