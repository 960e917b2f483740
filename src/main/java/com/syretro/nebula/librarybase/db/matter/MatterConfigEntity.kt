/*
 * Room table row that maps a vendorId and productId pair to a deviceTypeId and pid, keyed by a
 * separate id string.
 */
package com.syretro.nebula.librarybase.db.matter

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class MatterConfigEntity(
    @PrimaryKey
    var id: String,
    val vendorId: String,
    val productId: String,
    val deviceTypeId: String,
    val pid: String
) {
    /**
     * Leaves id out of the text.
     */
    override fun toString(): String {
        return "MatterConfigEntity(vendorId='$vendorId', productId='$productId', pid='$pid' , deviceTypeId: $deviceTypeId)"
    }
}
