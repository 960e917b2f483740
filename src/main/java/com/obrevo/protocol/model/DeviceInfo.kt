/*
 * Holds a device's dress, type and name and makes it Parcelable, so it can travel in Android
 * Intents or Bundles.
 */
package com.obrevo.protocol.model

import android.os.Parcel
import android.os.Parcelable

data class DeviceInfo(val dress:String,val type:Int,val name:String):Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; a null string becomes the text
     * "null" through toString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readInt(),
        parcel.readString().toString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dress)
        parcel.writeInt(type)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeviceInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceInfo {
            return DeviceInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
