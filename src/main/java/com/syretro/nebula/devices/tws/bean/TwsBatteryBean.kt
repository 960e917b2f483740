/*
 * Parcelable holder for three optional battery levels whose text form is one labelled line showing
 * all three.
 */
package com.syretro.nebula.devices.tws.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TwsBatteryBean(
    var leftBattery: Int? = null,
    var rightBattery: Int? = null,
    var boxBattery: Int? = null
) : Parcelable {

    private fun getBattery(
        leftBattery: Int?,
        rightBattery: Int?,
        boxBattery: Int?
    ): String {
        // String templates print a missing level as the text null.
        return "左耳电量：$leftBattery, 右耳电量：$rightBattery, 盒子电量：$boxBattery"
    }

    override fun toString(): String {
        return getBattery(leftBattery, rightBattery, boxBattery)
    }
}
