/*
 * Groups device entries under one navigation category and overrides equality, so two categories
 * match by name and navigationId alone, ignoring the list, sort and choosed.
 */
package com.syretro.nebula.devicemanager.data.model

import androidx.annotation.Keep

@Keep
data class DeviceTypeBeanOnline (
     val navigationId :Int = 0,
     val name : String= "",
     val applianceTypeList : ArrayList<DeviceItemBeanOnline> = arrayListOf(),
     var sort : Int= 0,
     var choosed : Boolean = false//大图类别是否已选择
    ){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DeviceTypeBeanOnline

        if (name != other.name) return false
        if (navigationId != other.navigationId) return false
        return true
    }

    /**
     * Hashes only navigationId, which stays consistent with equals because equal objects share it;
     * entries with the same id but different names just share a hash bucket.
     */
    override fun hashCode(): Int {
        return navigationId
    }

    override fun toString(): String {
        return "DeviceTypeBeanOnline(navigationId=$navigationId, name=$name, applianceTypeList=$applianceTypeList, sort=$sort, choosed=$choosed)"
    }

}
