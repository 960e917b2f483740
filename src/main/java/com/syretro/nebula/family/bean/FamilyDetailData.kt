/*
 * Models one family: its ids, name and default flag, plus member users and rooms whose appliances
 * sit in nested Parcelable data classes.
 */
package com.syretro.nebula.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class FamilyDetailData(
        var familyId: Long,
        var createUserId: Long,
        var familyName: String,
        var defaultFamily: Boolean) : Parcelable {
    var users: List<User>? = null
    var roomAppliances: List<RoomAppliance>? = null

    @Parcelize
    data class User(
            var userId: Long,
            var nick: String,
            var userRole: Int,
            var headurl: String, var owner:Boolean,var toBeGreed:Boolean,var joinTime:Long) : Parcelable

    @Parcelize
    data class RoomAppliance(
            var roomName: String) : Parcelable {
        /**
         * Like users, this sits outside the constructor, so it is neither parceled nor compared.
         */
        var applianceInfo: List<Appliance>? = null
    }

    @Parcelize
    data class Appliance(
            var applianceId: Long,
            var applianceName: String,
            var pid:String,
            var did: String,
            var icon: String?,
            var deviceJoinTime:Long,
            var onlineStatus:Boolean?=false,
            var curDevConnectNum:Int?,
            var mac:String?,
            var bleFirmwareVersion:String?="",
            var extensionObject: String?="") : Parcelable
}
