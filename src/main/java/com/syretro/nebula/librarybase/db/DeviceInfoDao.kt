/*
 * Room data access for the device table, whose rows are identified by mac. New rows go through
 * insert, which skips a mac that already exists, so changes to stored devices must go through save
 * or saveList.
 */
package com.syretro.nebula.librarybase.db

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface DeviceInfoDao {
    /**
     * Room rejects queries on the main thread unless the database allows them.
     */
    @Query("SELECT * FROM deviceentity")
    fun getAll(): List<DeviceEntity>

    @Query("SELECT * FROM deviceentity")
    fun pagingSource(): PagingSource<Int, DeviceEntity>

    /**
     * Rows are matched by the mac primary key, and entities with no matching row are skipped.
     */
    @Update
    fun saveList(list: List<DeviceEntity>)

    @Update
    fun save(deviceEntity: DeviceEntity)

    /**
     * A duplicate mac leaves the stored row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(deviceInfo: DeviceEntity)

    @Query("DELETE FROM deviceentity WHERE mac = :mac ")
    fun delete(mac: String)

    @Query("SELECT * FROM deviceentity WHERE mac=:mac")
    fun getDeviceInfo(mac: String): DeviceEntity?

    @Query("SELECT deviceType FROM deviceentity WHERE mac=:mac")
    fun getDeviceType(mac: String): Int

    /**
     * The name is used as a LIKE pattern, so the caller must add wildcards for a partial match.
     */
    @Query("SELECT * FROM deviceentity WHERE deviceName LIKE :name")
    fun getDeviceInfoByName(name: String): List<DeviceEntity>

    /**
     * Filters on the local deviceType column, not on deviceTypeRemote.
     */
    @Query("SELECT * FROM deviceentity WHERE deviceType=:type")
    fun getTypedDevice(type: Int): List<DeviceEntity>
}
