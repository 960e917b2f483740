/*
 * Draws the selected-letter bubble as a rounded gray text box with the label of the currently
 * selected initialList entry. As an AnimatedVisibilityScope extension, it can only be called
 * inside animated visibility content.
 */
package com.transsion.irSdk.view.page

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import androidx.compose.ui.unit.sp

import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.BrandListViewModel

@Composable
fun AnimatedVisibilityScope.SelectedLetterBubble(
    viewModel: BrandListViewModel,
    selectIndex: MutableState<Int>
) {
    val initialList = viewModel.mState.initialList
    // Each entry's first part is the label shown here. An out-of-range selectIndex, such as 5 for
    // a 3-entry list, shows an empty bubble instead of throwing.
    val first = initialList.getOrNull(selectIndex.value)?.first ?: ""
    Text(
        text = first,
        modifier = Modifier
            .background(BaseColor.grayNo, RoundedCornerShape(8.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        color = BaseColor.blackText,
        fontSize = 24.sp
    )
}
