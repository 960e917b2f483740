/*
 * Describes one room of a family, stored as a Room table row keyed by family id plus room name and
 * parcelable so it can be passed between Android components; edit and selected flags are screen
 * state only and are never stored.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@Entity(primaryKeys = ["familyId", "roomName"])
data class RoomBean(
    // 家庭id
    var familyId: Long,
    // 房间名称
    var roomName: String,
    // 编辑状态
    @Ignore
    var editState: Boolean = false,
    // 选中状态
    @Ignore
    var selected: Boolean = false,
    // 房间下设备数量
    var roomDeviceCount: Int = 0,
    // 插入时间
    var insertTime: Long
) : Parcelable {
    /**
     * Fills every field with zero, empty or false, giving Room a constructor that takes no ignored
     * fields.
     */
    constructor() : this(0L, "", false, false, 0, 0L)

    override fun toString(): String {
        return "RoomBean(familyId=$familyId, roomName='$roomName', editState=$editState, selected=$selected, roomDeviceCount=$roomDeviceCount, insertTime=$insertTime)"
    }
}
