/*
 * Confirm path of the name dialog: builds an IRRemoteEntity from the entered name and the
 * serialized match data, saves it through the view model and opens the new remote. Serialization
 * happens synchronously in invoke; the rest runs in a launched coroutine. That coroutine indexes
 * the remote in AppSearch on Android 12 and later, sends SaveData, waits for its saved signal,
 * navigates and shows a toast on the main dispatcher, then reports analytics.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import android.os.Build

import androidx.navigation.NavController

import com.google.gson.Gson
import com.syretro.nebula.R
import com.transsion.irSdk.bean.IRRemoteEntity
import com.transsion.irSdk.bean.IrDeviceBean
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.utils.AppSearchManager
import com.transsion.irSdk.utils.IRAthenaUtil
import com.transsion.irSdk.utils.IRSdkUtil
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 存储遥控器页面信息
 */
class SaveRemoteContentAction(
    private val scope: CoroutineScope,
    private val viewModel: MatchViewModel,
    private val deviceType: Int,
    private val brandId: Int,
    private val irTypeName: Ref.ObjectRef<String>,
    private val brandName: String,
    private val navController: NavController,
    private val context: Context
) : (String) -> Unit {
    override fun invoke(content: String) {
        // The match data is serialized here, before the dialog's onCancel clears irData, so
        // clearing it later does not affect the saved entity.
        val remoteData = Gson().toJson(viewModel.mState.irData)
        scope.launch {
            // A null devicestate is stored as an empty string.
            val devicestate = viewModel.mState.devicestate ?: ""
            // The millisecond timestamp serves as the entity id, the AppSearch document id and the
            // route argument, so all three refer to the same remote.
            val id = System.currentTimeMillis()
            val irRemoteEntity =
                IRRemoteEntity(
                    id, deviceType, brandId, content, remoteData,
                    devicestate
                )
            // AppSearch platform APIs start at Android 12 (S); older devices skip indexing but
            // still save the remote.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AppSearchManager.updateAppSearch(
                    IrDeviceBean(
                        "ir_remote",
                        id.toString(),
                        content,
                        irTypeName.element,
                        deviceType.toLong()
                    )
                )
            }
            val save = MatchIntent.SaveData(irRemoteEntity)
            viewModel.mChannel.send(save)
            viewModel.mState.irData = null
            // The remote page loads the saved row and goes back when it finds none: it opens once the row is stored.
            save.saved.await()
            withContext(GlobalValue.mDispatcherMain) {
                navController.navigate("route_remote/$id/true")
                IRSdkUtil.mIRInterface?.showToast(R.string.ir_success, context)
            }
            // Success is reported with current, where the failure path on the page reports total.
            IRAthenaUtil.pointAddRemoteRes(
                deviceType,
                viewModel.mState.current,
                brandName,
                "success"
            )
            IRAthenaUtil.pointEnterRemote(
                deviceType,
                id.toString(),
                "learn"
            )
            // Assigns a fresh copy with irData null through mState's setter, after the in-place
            // clear made right after sending.
            viewModel.mState = viewModel.mState.copy(irData = null)
        }
    }
}
