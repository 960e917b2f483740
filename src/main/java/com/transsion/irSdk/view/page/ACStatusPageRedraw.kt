/*
 * Composable that draws ACStatusPage again, passing context, view model owner, AC state and
 * operate through unchanged; it adds no logic or state of its own.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import com.transsion.irSdk.viewmodel.ACState
import com.transsion.irSdk.viewmodel.RemoteIntent

@Composable
internal fun ACStatusPageRedraw(
    context: Context,
    viewModelOwner: ViewModelStoreOwner,
    acState: ACState,
    operate: (RemoteIntent) -> Unit
) {
    ACStatusPage(context, viewModelOwner, acState, operate)
}
