package com.syretro.nebula.family.db.dao

import androidx.lifecycle.LiveData
import com.syretro.nebula.family.bean.FamilyMemberBean

/**
 * Room access to the FamilyMemberBean table of the family database.
 */
interface FamilyMemberDao {

    /** Inserts or replaces the member. */
    fun insert(bean: FamilyMemberBean)

    fun update(bean: FamilyMemberBean)

    fun delete(bean: FamilyMemberBean)

    fun deleteMembers(members: List<FamilyMemberBean>)

    /** The member [memberId] of the family [familyId], or null. */
    fun queryFamilyMember(familyId: Long, memberId: Long): FamilyMemberBean?

    /** The members of the family [familyId]. */
    fun queryAllById(familyId: Long): MutableList<FamilyMemberBean>

    /** The members of the family [familyId], emitted again on every change of the table. */
    fun queryAllFamilyMembersByLiveData(familyId: Long): LiveData<MutableList<FamilyMemberBean>>
}
