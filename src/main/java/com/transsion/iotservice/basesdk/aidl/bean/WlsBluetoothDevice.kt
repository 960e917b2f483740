/*
 * Parcelable snapshot of a Bluetooth device's address, names, battery, bond state, classes and
 * connection flag, with generated parcel code.
 */
package com.transsion.iotservice.basesdk.aidl.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class WlsBluetoothDevice(
    val address: String,
    val name: String,
    val alias: String,
    val batteryLevel: Int,
    val bondState: Int,
    val type: Int,
    val majorDeviceClass: Int,
    val deviceClass: Int,
    val isConnected: Boolean,
): Parcelable
