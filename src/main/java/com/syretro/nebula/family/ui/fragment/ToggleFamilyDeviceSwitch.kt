/*
 * Toggles a device's matter switch when the fragment is attached: it reads the current state from
 * the first IMatterInfoSpi found, requests the opposite and then redraws the device list.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun toggleFamilyDeviceSwitch(
    fragment: FamilyMainFragment,
    item: FamilyDeviceBean,
) {
    if (!fragment.isAdded) {
        LogUtil.e("${fragment.TAG} 第400行 FamilyMainFragment is not attached to a context")
        return
    }

    val did = DidUtil.parseDid(item.did, item.pid)

    val matterInfoSpi =
        ServiceLoaderExt.loadFirstClass(
            IMatterInfoSpi::class.java
        )
    // Without a matter service the device counts as switched off
    val deviceState =
        matterInfoSpi?.getMatterDeviceSwitchState(did) ?: false
    LogUtil.d("${fragment.TAG} OnItemSwitchClickListener deviceState:$deviceState")
    // Without a service nothing is switched, but the list below is still redrawn.
    matterInfoSpi?.fastSwitchMatterDevice(did, !deviceState)
    // The adapter is touched on Main because the switch handler runs this on the IO dispatcher.
    withContext(Dispatchers.Main) {
        fragment.mFamilyDeviceAdapter?.notifyDataSetChanged()
    }

}
