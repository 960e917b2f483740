/*
 * Holds one alarm's fields and passes them through an Android Parcel. Equality and hashing use
 * only whichClock, so two beans with the same clock number count as the same alarm.
 */
package com.syretro.nebula.librarybase.db

import android.os.Parcel
import android.os.Parcelable

data class AlarmBean(
    var whichClock: Int,
    var weekPeroid: Byte,
    var hour: Int,
    var minute: Int,
    var isOpen: Boolean
) : Parcelable {
    /**
     * Reads fields in the same order that writeToParcel writes them. isOpen comes back true for
     * any nonzero byte.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    /**
     * Beans match when whichClock is equal, whatever their hour, minute, weekPeroid or isOpen. A
     * set or distinct() therefore keeps one bean per whichClock.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return super.equals(other)
        }else{
            if (other !is AlarmBean){
                return false
            }else{
                if (other.whichClock == whichClock){
                    return true
                }
                return false
            }
        }
    }

    override fun hashCode(): Int {
        // Returning whichClock keeps hashCode consistent with equals, which compares only that
        // field.
        return whichClock
    }

    /**
     * The field order here must match the Parcel constructor, or reads will shift onto the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(whichClock)
        parcel.writeByte(weekPeroid)
        parcel.writeInt(hour)
        parcel.writeInt(minute)
        parcel.writeByte(if (isOpen) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field that Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<AlarmBean> {
        override fun createFromParcel(parcel: Parcel): AlarmBean {
            return AlarmBean(parcel)
        }

        override fun newArray(size: Int): Array<AlarmBean?> {
            return arrayOfNulls(size)
        }
    }
}
