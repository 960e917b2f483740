package com.syretro.nebula.librarybase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Deprecated("3.0 deprecated")
@Dao
interface DeviceListDao {
    /**
     * A row with the same deviceName is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(deviceListInfo: DeviceListInfo)

    @Query("SELECT * FROM devicelistinfo")
    fun getAll(): List<DeviceListInfo>

    /**
     * The same rows as getAll, loaded at once.
     */
    @Query("SELECT * FROM devicelistinfo")
    fun pagingSource(): List<DeviceListInfo>
}
