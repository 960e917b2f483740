/*
 * Starts showLoadingDelay while the view model reports loading and keeps its job so a later call
 * can cancel it.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun matchLoadingEffect(mViewModel: MatchViewModel, mScope: CoroutineScope, mShowLoading: MutableState<Boolean>) {
    if (mViewModel.mState.loading) {
        mViewModel.mJob = mScope.launch {
            showLoadingDelay(mShowLoading)
        }
    } else {
        // Hides the indicator as well, because the job may already have shown it before being
        // cancelled.
        mViewModel.mJob?.cancel()
        mShowLoading.value = false
    }
}
