package com.syretro.nebula.family.db.dao

import androidx.lifecycle.LiveData
import com.syretro.nebula.family.bean.RoomBean

/**
 * Room access to the RoomBean table of the family database.
 */
interface RoomDao {

    /** Inserts or replaces the room. */
    fun insertRoom(roomBean: RoomBean)

    fun updateRoom(roomBean: RoomBean)

    fun deleteRoom(roomBean: RoomBean)

    /** The room [roomName] of the family [familyId], or null. */
    fun querySingleRoom(familyId: Long, roomName: String?): RoomBean?

    /** The rooms of the family [familyId], updated as the table changes. */
    fun queryAllByLiveData(familyId: Long): LiveData<MutableList<RoomBean>>
}
