package com.obrevo.protocol.utils

import android.os.Parcel
import android.os.Parcelable
import com.obrevo.protocol.ble.EarBudsInfo
import common.DeviceInfoCreator

/**
 * What BleScanTool decodes from a device's broadcast: product sub type and brand (the
 * BleScanTool.PRODUCT_* codes, -1 when unknown), the model code (hex digits), the device's own
 * address when the broadcast carries one, whether it is a TWS earbud broadcast, and the earbud state.
 */
data class DeviceInfo(
    val productSubType: Byte,
    val productBrandName: Byte,
    val productNameCode: String?,
    val deviceMac: String?,
    val isTwsDevice: Boolean,
    val earBudsInfo: EarBudsInfo?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readByte(),
        parcel.readByte(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) EarBudsInfo(parcel) else null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte(productSubType)
        dest.writeByte(productBrandName)
        dest.writeString(productNameCode)
        dest.writeString(deviceMac)
        dest.writeInt(if (isTwsDevice) 1 else 0)
        if (earBudsInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            earBudsInfo.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeviceInfo> = DeviceInfoCreator()
    }
}
