/*
 * Holds four strings that describe a scanned device and carries them through an Android Parcel.
 * The Parcel constructor reads them in the order that writeToParcel writes them: name, did, pid,
 * extra string. CREATOR rebuilds instances from a Parcel and makes arrays of them.
 */
package com.syretro.nebula.device.base

import android.os.Parcel
import android.os.Parcelable

import com.syretro.nebula.device.SybenexDevice

class AdapterScanDeviceInfo : SybenexDevice.IScannedDeviceInfo {
    override var deviceName: String = ""
    override var did: String = ""
    override var pid: String = ""
    override var extraString: String = ""

    /**
     * The read order must match writeToParcel, or fields come back swapped; a null read becomes an
     * empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    constructor(deviceName: String, did: String, pid: String, extraString: String) {
        this.deviceName = deviceName
        this.did = did
        this.pid = pid
        this.extraString = extraString
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeString(did)
        parcel.writeString(pid)
        parcel.writeString(extraString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AdapterScanDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): AdapterScanDeviceInfo {
            return AdapterScanDeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<AdapterScanDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
