/*
 * Handles a tap on a noise-cancelling depth option by updating the list selection and the shared
 * position holders, then sending the depth over SPP to the current device. Only a successful send
 * stores the depth in the cached device info. Analytics go to Athena and Firebase whatever the
 * result, and the dialog is closed last.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.os.Bundle
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.ui.adapter.TextCheckAdapter
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import kotlin.jvm.internal.Ref

class NoiseDepthSelectListener(
    private val adapter: TextCheckAdapter,
    private val selectItemPosition: Ref.IntRef,
    private val fragment: TwsSupportSppMainPageFragment
) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        adapter.setSelectedPst(position)
        // The IntRef is shared with the code that built the list, so that code sees the new
        // position after this call.
        selectItemPosition.element = position
        fragment.mEnhanceLastSelectPosition = position
        val address = fragment.mTwsViewModel.mCurrentDeviceAddress
        val selectItemPositionTemp = selectItemPosition.element
        // result is null when no SPP client is registered for the address, and false when the
        // device call reports failure; in both cases the cached info stays unchanged.
        val result = TwsDeviceManager.mTwsDeviceSppClientMap[address]?.setDenoisingDepth(selectItemPositionTemp)

        if (result == true) {
            val itemInfo = TwsDeviceManager.mTwsDeviceInfoMap[address]
            itemInfo?.denoisingDepth = selectItemPositionTemp
            // The edited info object is pushed back through the manager so the stored bean
            // reflects the new depth.
            TwsDeviceManager.updateTwsInfoBean(address, itemInfo)
        }

        LogUtil.i("${TwsDeviceManager.TAG} 设置降噪深度检测：$selectItemPositionTemp" +
                    " , 设置结果result：$result")

        val bundle = Bundle()
        bundle.putString("pid", fragment.mTwsViewModel.mARouterDeviceInfo?.pid)
        bundle.putString(
            "did", DidUtil.creatDid(
                fragment.mTwsViewModel.mARouterDeviceInfo?.pid ?: "",
                fragment.mTwsViewModel.mARouterDeviceInfo?.mac ?: ""
            )
        )
        bundle.putString("stop_way", "user_click_stop")
        // Positions map 0 to low and 1 to middle; any other value, for example 2, is reported as
        // high.
        bundle.putString(
            "set_mode", when (position) {
                0 -> "low"
                1 -> "middle"
                else -> "high"
            }
        )
        AthenaUtil.sendAthenaData(bundle, "wl_earphone_noise_cancel_strength_set")
        FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_noise_cancel_strength_set")
        // The dialog is dismissed even when the depth was not applied.
        fragment.mNoiseDialog?.dismiss()
    }
}
