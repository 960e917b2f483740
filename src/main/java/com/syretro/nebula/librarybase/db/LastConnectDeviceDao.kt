/*
 * Room data-access interface for the lastconnectdevice table: read all rows, insert or replace
 * from a coroutine, and delete by mac.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Deprecated("3.0 deprecated")
@Dao
interface LastConnectDeviceDao {
    @Query("SELECT * FROM lastconnectdevice")
    fun getAll(): List<LastConnectDevice?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConnectDevice(lastConnectDevice: LastConnectDevice)


    /**
     * Deletes every row with this mac; if none match, nothing changes.
     */
    @Query("DELETE FROM lastconnectdevice WHERE mac =:mac")
    fun delete(mac: String)
}
