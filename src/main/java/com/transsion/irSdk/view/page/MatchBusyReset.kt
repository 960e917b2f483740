/*
 * Clears the shared busy flag so taps are accepted again, then logs the new value.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.utils.LogUtil

internal fun matchBusyReset(mIsBusy: MutableState<Boolean>) {
    mIsBusy.value = false
    LogUtil.i("LaunchedEffect current mIsBusy:${mIsBusy.value}")
}
