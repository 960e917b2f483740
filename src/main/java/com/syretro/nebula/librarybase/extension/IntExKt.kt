/*
 * Turns raw integer device codes into display labels and connection states. The three is-state
 * checks compare a nullable code with a ConnectState ordinal, so null never counts as any state.
 * connectStateEnum instead uses its own fixed table of literal codes.
 */
@file:JvmName("IntExKt")

package com.syretro.nebula.librarybase.extension

import android.content.Context

import androidx.annotation.Keep

import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice

@Keep
fun Int.getDeviceTypeString(context: Context): String {
    // Values above 100 carry the sub type offset by 100
    if (this > 100) {
        // Only 102 (offset sub type 2) gives the earphone label, and 105 gives "". 100 itself
        // skips this branch and falls to the table below, which returns "" for it.
        return if (this - 100 == 2) context.getString(R.string.module_common_device_earphone) else ""
    }
    return when (this) {
        0 -> context.getString(R.string.module_device_manger_type_wear)
        1 -> context.getString(R.string.module_device_manger_type_tv)
        3 -> context.getString(R.string.module_common_illuminating)
        4 -> context.getString(R.string.module_common_plug)
        5 -> context.getString(R.string.module_commons_gateway)
        else -> ""
    }
}

@Keep
fun Int?.isDisconnected(): Boolean = this != null && this == SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED.ordinal

@Keep
fun Int?.isConnecting(): Boolean = this != null && this == SybenexDevice.ConnectState.CONNECT_STATE_CONNECTING.ordinal

@Keep
fun Int?.isConnected(): Boolean = this != null && this == SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED.ordinal

@Keep
fun Int.connectStateEnum(): Enum<SybenexDevice.ConnectState>? = when (this) {
    // Codes outside 0 to 2 map to null.
    0 -> SybenexDevice.ConnectState.CONNECT_STATE_CONNECTING
    1 -> SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED
    2 -> SybenexDevice.ConnectState.CONNECT_STATE_DISCONNECTED
    else -> null
}
