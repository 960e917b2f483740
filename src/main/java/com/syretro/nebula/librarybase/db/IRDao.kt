/*
 * Room data-access interface for IREntity rows keyed by deviceId. It inserts, lists, looks up and
 * deletes rows, and updates the state or name of one stored infrared device.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface IRDao {
    /**
     * With REPLACE, inserting an entity whose deviceId already exists overwrites that row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertIR(irEntity: IREntity)
    @Query("SELECT * FROM IREntity")
    fun getIRList():List<IREntity>?
    @Query("SELECT * FROM IREntity WHERE deviceId=:deviceId")
    fun getIREntity(deviceId: Long):IREntity?
    @Query("DELETE FROM IREntity WHERE deviceId=:deviceId")
    fun delete(deviceId: Long)

    @Query("DELETE FROM IREntity")
    fun deleteAll()

    @Query("UPDATE IREntity SET deviceState=:deviceState WHERE deviceId=:deviceId")
    fun updateIRState(deviceId: Long, deviceState: String)

    @Query("UPDATE IREntity SET deviceName=:deviceName WHERE deviceId=:deviceId")
    fun updateIRName(deviceId: Long, deviceName: String)
}
