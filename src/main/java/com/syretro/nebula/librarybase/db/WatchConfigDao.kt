package com.syretro.nebula.librarybase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/**
 * One settings row per watch, keyed by its mac address.
 */
@Dao
interface WatchConfigDao {
    /**
     * Null when this watch has no stored settings yet.
     */
    @Query("SELECT * FROM watchconfigentity WHERE macAddress=:address")
    fun getWatchConfig(address: String): WatchConfigEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWatchConfig(config: WatchConfigEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateWatchConfig(config: WatchConfigEntity)
}
