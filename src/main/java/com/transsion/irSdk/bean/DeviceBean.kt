package com.transsion.irSdk.bean

import com.transsion.irSdk.global.ResProvide

/**
 * One device type offered when adding a remote: its type id, the string of its name and its icon.
 */
data class DeviceBean(
    val deviceType: Int,
    val deviceNameStr: Int,
    val imageRes: Int
) {
    companion object {
        /** The entry of type code 1 to 15: its name and its add-a-remote icon (-1 for an unknown type). */
        fun getByType(type: Int) = DeviceBean(type, ResProvide.getTitleId(type), ResProvide.mAddDeviceImageMap[type] ?: -1)
    }
}
