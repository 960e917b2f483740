package router

import com.syretro.nebula.family.bean.FamilyBean

/**
 * Room access to the FamilyBean table of the family database.
 */
interface FamilyDao {

    /** Every family stored for the user [userId]. */
    fun queryAllById(userId: Long?): MutableList<FamilyBean>?

    /** The family [familyId] stored for the user [userId], or null. */
    fun querySingeFamily(userId: Long?, familyId: Long): FamilyBean?

    /** Inserts or replaces the family. */
    fun insertFamily(familyBean: FamilyBean)

    /** A null family is skipped. */
    fun updateFamily(familyBean: FamilyBean?)

    fun deleteFamily(familyBean: FamilyBean)

    fun deleteFamily(familyList: List<FamilyBean>)
}
