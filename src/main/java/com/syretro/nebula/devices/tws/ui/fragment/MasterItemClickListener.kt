/*
 * Handles the two buttons of the delete prompt for one entry in the device list. Either button
 * cancels the dialog and clears the fragment's mDialog reference. Either button then sends one
 * "wl_earphone_delete_device_result" event to both analytics utilities, carrying pid, did, a
 * result and whether the entry was connected. A classId of 0 reports "try_delete_but_cancel". Any
 * other value asks TwsDeviceManager to unpair bean.address from the current earbuds and reports
 * whether that worked. Removing this phone's own entry also routes back to the main screen.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.transition.`Transition$1`
import com.syretro.nebula.devices.tws.bean.TwsMasterBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil

/**
 * 主设备删除弹出框的按钮点击监听器
 */
class MasterItemClickListener(
    private val fragment: TwsAudioManagerFragment,
    private val bean: TwsMasterBean,
    private val classId: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Only 0 counts as cancel; every other classId, including negative ones, runs the delete
        // branch.
        when (classId) {
            //删除弹出框的取消按钮
            0 -> {
                dialog?.cancel()
                // Clearing mDialog stops the fragment from cancelling this already closed dialog
                // later, when its view is destroyed or the connection changes.
                fragment.mDialog = null

                val tempPid = fragment.mTwsViewModel.mCurrentDevicePid
                val tempDid = fragment.mTwsViewModel.getDid()
                val isConnected = bean.isConnected
                //点击了弹出框的取消按钮，需要埋点上报
                val bundle = Bundle().apply {
                    putString("pid", tempPid)
                    putString("did", tempDid)
                    putString("result", "try_delete_but_cancel")
                    putString(
                        "is_connected_device",
                        if (isConnected) "true" else "false"
                    )
                }
                AthenaUtil.sendAthenaData(bundle, "wl_earphone_delete_device_result")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_delete_device_result")
            }

            //删除弹出框的删除按钮
            else -> {
                dialog?.cancel()
                fragment.mDialog = null

                //移除已配对的设备
                val isDeleteSuccess = fragment.mTwsAudioManagerViewModel?.run {
                    // The unpair call sits inside run on the nullable view model. When
                    // mTwsAudioManagerViewModel is null, nothing is unpaired and isDeleteSuccess
                    // stays null, which the event below reports as "delete_fail".
                    TwsDeviceManager.cancelPairedDevice(
                        fragment.mTwsViewModel.mCurrentDeviceAddress,
                        bean.address
                    )
                }
                val tempPid = fragment.mTwsViewModel.mCurrentDevicePid
                val tempDid = fragment.mTwsViewModel.getDid()
                val isConnected = bean.isConnected
                //点击了弹出框的删除按钮，需要埋点上报
                val bundle = Bundle().apply {
                    putString("pid", tempPid)
                    putString("did", tempDid)
                    putString(
                        "result", if (isDeleteSuccess == true)
                            "delete_success" else "delete_fail"
                    )
                    putString(
                        "is_connected_device",
                        if (isConnected) "true" else "false"
                    )
                }
                AthenaUtil.sendAthenaData(bundle, "wl_earphone_delete_device_result")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_delete_device_result")

                // This runs whether or not unpairing succeeded. FLAG_ACTIVITY_CLEAR_TOP closes
                // activities above an existing main activity instead of stacking a new one, and
                // CURRENT_INDEX 0 is passed along.
                if (bean.isMyself) {
                    //删除当前连接耳机，退回到主界面
                    `Transition$1`.getInstance().build("/app/MainActivity")
                        .withInt("CURRENT_INDEX", 0)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation()
                }
            }
        }
    }
}
