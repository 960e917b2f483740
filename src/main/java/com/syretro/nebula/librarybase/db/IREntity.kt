/*
 * Room table row for one infrared device keyed by deviceId, holding its type, brand, name,
 * infrared data and state.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class IREntity(
    @PrimaryKey
    val deviceId: Long,
    val deviceType:Int,
    val brandId:Int,
    val deviceName: String,
    val irData: String,
    val deviceState: String
)
