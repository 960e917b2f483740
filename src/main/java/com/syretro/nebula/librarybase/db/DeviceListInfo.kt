/*
 * Room entity keyed by device name that is also Parcelable, so one device's type, connection and
 * Bluetooth filter settings can be stored in the database and passed between Android components.
 * The parcel constructor and writeToParcel must handle the twelve fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.syretro.nebula.librarybase.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated(message = "3.0 deprecated")
@Entity
data class DeviceListInfo(
    @PrimaryKey
    var deviceName: String,
    var deviceType: Int,
    var deviceSubType: Int,
    var deviceIotType: Int,
    var deviceConnectType: Int,
    var deviceConnectProcedure: Int,
    var deviceIcon: String,
    var deviceStatus: Int,
    var deviceChannel: Int,
    var bluetoothUUIDFilter: String,
    var bluetoothBRFilter: String,
    var connectGuidePage: String
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string from the
     * parcel becomes an empty string, so the non-null properties stay valid.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deviceName)
        parcel.writeInt(deviceType)
        parcel.writeInt(deviceSubType)
        parcel.writeInt(deviceIotType)
        parcel.writeInt(deviceConnectType)
        parcel.writeInt(deviceConnectProcedure)
        parcel.writeString(deviceIcon)
        parcel.writeInt(deviceStatus)
        parcel.writeInt(deviceChannel)
        parcel.writeString(bluetoothUUIDFilter)
        parcel.writeString(bluetoothBRFilter)
        parcel.writeString(connectGuidePage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android's Parcelable contract looks for a static CREATOR field.
     * newArray returns an all-null array for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<DeviceListInfo> {
        override fun createFromParcel(parcel: Parcel): DeviceListInfo {
            return DeviceListInfo(parcel)
        }

        override fun newArray(size: Int): Array<DeviceListInfo?> {
            return arrayOfNulls(size)
        }
    }

}
