/*
 * Back-press handler for the main page. While edit mode is on, it leaves edit mode and sets every
 * entry of mViewModel.mCheckList back to false. Otherwise it finishes the activity.
 */
package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.MainViewModel
import java.util.Collections

internal class MainPageBackAction(mViewModel: MainViewModel, mActivity: Activity, mInEdit: MutableState<Boolean>) :
Function0<Unit> {
    private val mViewModel = mViewModel
    private val mActivity = mActivity
    private val mInEdit = mInEdit

    override fun invoke() {
        mInEdit.let { notNullParam ->
            if (notNullParam.value) {
                mInEdit.value = false
                // Clearing here means a later return to edit mode starts with nothing checked.
                Collections.fill(mViewModel.mCheckList, false)
            } else {
                mActivity.finish()
            }
        }
    }
}
