/*
 * Models a message sent to a user, stored by Room under messageId and passed between components as
 * a Parcelable. Display text such as title, description and the formatted time is kept out of the
 * table. ExtraData groups the family and invitation values in non-null form beside the nullable
 * columns.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
@Entity
class MessageBean(
    /** 消息id */
    @PrimaryKey
    var messageId: Long,

    /** 接收用户id */
    var userId: Long,

    /** 消息标题 */
    @Ignore
    var title: String?,

    /** 消息描述 */
    @Ignore
    var description: String?,

    /** 是否已读 */
    var read: Boolean,

    /** 格式化时间 */
    @Ignore
    var createTimeStr: String?,

    /** 消息创建时间 */
    var createTime: Long,

    /** 消息类型 */
    var messageType: Int,

    /** 操作类型 */
    var operateType: Int,

    /** 消息参数 */
    var messageParams: String?,

    /** 消息参数分隔符 */
    var messageSeparator: String?,

    /** 发送消息时的家庭id */
    var familyId: Long?,

    /** 邀请用户id */
    var invitationUserId: Long?,

    /** 创建邀请的用户昵称 */
    var createFamilyUserNick: String?
): Parcelable {

    /**
     * Not stored by Room; stays null unless set.
     */
    @Ignore
    var otherData: ExtraData? = null

    /**
     * The primary constructor takes ignored fields, so Room needs this one; it fills zeros, empty
     * strings and false.
     */
    constructor(): this(
        0,
        0,
        "",
        "",
        false,
        "",
        0L,
        0,
        0,
        "",
        "",
        0L,
        0L,
        ""
    )

    @Parcelize
    data class ExtraData(
        /** 发送消息时的家庭id */
        var familyId: Long,

        /** 邀请用户id */
        var invitationUserId: Long,

        /** 创建邀请的用户昵称 */
        var createFamilyUserNick: String,
    ): Parcelable
}
