/*
 * While a finger drags on the letter column, this turns its vertical position into a letter index
 * in selectIndex.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.BrandListViewModel

internal class VerticalDragAction(
    private val pointerScope: PointerInputScope,
    private val viewModel: BrandListViewModel,
    private val selectIndex: MutableState<Int>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        LogUtil.i("Drag#onVerticalDrag: change:$change dragAmount:$dragAmount")
        // 每个字母占 14dp，按触摸位置计算选中的下标
        selectIndex.value =
            ((change.position.y / (pointerScope.density * 14)).toInt()).let {
                if (it >= viewModel.mState.initialList.size) {
                    viewModel.mState.initialList.size - 1
                } else {
                    it
                }
            }.coerceAtLeast(0)
    }
}
