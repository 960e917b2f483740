/*
 * Logs the view model's nullData flag and, when it is set, clears it and runs remotePageBack with
 * the given values.
 */
package com.transsion.irSdk.view.page

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.RemoteViewModel

fun remotePageNullDataBack(
    model: RemoteViewModel,
    fromMatch: Boolean,
    activity: ComponentActivity,
    controller: NavController,
    state: MutableState<Boolean>
) {
    LogUtil.i("LaunchedEffect nullData:" + model.mState.nullData)
    if (model.mState.nullData) {
        // Resetting the flag first means a later call sees false and does not go back a second
        // time.
        model.mState.nullData = false
        remotePageBack(fromMatch, activity, controller, state)
    }
}
