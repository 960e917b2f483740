/*
 * Room data-access interface for TwsEntity rows keyed by deviceAddress. insertTws writes a whole
 * row and replaces any row with the same address. The update queries change only the columns they
 * list, so they act only on rows already inserted and do nothing when no row matches. Reads return
 * null when no row is found.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TwsDao {
    @Query("SELECT * FROM TwsEntity WHERE deviceAddress=:deviceAddress")
    fun getTwsEntity(deviceAddress: String): TwsEntity?

    @Query("SELECT * FROM TwsEntity")
    fun getTwsEntityList(): List<TwsEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTws(twsEntity: TwsEntity)

    @Query("DELETE FROM TwsEntity WHERE deviceAddress=:deviceAddress")
    fun delete(deviceAddress: String)

    /**
     * Leaves pid, dialogBgUri, otaVersion, remoteFun and funVersion unchanged.
     */
    @Query("UPDATE TwsEntity SET name=:name,showSetDialog=:showSetDialog,showDialogPermission=:showDialogPermission," + "showDialogBg=:showDialogBg,animationEntity=:animationEntity,md5Entity=:md5Entity,effect=:effect WHERE deviceAddress=:deviceAddress")
    fun updateTwsConfig(
        deviceAddress: String,
        name: String,
        showSetDialog: Boolean,
        showDialogPermission: Boolean,
        showDialogBg: Boolean,
        animationEntity: String,
        md5Entity: String,
        effect: String
    )

    @Query("UPDATE TwsEntity SET otaVersion=:otaVersion,remoteFun=:remoteFun,funVersion=:funVersion WHERE deviceAddress=:deviceAddress")
    fun updateTwsFun(
        deviceAddress: String, otaVersion: String, remoteFun: String, funVersion: Int
    )

    /**
     * Returns null both when the row is missing and when its dialogBgUri is null.
     */
    @Query("SELECT dialogBgUri FROM TwsEntity WHERE deviceAddress=:deviceAddress")
    fun getTwsBgUri(deviceAddress: String): String?

    @Query("UPDATE TwsEntity SET dialogBgUri=:dialogBgUri WHERE deviceAddress=:deviceAddress")
    fun updateTwsBgUri(deviceAddress: String, dialogBgUri: String)
}
