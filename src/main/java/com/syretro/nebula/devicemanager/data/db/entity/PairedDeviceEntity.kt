/*
 * Room table of paired Bluetooth devices, with at most one row per deviceAddress because that is
 * the primary key. lastConnectedTime, bleFirmwareVersion and extraGsonStr are var, so an existing
 * row can be changed in place.
 */
package com.syretro.nebula.devicemanager.data.db.entity

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 已配对设备表
 */
@Keep
@Entity
data class PairedDeviceEntity(
    /**
     * 蓝牙地址
     */
    @PrimaryKey
    val deviceAddress: String,
    /**
     * 产品id
     */
    val pid: String,

    /**
     * 最后一次连接成功的时间
     */
    var lastConnectedTime: Long,

    /**
     * 用户 userId
     */
    val userId: Long,

    var bleFirmwareVersion: String? = null,

    var extraGsonStr: String? = null

) {
    /**
     * Prints every column, including the nullable firmware version and extra string, for logging.
     */
    override fun toString(): String {
        return "PairedDeviceEntity(deviceAddress='$deviceAddress', pid='$pid', lastConnectedTime=$lastConnectedTime, userId=$userId,bleFirmwareVersion : $bleFirmwareVersion , extraGsonStr: $extraGsonStr)"
    }
}
