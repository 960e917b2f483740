/*
 * Carries a scanned device's name, did, pid and extra string as a Parcelable
 * SybenexDevice.IScannedDeviceInfo, so it can be passed between Android components.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager.bean

import android.os.Parcel
import android.os.Parcelable

import com.syretro.nebula.device.SybenexDevice

class ScanDeviceInfo(
    override var deviceName: String,
    override var did: String,
    override var pid: String,
    override var extraString: String
) : SybenexDevice.IScannedDeviceInfo {
    /**
     * Reads in the same order writeToParcel writes; any null read becomes an empty string, so
     * unparcelled fields are never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(did)
        parcel.writeString(pid)
        parcel.writeString(extraString)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR for Android's Parcelable unmarshalling to find it.
     */
    companion object CREATOR : Parcelable.Creator<ScanDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): ScanDeviceInfo {
            return ScanDeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScanDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }


}
