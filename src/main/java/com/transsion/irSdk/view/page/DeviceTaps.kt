/*
 * Turns gestures on a device card into actions. detectDeviceTaps handles the card body and
 * deviceOperateTap handles its quick button, both through detectTapGesturesWithCatch, and they
 * share state with the composable through MutableState values and the view model.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavController
import com.transsion.irSdk.bean.PersonDeviceBean
import com.transsion.irSdk.utils.ClickUtil
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.viewmodel.MainIntent
import com.transsion.irSdk.viewmodel.MainViewModel

/**
 * What a tap does depends on mInEdit: in edit mode it flips the check flag at index in
 * mViewModel.mCheckList, and otherwise it opens the remote page for device.
 */
suspend fun PointerInputScope.detectDeviceTaps(
    mViewModel: MainViewModel,
    index: Int,
    mInEdit: MutableState<Boolean>,
    colorBg: MutableState<Color>,
    navController: NavController,
    device: PersonDeviceBean
){
    detectTapGesturesWithCatch(
        onLongPress = SelectAllAction(mViewModel, index, mInEdit),
        onPress = { PressColorHandler(mInEdit, colorBg)(this, it) },
        onTap = {
            LogUtil.i("click#onTap")
            if (mInEdit.value) {
                val mCheckList = mViewModel.mCheckList
                // getOrNull turns an index past the end of the list into a no-op instead of an
                // exception.
                mCheckList.getOrNull(index)?.let {
                    mViewModel.mCheckList[index] = !it
                }
            } else {
                // When isFastClick reports a rapid repeat, both the navigation and the tracking
                // event are skipped.
                if (!ClickUtil.isFastClick("ir main to device")) {
                    // For deviceId 7 the route is "route_remote/7/false".
                    navController.navigate("route_remote/${device.deviceId}/false")
                    IRAthenaUtil.pointEnterRemote(
                        device.deviceType,
                        device.deviceId.toString(),
                        "homepage"
                    )
                }
            }
        }
    )
}

/**
 * The quick button of a card: dimmed while pressed, a tap sends the device's one-tap key through
 * MainIntent.Click.
 */
internal suspend fun PointerInputScope.deviceOperateTap(
    viewModel: MainViewModel,
    item: PersonDeviceBean,
    operateAlpha: MutableState<Float>
) {
    // tryAwaitRelease returns on release or on cancel, so alpha goes back to 0.99 either way.
    detectTapGesturesWithCatch(
        onPress = {
            operateAlpha.value = 0.5f
            tryAwaitRelease()
            operateAlpha.value = 0.99f
        },
        onTap = {
            viewModel.mChannel.trySend(MainIntent.Click(item.deviceId))
        }
    )
}
