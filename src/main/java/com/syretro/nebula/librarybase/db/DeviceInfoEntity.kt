package com.syretro.nebula.librarybase.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The device table of schema versions before 5. MIGRATION_4_5 copies its rows into DeviceEntity;
 * the table is still declared so that the schema keeps it.
 */
@Deprecated("3.0 deprecated")
@Entity
data class DeviceInfoEntity(
    var deviceIcon: String,
    var deviceName: String,
    var userDefineName: String,
    @PrimaryKey
    var macAddress: String,
    var deviceType: Int,
    var deviceSubType: Int,
    var deviceIotType: Int,
    var deviceConnectType: Int,
    var deviceConnectProcedure: Int,
    var deviceScene: Int,
    var locationRoom: Int,
    var deviceStatus: Int,
    var deviceChannel: Int,
    var bluetoothUUIDFilter: String,
    var bluetoothBRFilter: String,
    var connectGuidePage: String,
    var addTime: Long,
    var dest: String
)
