/*
 * Builds the lazy grid of the user's devices, with one shadowed card per PersonDeviceBean showing
 * its icon and name and a badge in the top-end corner. mInEdit picks the badge: in edit mode a
 * select image reflects viewModel.mCheckList at the card's index, and otherwise the device's
 * optional operate icon is shown and handles its own taps through deviceOperateTap. Card gestures
 * go to detectDeviceTaps, which gets the shared edit flag and the card's remembered background
 * colour so it can change both. mCheckList is read by position, so its order has to match
 * deviceList.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.bean.PersonDeviceBean
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MainViewModel

// 网格内容构建器，添加设备网格内容
internal fun deviceGridContent(
    deviceList: List<PersonDeviceBean>,
    viewModel: MainViewModel,
    mInEdit: MutableState<Boolean>,
    navController: NavController
): LazyGridScope.() -> Unit = {
    itemsIndexed(deviceList) { index, item ->
        val deviceBgColor = remember { mutableStateOf(Color.White) }
        // Only the last item gets the extra 60dp of bottom padding; for example, with 5 devices
        // only index 4 does. The shadow is not clipped, and the background reads deviceBgColor,
        // which detectDeviceTaps can change through colorBg.
        Box(
            modifier = Modifier
                .padding(bottom = if (index == deviceList.size - 1) 60.dp else 0.dp)
                .fillMaxWidth()
                .padding(horizontal = 6.dp, vertical = 8.dp)
                .shadow(
                    elevation = 13.dp,
                    shape = RoundedCornerShape(10.dp),
                    clip = false,
                    ambientColor = BaseColor.mainAmbientColor,
                    spotColor = BaseColor.mainSpotColor
                )
                .background(deviceBgColor.value, RoundedCornerShape(10.dp))
                .semantics { DeviceDescriptionSemantics(item)(this) }
                .pointerInput(item) {
                    // The detector is keyed on item, so it restarts when a different bean fills
                    // this slot. It gets the same remembered colour state the background draws
                    // with.
                    detectDeviceTaps(
                        mViewModel = viewModel,
                        index = index,
                        mInEdit = mInEdit,
                        colorBg = deviceBgColor,
                        navController = navController,
                        device = item
                    )
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Name and icon are stacked from the top-left, inside padding that keeps them clear of
            // the corner badge.
            Column(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The image is decorative; the card's semantics block supplies the accessible
                // description.
                Image(
                    painter = painterResource(item.imageRes),
                    contentDescription = null,
                )
                // The name stays on one line and is cut with an ellipsis when it is wider than the
                // card.
                Text(
                    text = item.deviceName,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 5.dp),
                    color = BaseColor.blackText,
                    fontSize = 14.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
            }
            val align = Alignment.TopEnd
            if (mInEdit.value) {
                // getOrNull falls back to unchecked when mCheckList is shorter than the list; for
                // example, index 3 in a 3-entry list shows the unselected image.
                val checked = viewModel.mCheckList.getOrNull(index) ?: false
                val imageRes = if (checked) R.drawable.ir_ic_select else R.drawable.ir_ic_no_select
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .align(align)
                        .padding(10.dp),
                )
            } else {
                // Outside edit mode, cards whose operateRes is null show no badge at all.
                item.operateRes?.let { operateRes ->
                    val operateAlpha = remember { mutableStateOf(0.99f) }
                    // The alpha comes from state remembered per item, starting at 0.99f, which
                    // deviceOperateTap can change while the icon is pressed.
                    Image(
                        painter = painterResource(operateRes),
                        contentDescription = null,
                        modifier = Modifier
                            .align(align)
                            .padding(10.dp)
                            .alpha(operateAlpha.value)
                            .pointerInput(item) {
                                // This detector is separate from the card's and is also keyed on
                                // item, so it only runs on the operate icon itself.
                                deviceOperateTap(
                                    viewModel = viewModel,
                                    item = item,
                                    operateAlpha = operateAlpha
                                )
                            },
                    )
                }
            }
        }
    }
}
