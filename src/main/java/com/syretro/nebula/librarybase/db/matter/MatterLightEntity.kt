package com.syretro.nebula.librarybase.db.matter

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per deviceId; each insert overwrites that device's previous light state.
 */
@Entity
data class MatterLightEntity(
    @PrimaryKey val deviceId: Long,
    val onOff: Boolean,
    val brightnessRate: Float,  //亮度
    val scene: Int,
    val mode: Int,
    val colorXRate: Float,      //混光 x 值
    val colorYRate: Float,      //混光 y 值
    val tempRate: Float,        //色温值 0-1
)
