/*
 * Room data-access interface for TwsUiEntity, keyed by pid. insertTwsUi replaces any row with the
 * same pid, and lookups return null when no row exists.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TwsUiDao {
    @Query("SELECT * FROM TwsUiEntity WHERE pid=:pid")
    fun getTwsUiEntity(pid: String): TwsUiEntity?

    @Query("DELETE FROM TwsUiEntity WHERE pid=:pid")
    fun delete(pid: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTwsUi(twsUiEntity: TwsUiEntity)
}
