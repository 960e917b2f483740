/*
 * Room row holding per-device settings and function data, keyed by deviceAddress.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TwsEntity(
    @PrimaryKey val deviceAddress: String,
    val pid: String,
    var name: String,
    var showSetDialog: Boolean,
    var showDialogPermission: Boolean,
    var showDialogBg: Boolean,
    var animationEntity: String,
    var md5Entity: String,
    var effect: String,
    var dialogBgUri: String?,
    var otaVersion: String,
    var remoteFun:String,
    var funVersion:Int){
    companion object{
        fun getDefault(deviceAddress: String,pid: String):TwsEntity{
        return TwsEntity(deviceAddress,pid,"",false,false, false
            , ""
            , ""
            , ""
            , null, "1.0.0.0", "", 0)
        }
    }
}
