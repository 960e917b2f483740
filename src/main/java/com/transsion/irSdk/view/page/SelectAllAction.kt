/*
 * Enters edit mode from a press on one item and rebuilds the check list to the device count.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.transsion.irSdk.viewmodel.MainViewModel

internal class SelectAllAction(
    private val model: MainViewModel,
    private val index: Int,
    private val mInEdit: MutableState<Boolean>
) : (Offset) -> Unit {
    override operator fun invoke(it: Offset) {
        // A null device list gives an empty list; 4 devices with index 2 give [false, false, true,
        // false].
        model.mCheckList.clear()
        // Only the pressed item starts out checked
        model.mCheckList.addAll(
            MutableList(model.mState.deviceList?.size ?: 0) { it == index }
        )
        mInEdit.value = true
    }
}
