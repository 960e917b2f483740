/*
 * Holds three popup and status flags and makes them Parcelable. writeToParcel stores each flag as
 * one byte, 1 or 0, in declaration order, and the Parcel constructor reads them back in the same
 * order, treating any nonzero byte as true. Android uses the CREATOR companion to rebuild single
 * instances and arrays.
 */
package com.obrevo.protocol.model

import android.os.Parcel
import android.os.Parcelable

data class TransInfo(
    var transferredToOtherPhonePopup: Boolean,
    var transferredToThisPhonePopup: Boolean,
    var manualChangeStatus: Boolean
) :
    Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (transferredToOtherPhonePopup) 1 else 0)
        parcel.writeByte(if (transferredToThisPhonePopup) 1 else 0)
        parcel.writeByte(if (manualChangeStatus) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransInfo> {
        override fun createFromParcel(parcel: Parcel): TransInfo {
            return TransInfo(parcel)
        }

        override fun newArray(size: Int): Array<TransInfo?> {
            return arrayOfNulls(size)
        }
    }
}
