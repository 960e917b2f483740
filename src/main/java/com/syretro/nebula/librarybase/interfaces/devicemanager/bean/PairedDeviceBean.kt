/*
 * Records a paired device by pid and Bluetooth address, with its last connect time and an optional
 * extra string. Equality and hash cover all four fields, so two records match only when every
 * field does.
 */
package com.syretro.nebula.librarybase.interfaces.devicemanager.bean

/**
 * 配对设备信息
 */
class PairedDeviceBean(
        // 设备唯一标识
        val pid: String,
        // 设备蓝牙地址
        val deviceAddress: String,
        // 上次连接时间
        val lastConnectTime: Long = 0,
        // 保存额外的其它信息
        val extraGsonStr: String? = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PairedDeviceBean

        if (pid != other.pid) return false
        if (deviceAddress != other.deviceAddress) return false
        // lastConnectTime takes part in equality, so the same device recorded after a newer
        // connection is a different value.
        if (lastConnectTime != other.lastConnectTime) return false
        if (extraGsonStr != other.extraGsonStr) return false

        return true
    }

    override fun hashCode(): Int {
        var result = pid.hashCode()
        result = 31 * result + deviceAddress.hashCode()
        result = 31 * result + lastConnectTime.hashCode()
        // A null extraGsonStr hashes as 0, consistent with equals treating two nulls as equal.
        result = 31 * result + (extraGsonStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PairedDeviceBean(pid='$pid', deviceAddress='$deviceAddress', lastConnectTime=$lastConnectTime, extraGsonStr=$extraGsonStr)"
    }
}
