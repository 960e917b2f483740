/*
 * Handler for the main page's top-right button. In edit mode it toggles selection over
 * mViewModel.mCheckList. Otherwise it opens the route_more destination.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.transsion.irSdk.viewmodel.MainViewModel
import java.util.Collections

internal class MainPageMoreButtonAction(mInEdit: MutableState<Boolean>, mViewModel: MainViewModel,
                                      navController: NavController) :
Function0<Unit> {
    private val mInEdit = mInEdit
    private val mViewModel = mViewModel
    private val navController = navController

    override fun invoke() {
        mInEdit.let { notNullParam ->
            if (notNullParam.value) {
                // 全选
                val allSelect = mViewModel.mCheckList.contains(false)
                // A single false turns everything on, so [true, false] becomes [true, true]. An
                // all-true list becomes all false. An empty list stays empty.
                Collections.fill(mViewModel.mCheckList, allSelect)
            } else {
                // 更多
                navController.navigate("route_more")
            }
        }
    }
}
