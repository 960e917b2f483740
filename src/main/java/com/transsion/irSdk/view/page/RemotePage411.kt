package com.transsion.irSdk.view.page

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

class RemotePage411(
    private val fromMatch: Boolean,
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val openDialog: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        // Identical to RemotePageBackAction; both wrap remotePageBack as a no-argument callback over the
        // same values.
        remotePageBack(fromMatch, activity, navController, openDialog)
    }
}
