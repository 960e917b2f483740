/*
 * Handles a back press on the brand list page. If search mode is on, it leaves search and clears
 * the query. Otherwise it pops the navigation back stack.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.BrandIntent
import com.transsion.irSdk.viewmodel.BrandListViewModel

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

internal class BrandListBackAction(
    private val scope: CoroutineScope,
    private val inSearch: MutableState<Boolean>,
    private val content: MutableState<String>,
    private val viewModel: BrandListViewModel,
    private val navController: NavController
) : () -> Unit {

    override fun invoke(): Unit {
        // This check picks one of the two paths, so a back press while searching stays on the
        // page.
        if (inSearch.value == true) {
            inSearch.value = false
            content.value = ""
            // The channel send suspends, so it runs in a coroutine launched on the given scope.
            // The Compose state is cleared at once, before the view model receives the empty
            // query.
            scope.launch {
                viewModel.mChannel.send(BrandIntent.UpdateSearch(""))
            }
        } else {
            LogUtil.i("BrandListPage# back")
            navController.popBackStack()
        }
    }
}
