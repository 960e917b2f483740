/*
 * Replaces the view model's mState with a copy where showLoading is false, leaving every other
 * field unchanged.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.MatchViewModel

/**
 * 恢复匹配状态
 */
class ResetMatchStateAction(
    private val viewModel: MatchViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.mState =
            viewModel.mState.copy(
                showLoading = false
            )
    }
}
