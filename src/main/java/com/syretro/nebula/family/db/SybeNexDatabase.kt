/*
 * Declares the app's Room database of five entity tables at schema version 5, with one generated
 * DAO getter per table group. DBUtils builds the single instance and registers the four migrations
 * held in the companion, which together lead from version 1 to 5. exportSchema asks Room's
 * annotation processor to write the schema out at build time.
 */
package com.syretro.nebula.family.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.bean.MessageBean
import com.syretro.nebula.family.bean.RoomBean
import com.syretro.nebula.family.db.dao.FamilyMemberDao
import com.syretro.nebula.family.db.dao.MessageDao
import com.syretro.nebula.family.db.dao.RoomDao
import router.FamilyDao
import router.FamilyDeviceDao

/**
 * Raising version needs a Migration from the previous number, since the builder here sets no
 * destructive fallback and Room will otherwise refuse to open an existing database.
 */
@Database(
    entities = [
        FamilyBean::class,
        RoomBean::class,
        FamilyMemberBean::class,
        FamilyDeviceBean::class,
        MessageBean::class
    ],
    version = 5,
    exportSchema = true
)
abstract class SybeNexDatabase : RoomDatabase() {
    companion object {
        @JvmField
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        @JvmField
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        @JvmField
        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }

        @JvmField
        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
            }
        }
    }

    /**
     * Room generates these abstract getters' bodies.
     */
    abstract fun familyDao(): FamilyDao

    abstract fun roomDao(): RoomDao

    abstract fun familyMemberDao(): FamilyMemberDao

    abstract fun familyDeviceDao(): FamilyDeviceDao

    abstract fun messageDao(): MessageDao
}
