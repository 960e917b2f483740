/*
 * Room database at schema version 3 holding the PairedDeviceEntity table. Its data access comes
 * through getPairedDeviceDao, and it declares migration objects for steps 1 to 2 and 2 to 3.
 */
package com.syretro.nebula.devicemanager.data.db.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity
import app.ui.listeners.NickNameHolder

@Database(
    entities = [PairedDeviceEntity::class],
    version = 3
)
abstract class DeviceManagerDataBase : RoomDatabase() {

    abstract fun getPairedDeviceDao(): NickNameHolder

    companion object {

        /**
         * 版本1到版本2
         */
        @JvmField
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        /**
         * 版本2到版本3
         */
        @JvmField
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }


    }

}
