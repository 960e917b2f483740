/*
 * Holds one process-wide Room database, built on first access from a context that must be assigned
 * beforehand.
 */
package com.syretro.nebula.family.db

import android.content.Context
import androidx.room.Room
import kotlin.LazyThreadSafetyMode

class DBUtils {
    companion object {
        private val instance: DBUtils by lazy { DBUtils() }

        /**
         * Must be set before database is first read, or lateinit access throws.
         */
        lateinit var context: Context

        /**
         * SYNCHRONIZED makes concurrent first callers share one build.
         */
        val database: SybeNexDatabase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Room.databaseBuilder(
                context, SybeNexDatabase::class.java, "we_life_family.db"
            ).apply {
                //数据库版本升级
                addMigrations(SybeNexDatabase.MIGRATION_1_2)
                // Migrations chain by version, so Room upgrades an older file one step at a time
                // up to 5.
                addMigrations(SybeNexDatabase.MIGRATION_2_3)
                addMigrations(SybeNexDatabase.MIGRATION_3_4)
                addMigrations(SybeNexDatabase.MIGRATION_4_5)
            }.build()
        }
    }
}
