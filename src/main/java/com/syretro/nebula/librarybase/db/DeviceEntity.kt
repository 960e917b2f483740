/*
 * Defines the Room row for one device, keyed by MAC address and made Parcelable so it can be
 * passed between Android components. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The helper methods choose between the local and server-side type
 * fields: local values win when deviceTypeRemote is negative or isLocalSupport is 0, otherwise the
 * remote ones are used.
 */
package com.syretro.nebula.librarybase.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 设备表实体类
 * Parcelable 序列化实现
 */
@Entity
data class DeviceEntity(
    var displayName: String, //设备显示名
    var deviceName: String, //设备名
    var deviceIcon: String, //设备图标
    var deviceConnectType: Int, //设备连接类型

    var deviceSubType: Int, //本地子类型号

    var deviceType: Int, //本地设备类型
    var deviceTypeNameLocal: String, //本地设备类型名称
    var wirelessType: Int, //无线协议
    var controlPagePath: String, //设备卡片路由
    var pid: String, //设备的pid

    var deviceIconRemote: String, //服务端图标
    var deviceTypeRemote: Int, //服务端设备码 小于0表示本地数据
    var deviceTypeNameRemote: String, //服务端设备名称
    var isLocalSupport: Int, //0 本地能控制 非0 不支持本地控制

    var addTime: Long, //添加时间
    var leastConnectTime: Long, //最近一次联网时间
    var deviceStatus: Int, //设备在线状态

    @PrimaryKey var mac: String
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes, so a field added in one place must be added at
     * the same position in the other; a null string read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    /**
     * The order here fixes the layout the parcel constructor expects.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayName)
        parcel.writeString(deviceName)
        parcel.writeString(deviceIcon)
        parcel.writeInt(deviceConnectType)
        parcel.writeInt(deviceSubType)
        parcel.writeInt(deviceType)
        parcel.writeString(deviceTypeNameLocal)
        parcel.writeInt(wirelessType)
        parcel.writeString(controlPagePath)
        parcel.writeString(pid)
        parcel.writeString(deviceIconRemote)
        parcel.writeInt(deviceTypeRemote)
        parcel.writeString(deviceTypeNameRemote)
        parcel.writeInt(isLocalSupport)
        parcel.writeLong(addTime)
        parcel.writeLong(leastConnectTime)
        parcel.writeInt(deviceStatus)
        parcel.writeString(mac)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<DeviceEntity> {
        override fun createFromParcel(parcel: Parcel): DeviceEntity {
            return DeviceEntity(parcel)
        }

        override fun newArray(size: Int): Array<DeviceEntity?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * 是否是本地数据
     */
    fun isLocalData(): Boolean {
        // Only a negative value counts as local, so 0 is treated as a server value.
        return deviceTypeRemote < 0
    }

    /**
     * 是否支持本地
     */
    fun localSupport(): Boolean {
        // Any nonzero value, such as 1 or -1, means local control is not supported.
        return isLocalSupport == 0
    }

    fun getDeviceTypeName(): String {
        // For example, deviceTypeRemote 5 with isLocalSupport 1 returns deviceTypeNameRemote,
        // while deviceTypeRemote -1 returns deviceTypeNameLocal whatever isLocalSupport holds.
        return if (isLocalData() || localSupport()) {
            deviceTypeNameLocal
        } else {
            deviceTypeNameRemote
        }
    }

    fun getDeviceTypeIntValue(): Int {
        // Uses the same rule as getDeviceTypeName, so the name and the code always come from the
        // same source.
        return if (isLocalData() || localSupport()) {
            deviceType
        } else {
            deviceTypeRemote
        }
    }
}
