/*
 * Holds the values remotePageBack needs so it can be passed as a no-argument callback; each invoke
 * forwards the same captured values unchanged.
 */
package com.transsion.irSdk.view.page

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

@Suppress("SpellCheckingInspection")
class RemotePageBackAction(
    private val fromMatch: Boolean,
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val openDialog: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        remotePageBack(fromMatch, activity, navController, openDialog)
    }
}
