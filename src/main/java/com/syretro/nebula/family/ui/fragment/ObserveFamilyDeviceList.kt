/*
 * Puts a device list into the view model, waits briefly, calls onCardShow on each paired device
 * the adapter shows, then remembers the list.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.utils.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.delay

/**
 * 观察设备列表变化的挂起函数
 */
private suspend fun FamilyMainFragment.observeFamilyDeviceList(list: CopyOnWriteArrayList<FamilyDeviceBean>) {
    // 确保Fragment已经被附加到Context
    if (!isAdded) {
        LogUtil.e("$TAG 第289行 FamilyMainFragment is not attached to a context")
        return
    }

    mFamilyViewModel.mDeviceList.value = list
    LogUtil.d("$TAG, observe getFamilyDeviceList equal: ${list != mLastDeviceList}")
    // 延迟200ms后再读取适配器的当前列表
    delay(200L)
    // With no adapter, the onCardShow step is skipped but the list is still recorded below.
    mFamilyDeviceAdapter?.let { adapter ->
        LogUtil.d("observe getFamilyDeviceList currentList :" + adapter.currentList.size)
        for (familyDeviceBean in adapter.currentList) {
            (familyDeviceBean as FamilyDeviceBean).pairedDevice?.let { pairedDevice ->
                pairedDevice.onCardShow()
            }
        }
    }
    // This is set last, so the next call's log compares its list against this one.
    mLastDeviceList = list
}
