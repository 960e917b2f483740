/*
 * Defines the Room database for device records, watch settings, IR remotes, Matter config and
 * lights, and TWS data, along with the SQL steps that upgrade an installed database file to schema
 * version 13. Room generates the concrete subclass and the DAO implementations, and callers reach
 * each table through the DAO accessors. When an existing file has a lower version, Room chains the
 * Migration objects whose start and end versions connect that version to 13. It runs them in
 * ascending order and then checks the resulting tables against the entity classes.
 */
package com.syretro.nebula.librarybase.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.syretro.nebula.librarybase.db.matter.MatterConfigDao
import com.syretro.nebula.librarybase.db.matter.MatterConfigEntity
import com.syretro.nebula.librarybase.db.matter.MatterLightDao
import com.syretro.nebula.librarybase.db.matter.MatterLightEntity

/**
 * Room creates every listed table directly at version 13 on a fresh install and runs no migration
 * there. On an upgrade, the tables produced by the migrations must match these entities, or Room
 * rejects the file when it opens.
 */
@Database(
    entities = [
        DeviceInfoEntity::class,
        DeviceListInfo::class,
        LastConnectDevice::class,
        WatchConfigEntity::class,
        DeviceEntity::class,
        IREntity::class,
        MatterConfigEntity::class,
        MatterLightEntity::class,
        TwsEntity::class,
        TwsUiEntity::class
    ],
    version = 13
)
abstract class SybeNexDatabase : RoomDatabase() {
    /**
     * Room implements every accessor. All the accessors below this one are declared nullable, so
     * Kotlin callers need safe calls or null checks on them.
     */
    abstract fun deviceInfoDao(): DeviceInfoDao
    abstract fun deviceListDao(): DeviceListDao?
    abstract fun watchConfigDao(): WatchConfigDao?
    abstract fun lastConnectDeviceDao(): LastConnectDeviceDao?
    abstract fun irDao(): IRDao?
    abstract fun matterConfigDao(): MatterConfigDao?
    abstract fun matterLightDao(): MatterLightDao?
    abstract fun twsDao(): TwsDao?
    abstract fun twsUiDao(): TwsUiDao?

    companion object {
        // Each Migration takes effect only once it is passed to the database builder. Room selects
        // migrations by their start and end version numbers, not by the order they are declared
        // here.
        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The primary key on type allows one stored row per type, so saving a second
                // device of the same type needs a replace rather than a plain insert.
                database.execSQL(
                    "CREATE TABLE 'lastconnectdevice' ('type' INTEGER NOT NULL, 'mac' TEXT NOT NULL, 'timestamp' INTEGER NOT NULL, PRIMARY KEY('type')) "
                )
            }
        }

        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // DeviceEntity table, filled from DeviceInfoEntity
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'DeviceEntity' ('displayName' TEXT NOT NULL, " +
                            "'deviceName' TEXT NOT NULL, " +
                            "'deviceIcon' TEXT NOT NULL, " +
                            "'deviceConnectType' INTEGER NOT NULL, " +
                            "'deviceSubType' INTEGER NOT NULL, " +
                            "'deviceType' INTEGER NOT NULL," +
                            "'wirelessType' INTEGER NOT NULL, " +
                            "'controlPagePath' TEXT NOT NULL, " +
                            "'addTime' INTEGER NOT NULL," +
                            "'leastConnectTime' INTEGER NOT NULL, " +
                            "'deviceStatus' INTEGER NOT NULL, " +
                            "'mac' TEXT NOT NULL, PRIMARY KEY('mac'))"
                )
                // Copies each DeviceInfoEntity row once. deviceName fills both displayName and
                // deviceName, deviceType fills both deviceType and wirelessType, dest becomes
                // controlPagePath, and addTime seeds both addTime and leastConnectTime. Because
                // mac is the primary key, two source rows with the same macAddress make this plain
                // INSERT fail, and the whole migration fails with it.
                database.execSQL("INSERT INTO DeviceEntity(displayName,deviceName,deviceIcon,deviceConnectType,deviceSubType,deviceType,wirelessType,controlPagePath,addTime,leastConnectTime,deviceStatus,mac) " +
                                 "SELECT deviceName,deviceName,deviceIcon,deviceConnectType,deviceSubType,deviceType,deviceType,dest,addTime,addTime,deviceStatus,macAddress FROM DeviceInfoEntity")
                // New WatchConfigEntity columns
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  sitLong INTEGER NOT NULL DEFAULT 0")
                // SQLite accepts ADD COLUMN with NOT NULL only when a default is given, and every
                // existing row takes that default. Here the hour defaults of 8 and 22 set a 08:00
                // to 22:00 range.
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  fromTimeHour INTEGER NOT NULL DEFAULT 8")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  fromTimeMinute INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  toTimeHour INTEGER NOT NULL DEFAULT 22")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  toTimeMinute INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenMode INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  mirrorZen INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenImmediately INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenTiming INTEGER NOT NULL DEFAULT 0")
                // These hour defaults are 22 for the start and 10 for the end, so the default
                // range ends earlier on the clock than it starts. Code that reads these columns
                // has to handle a span that crosses midnight.
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenFromTimeHour INTEGER NOT NULL DEFAULT 22")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenFromTimeMinute INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenToTimeHour INTEGER NOT NULL DEFAULT 10")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenToTimeMinute INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  zenDisableTime INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  closeTimingDisableTime INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The default is the four-letter text 'null', not SQL NULL, so rows that existed
                // before this migration hold a non-null string in pid.
                database.execSQL("ALTER TABLE DeviceEntity ADD COLUMN pid TEXT NOT NULL DEFAULT 'null'")
            }
        }

        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing watch configs get these literal defaults, for example height 170,
                // weight 60 and stepTask 4000, until the app writes new values.
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  height INTEGER NOT NULL DEFAULT 170")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  weight INTEGER NOT NULL DEFAULT 60")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  offScreenTime INTEGER NOT NULL DEFAULT 5")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  stepTask INTEGER NOT NULL DEFAULT 4000")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  isHighestRateOpen INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  highestRate INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  isMale INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  age INTEGER NOT NULL DEFAULT 20")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  isLowestRateOpen INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  lowestRate INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_7_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A default of 0 puts every migrated row at the lowest possible lastUpdate value,
                // so any later write compares as newer.
                database.execSQL("ALTER TABLE WatchConfigEntity  ADD COLUMN  lastUpdate INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both remote text columns start as empty strings and the integer columns start at
                // 0. Migrated devices therefore read isLocalSupport as 0 until they are updated.
                database.execSQL("ALTER TABLE DeviceEntity  ADD COLUMN  deviceIconRemote TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE DeviceEntity  ADD COLUMN  deviceTypeRemote INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE DeviceEntity  ADD COLUMN  deviceTypeNameRemote TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE DeviceEntity  ADD COLUMN  deviceTypeNameLocal TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE DeviceEntity  ADD COLUMN  isLocalSupport INTEGER NOT NULL DEFAULT 0")
            }
        }

        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF NOT EXISTS leaves an existing IREntity table untouched, whatever its columns.
                // Because deviceId is the primary key, inserting an id that is already stored
                // conflicts.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'IREntity' ('deviceId' INTEGER NOT NULL DEFAULT 0, " +
                            "'deviceType' INTEGER NOT NULL DEFAULT 0, " +
                            "'deviceName' TEXT NOT NULL, " +
                            "'irData' TEXT NOT NULL, " +
                            "'brandId' INTEGER NOT NULL, " +
                            "'deviceState' TEXT NOT NULL, " +
                            "PRIMARY KEY('deviceId'))"
                )
            }
        }

        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Both Matter tables are created in one migration, so a file at version 11 or
                // later is expected to have both of them.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'MatterConfigEntity' ('id' TEXT NOT NULL, " +
                            "'vendorId' TEXT NOT NULL, " +
                            "'productId' TEXT NOT NULL, " +
                            "'deviceTypeId' TEXT NOT NULL, " +
                            "'pid' TEXT NOT NULL, " +
                            "PRIMARY KEY('id'))"
                )
                // Only onOff has a default. An INSERT that leaves out brightnessRate, scene, mode,
                // colorXRate, colorYRate or tempRate violates NOT NULL, so those values must
                // always be supplied.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'MatterLightEntity' ('deviceId' INTEGER NOT NULL, " +
                            "'onOff' INTEGER NOT NULL DEFAULT 0, " +
                            "'brightnessRate' REAL NOT NULL, " +
                            "'scene' INTEGER NOT NULL," +
                            "'mode' INTEGER NOT NULL, " +
                            "'colorXRate' REAL NOT NULL," +
                            "'colorYRate' REAL NOT NULL," +
                            "'tempRate' REAL NOT NULL, " +
                            "PRIMARY KEY('deviceId'))"
                )
            }
        }

        val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // dialogBgUri is the only nullable column in this table. Every other column
                // defaults to an empty string or 0, so a row keyed only by deviceAddress can still
                // be inserted.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'TwsEntity' " +
                            "('deviceAddress' TEXT NOT NULL DEFAULT '', " +
                            "'pid' TEXT NOT NULL DEFAULT ''," +
                            "'name' TEXT NOT NULL DEFAULT '', " +
                            " 'showSetDialog' INTEGER NOT NULL DEFAULT 0, " +
                            "'showDialogPermission' INTEGER NOT NULL DEFAULT 0, " +
                            "'showDialogBg' INTEGER NOT NULL DEFAULT 0, " +
                            "'animationEntity' TEXT NOT NULL DEFAULT '','md5Entity' TEXT NOT NULL DEFAULT '','effect' TEXT NOT NULL DEFAULT '', " +
                            "'dialogBgUri' TEXT, PRIMARY KEY('deviceAddress'))"
                )
            }
        }

        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // These ALTER statements need the TwsEntity table that the 11 to 12 step creates,
                // so this migration depends on that one having run first. SQLite also needs the
                // defaults so it can fill the new NOT NULL columns in existing rows.
                database.execSQL("ALTER TABLE TwsEntity  ADD COLUMN  otaVersion TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE TwsEntity  ADD COLUMN  remoteFun TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE TwsEntity  ADD COLUMN  funVersion INTEGER NOT NULL DEFAULT 0")

                // Keyed by pid, so TwsUiEntity holds one UI resource record per pid.
                // downloadSuccess and uiResVersion start at 0 for every new row.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS 'TwsUiEntity' " +
                            "('pid' TEXT NOT NULL DEFAULT '','uiRes' TEXT NOT NULL DEFAULT '', " +
                            "'uiResVersion' INTEGER NOT NULL DEFAULT 0, " +
                            "'downloadSuccess' INTEGER NOT NULL DEFAULT 0, PRIMARY KEY('pid'))"
                )
            }
        }
    }
}
