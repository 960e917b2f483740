package com.transsion.irSdk.bean

/**
 * One device type offered when adding a remote: its type id, the string of its name and its icon.
 */
data class DeviceBean(
    val deviceType: Int,
    val deviceNameStr: Int,
    val imageRes: Int
)
