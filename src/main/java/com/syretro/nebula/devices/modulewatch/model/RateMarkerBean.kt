/*
 * Holds one marker point's rate and time text plus whether its title is shown.
 */
package com.syretro.nebula.devices.modulewatch.model

/**
 *
 * 标记点的实体类
 *
 */


data class RateMarkerBean(val rate: String, val time:String, val showTitle:Boolean) {

    /**
     * Hashes the same three fields the generated equals compares, folding each in with a
     * multiplier of 31, so equal beans hash equally.
     */
    override fun hashCode(): Int {
        var result = showTitle.hashCode()
        result = result * 31 + rate.hashCode()
        return result * 31 + time.hashCode()
    }

    override fun toString(): String {
        return "RateMarkerBean(showTitle=$showTitle, rate='$rate', time='$time')"
    }
}
