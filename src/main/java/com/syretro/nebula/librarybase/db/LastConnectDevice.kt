/*
 * Room row holding a MAC address and timestamp, with one row per type because type is the primary
 * key.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated(message = "3.0 deprecated")
@Entity
data class LastConnectDevice(
    @PrimaryKey
    var type: Int,//主键
    var mac: String,
    var timestamp: Long
)
