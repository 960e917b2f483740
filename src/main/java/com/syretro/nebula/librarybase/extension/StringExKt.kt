/*
 * Reads fields from a hex device identifier and maps product ids to broadcast names and back.
 * isValid accepts "0x" plus 18 characters. Two-digit hex fields sit at fixed offsets: type at
 * 2..3, sub type at 4..5, channel at 12..13 and version at 14..15. Most parsers return -1 or "" on
 * short or non-hex input.
 */
@file:JvmName("StringExKt")

package com.syretro.nebula.librarybase.extension

import android.content.Context

import androidx.annotation.Keep

import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.librarybase.constant.PidConsts

import java.util.Locale

/**
 * This is the inverse of getPidByBluetoothBroadcastName over the same eight product ids. Any other
 * id yields "".
 */
@Keep
fun String.getBluetoothBroadcastName(): String {
    return when (this) {
        PidConsts.IFB_13 -> {
            "IFB-13"
        }
        PidConsts.OFB_12 -> {
            "OFB-12"
        }
        PidConsts.OFB_21 -> {
            "OFB-21"
        }
        PidConsts.IFB_31 -> {
            "IFB-31"
        }
        PidConsts.OSW_10 -> {
            "oraimo Tempo W"
        }
        PidConsts.OSW_11 -> {
            "oraimo Tempo S"
        }
        PidConsts.OSW_20 -> {
            "oraimo Tempo W2"
        }
        PidConsts.OSW_16 -> {
            "oraimo Watch"
        }
        else -> ""
    }
}

/**
 * 获取对应的pid
 * 通过广播类型
 *
 */
@Keep
fun String.getPidByBluetoothBroadcastName(): String {
    return when (this) {
        "oraimo Tempo S" -> {
            PidConsts.OSW_11
        }
        "oraimo Watch" -> {
            PidConsts.OSW_16
        }
        "oraimo Tempo W" -> {
            PidConsts.OSW_10
        }
        "oraimo Tempo W2" -> {
            PidConsts.OSW_20
        }
        "OFB-21" -> {
            PidConsts.OFB_21
        }
        "OFB-12" -> {
            PidConsts.OFB_12
        }
        "IFB-13" -> {
            PidConsts.IFB_13
        }
        "IFB-31" -> {
            PidConsts.IFB_31
        }
        else -> ""
    }
}

@Keep
fun String.isLocalImageUrl(localIcon: String): Boolean {
    if (this.isEmpty()) return false
    if (!this.isNetUrl() || localIcon.isEmpty()) return false
    return this.substring(this.lastIndexOf("/"))
        .lowercase(Locale.getDefault())
        .contains(localIcon.lowercase(Locale.getDefault()))
}

@Keep
fun String.isNetUrl(): Boolean = this.isNotEmpty() && this.startsWith("http")

@Keep
fun String.getDeviceSubType(): Int {
    return try {
        // Two hex digits give 0 to 255. For example, "0x01A3…" reads "A3" as 163. A short string
        // or non-hex pair gives -1.
        substring(4..5).toInt(16).and(0xFF)
    } catch (e: java.lang.Exception) {
        -1
    }
}

@Keep
fun String.getDeviceTypeString(context: Context): String {
    return when (getDeviceType()) {
        0 -> context.getString(R.string.module_device_manger_type_wear)
        1 -> context.getString(R.string.module_device_manger_type_tv)
        3 -> context.getString(R.string.module_common_illuminating)
        4 -> context.getString(R.string.module_common_plug)
        5 -> context.getString(R.string.module_commons_gateway)
        else -> ""
    }
}

@Keep
fun String.getDeviceNameCodeString(): String {
    return try {
        // Takes the last four characters. A shorter string makes the range invalid, so the result
        // is "".
        substring(length - 4 until length)
    } catch (e: java.lang.Exception) {
        ""
    }
}
@Keep
fun String.getDeviceNameCode(): Int {
    return try {
        // Reads the last four characters as decimal, so "…0012" gives 12 and any hex letter gives
        // -1.
        substring(length - 4 until length).toInt()
    } catch (e: java.lang.Exception) {
        -1
    }
}
@Keep
fun String.getDeviceType(): Int {
    return try {
        substring(2..3).toInt(16).and(0xFF)
    } catch (e: java.lang.Exception) {
        -1
    }
}

@Keep
fun String.isValid(): Boolean = this.startsWith("0x") && this.length == 20

@Keep
fun String.isNeedScanPairedDevice(): Boolean {
    // Each getWirelessChannel call parses the identifier again.
    return (getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_STA
            || getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BT_BLE_WIFI) && getDeviceSubType() != IDeviceManger.DEVICE_SUB_TYPE_ROUTER
}

@Keep
fun String.getWirelessChannel(): Int = try {
    substring(12..13).toInt(16).and(0xFF)
} catch (e: java.lang.Exception) {
    -1
}

@Keep
fun String.isNeedLocationPermissionGoDetail(): Boolean = getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_MIFI

@Keep
fun String.getProtocolVersion(): Int {
    // Splits the byte into nibbles joined as decimal digits: 0x23 gives 23, and 0x1A gives
    // "1"+"10", which is 110. There is no fallback, so short or non-hex input throws.
    return substring(14..15).toInt(16).let {
        (it.and(0xF0).shr(4).toString() + "" + it.and(0xF)).toInt()
    }
}

@Keep
fun String.isSynixTV(): Boolean {
    return this == PidConsts.SYINIX_32A1S || this == PidConsts.SYINIX_43A1S || this == PidConsts.SYINIX_65F1S
}
