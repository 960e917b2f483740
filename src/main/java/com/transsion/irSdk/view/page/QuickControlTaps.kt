/*
 * Makes the quick-control button send a click intent and a tracking event as soon as it is
 * pressed, and dims the button until the finger lifts.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.bean.PersonDeviceBean
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.viewmodel.MainIntent
import com.transsion.irSdk.viewmodel.MainViewModel
import kotlinx.coroutines.withContext

suspend fun PointerInputScope.detectQuickControlTaps(
    mViewModel: MainViewModel,
    device: PersonDeviceBean,
    alpha: MutableState<Float>,
){
    detectTapGesturesWithCatch(
        onPress = {
            withContext(GlobalValue.mDispatcher) {
                // The work runs on press rather than on tap, so a press that is later cancelled
                // still sends; send suspends until the channel accepts the intent.
                mViewModel.mChannel.send(MainIntent.Click(device.deviceId))
                IRAthenaUtil.pointQuickControl(
                    device.deviceType,
                    device.deviceId.toString(),
                    "homepage"
                )
                //按下半透明
                alpha.value = 0.2f
                // Alpha stays at 0.2 until release or cancel.
                tryAwaitRelease()
                //抬起不透明
                alpha.value = 0.99f
            }
        }
    )
}
