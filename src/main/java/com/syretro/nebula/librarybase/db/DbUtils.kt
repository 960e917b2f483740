/*
 * Keeps one Room database for the process. initDb builds it with its migrations and then sets
 * mFlag. getDb returns the database, and if it is still null, polls mFlag for a while first.
 */
package com.syretro.nebula.librarybase.db

import android.app.Application

import androidx.room.Room

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

object DbUtils {
    @Volatile
    private var mDb: SybeNexDatabase? = null

    @Volatile
    var mFlag = false
    fun getDb(): SybeNexDatabase {
        if (mDb != null) {
            return mDb!!
        } else {
            // Wait up to about two seconds for initDb to finish
            runBlocking {
                // The range 0..20 gives 21 polls of 100 ms, about 2.1 s. runBlocking holds the
                // calling thread for that time.
                for (i in 0..20) {
                    delay(100)
                    if (mFlag) {
                        break
                    }
                }
            }

            // If initDb has not finished by now, mDb is still null and !! throws
            // NullPointerException.
            return mDb!!
        }
    }

    fun initDb(
        context: Application,
    ) {
        val builder = Room.databaseBuilder(
            context,
            SybeNexDatabase::class.java, "we-life"
        )
        // Each migration moves the schema one version forward, and Room chains them to reach the
        // current version.
        builder.addMigrations(SybeNexDatabase.MIGRATION_2_3)
        builder.addMigrations(SybeNexDatabase.MIGRATION_4_5)
        builder.addMigrations(SybeNexDatabase.MIGRATION_5_6)
        builder.addMigrations(SybeNexDatabase.MIGRATION_6_7)
        builder.addMigrations(SybeNexDatabase.MIGRATION_7_8)
        builder.addMigrations(SybeNexDatabase.MIGRATION_8_9)
        builder.addMigrations(SybeNexDatabase.MIGRATION_9_10)
        builder.addMigrations(SybeNexDatabase.MIGRATION_10_11)
        builder.addMigrations(SybeNexDatabase.MIGRATION_11_12)
        builder.addMigrations(SybeNexDatabase.MIGRATION_12_13)
        // Without this, Room throws when a query runs on the main thread.
        builder.allowMainThreadQueries()
        mDb = builder.build()
        mFlag = true
    }
}
