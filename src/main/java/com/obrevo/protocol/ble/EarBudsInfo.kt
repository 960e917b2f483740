package com.obrevo.protocol.ble

import android.os.Parcel
import android.os.Parcelable

/**
 * The earbud (or stylus/keyboard) state decoded from a broadcast by BleScanTool. Batteries are
 * percentages, -1 when the broadcast has none; color is -1 when absent.
 */
data class EarBudsInfo(
    val isBroadcasting: Boolean,
    val isInPairingMode: Boolean,
    val isConnectedWithDevice: Boolean,
    val isNotAllowFirstPopup: Boolean,
    val isBoxOpened: Boolean,
    val isLeftEarbudInBox: Boolean,
    val isLeftEarbudInEar: Boolean,
    val isRightEarbudInBox: Boolean,
    val isRightEarbudInEar: Boolean,
    val leftBattery: Int,
    val rightBattery: Int,
    val boxBattery: Int,
    val color: Int,
    val isSupportBLEAudio: Boolean,
    val otherEarbudBTMac: String?,
    val firmwareVersion: String?,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(), parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (flag in booleanArrayOf(
            isBroadcasting, isInPairingMode, isConnectedWithDevice, isNotAllowFirstPopup,
            isBoxOpened, isLeftEarbudInBox, isLeftEarbudInEar, isRightEarbudInBox, isRightEarbudInEar
        )) {
            dest.writeInt(if (flag) 1 else 0)
        }
        dest.writeInt(leftBattery)
        dest.writeInt(rightBattery)
        dest.writeInt(boxBattery)
        dest.writeInt(color)
        dest.writeInt(if (isSupportBLEAudio) 1 else 0)
        dest.writeString(otherEarbudBTMac)
        dest.writeString(firmwareVersion)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EarBudsInfo> {
        override fun createFromParcel(parcel: Parcel): EarBudsInfo = EarBudsInfo(parcel)

        override fun newArray(size: Int): Array<EarBudsInfo?> = arrayOfNulls(size)
    }
}
