package com.transsion.irSdk.view.page

import android.app.Activity
import androidx.compose.runtime.MutableState

internal class MainPageBackButtonAction(mInEdit: MutableState<Boolean>, mActivity: Activity?) : Function0<Unit> {
    private val mInEdit = mInEdit
    private val mActivity = mActivity

    /**
     * Unlike MainPageBackAction, leaving edit mode here keeps the check list as it is.
     */
    override fun invoke() {
        mInEdit.let { notNullParam ->
            if (notNullParam.value) {
                mInEdit.value = false
            } else {
                mActivity?.finish()
            }
        }
    }
}
