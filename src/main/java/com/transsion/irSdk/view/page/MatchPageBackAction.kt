/*
 * Back action that pops the navigation stack, then cancels the view model's job and clears the
 * reference.
 */
package com.transsion.irSdk.view.page

import androidx.navigation.NavController

import com.transsion.irSdk.viewmodel.MatchViewModel

internal class MatchPageBackAction(
    private val controller: NavController,
    private val model: MatchViewModel
) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
        model.mJob?.cancel()
        model.mJob = null
    }
}
