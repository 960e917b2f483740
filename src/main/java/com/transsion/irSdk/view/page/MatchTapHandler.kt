/*
 * Handles a tap by sending a has-response intent, using a shared busy flag so only one send starts
 * until something such as matchBusyReset clears the flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MatchTapHandler(
    private val mScope: CoroutineScope,
    private val mIsBusy: MutableState<Boolean>,
    private val mViewModel: MatchViewModel,
    private val mShowAskResponse: MutableState<Boolean>
): (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        LogUtil.i("detectTapGestures mIsBusy:${mIsBusy.value}")
        if (mIsBusy.value) return
        // The flag is set before launching, so a second tap that arrives before the coroutine runs
        // is already rejected.
        mIsBusy.value = true
        mScope.launch {
            sendHasResponse(mViewModel, mShowAskResponse)
        }
    }
}
