package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

/**
 * Room stores every field except isCurrentFamily, which survives parceling but not the database;
 * familyId is the primary key.
 */
@Keep
@Entity
@Parcelize
data class FamilyBean(
    @PrimaryKey
    var familyId: Long = 0,
    var createUserId: Long = 0,
    var userId: Long = 0,
    var familyName: String = "",
    var roomCount: Int = 0,
    var deviceCount: Int = 0,
    @Ignore
    var isCurrentFamily: Boolean = false,
    var defaultFamily: Boolean = false,
    var createUserNick: String? = "",
    /** When the family was last changed on the server; older families sort first. */
    var modifyTime: Long = 0
) : Parcelable {
    /** Whether the user this row is stored for created the family. */
    val isOwner: Boolean
        get() = createUserId == userId
}
