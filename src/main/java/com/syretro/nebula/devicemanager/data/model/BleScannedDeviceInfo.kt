/*
 * Carries one scanned BLE device's four string fields across a Parcel, so it can be passed between
 * Android components as a SybenexDevice.IScannedDeviceInfo.
 */
package com.syretro.nebula.devicemanager.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.syretro.nebula.device.SybenexDevice

@Keep
data class BleScannedDeviceInfo(
    override var did: String,
    override var pid: String,
    override var deviceName: String,
    override var extraString: String
) : SybenexDevice.IScannedDeviceInfo {
    /**
     * Reads the strings in the same order writeToParcel writes them; a null read becomes an empty
     * string rather than breaking the non-null properties.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This field order is the parcel format, so changing it without changing the Parcel
     * constructor swaps values between properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(did)
        parcel.writeString(pid)
        parcel.writeString(deviceName)
        parcel.writeString(extraString)
    }

    companion object CREATOR : Parcelable.Creator<BleScannedDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): BleScannedDeviceInfo {
            return BleScannedDeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<BleScannedDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }

}
