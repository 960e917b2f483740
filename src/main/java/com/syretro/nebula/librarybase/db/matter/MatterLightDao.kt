/*
 * Keeps one light state per deviceId: a second insert for that id replaces it, and the lookup
 * returns null when nothing is stored.
 */
package com.syretro.nebula.librarybase.db.matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MatterLightDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(matterLightEntity: MatterLightEntity)

    @Query("SELECT * FROM MatterLightEntity WHERE deviceId=:deviceId")
    suspend fun getMatterConfigEntity(deviceId: Long) : MatterLightEntity?
}
