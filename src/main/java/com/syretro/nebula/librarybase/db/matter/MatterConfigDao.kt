/*
 * Room access to MatterConfigEntity rows, where inserts replace any row with the same id and
 * lookups match on the vendorId and productId pair.
 */
package com.syretro.nebula.librarybase.db.matter

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MatterConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertList(matterConfigData: List<MatterConfigEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(matterConfigData: MatterConfigEntity)

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM MatterConfigEntity WHERE vendorId=:vendorId and productId= :productId")
    suspend fun getMatterConfigEntity(vendorId: String, productId: String) : MatterConfigEntity?

}
