package router

import androidx.lifecycle.LiveData
import com.syretro.nebula.family.bean.FamilyDeviceBean

/**
 * Room access to the FamilyDeviceBean table of the family database.
 */
interface FamilyDeviceDao {

    /** The devices of the family [familyId], oldest join time first. */
    fun queryAllById(familyId: Long): MutableList<FamilyDeviceBean>?

    /** The device [did] of the family [familyId], or null. */
    fun querySingleDevice(familyId: Long, did: String?): FamilyDeviceBean?

    /** The first stored device with [did], in any family, or null. */
    fun queryDeviceByDid(did: String?): FamilyDeviceBean?

    /** The devices of the family [familyId] in the room [roomName], updated as the table changes. */
    fun queryRoomDevicesByLiveData(familyId: Long, roomName: String?): LiveData<MutableList<FamilyDeviceBean?>>

    /** Inserts or replaces the device. */
    fun insertDevice(familyDeviceBean: FamilyDeviceBean)

    fun updateDevice(familyDeviceBean: FamilyDeviceBean)

    fun delete(familyDeviceBean: FamilyDeviceBean)

    fun deleteDevices(deviceList: List<FamilyDeviceBean>)

    /** Empties the table. */
    fun deleteAll()
}
