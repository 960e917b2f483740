/*
 * Cancel path of the name dialog: replaces mState with a copy whose irData is null, which hides
 * the dialog, then clears the busy flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.viewmodel.MatchViewModel

/**
 * 清除匹配数据并恢复isBusy条件
 */
class ResetBusyAction(
    private val viewModel: MatchViewModel,
    private val isBusy: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        viewModel.mState = viewModel.mState.copy(irData = null)
        isBusy.value = false
    }
}
