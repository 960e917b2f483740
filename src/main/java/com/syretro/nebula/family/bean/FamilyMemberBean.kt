/*
 * Room row for one member of one family, keyed by memberId plus familyId, and Parcelable for
 * passing between components.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@Entity(primaryKeys = ["memberId","familyId"])
data class FamilyMemberBean(
    var memberId: Long,
    var familyId: Long,
    var memberName: String?,
    var memberRule: Int,
    var memberIcon:String?,
    var memberJoinDate: Long,
    var toBeGreed: Boolean,
    var owner: Boolean,
) : Parcelable {
    /**
     * No-arg constructor fills zero ids, empty strings and false flags.
     */
    constructor() : this(0,0, "",0,"", 0, false,false)
}
