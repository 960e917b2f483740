/*
 * Implements the SQLite database behind SybeNexDatabase using Room. It creates ten device-related
 * tables at schema version 13, checks an existing file's tables against the expected layout when
 * Room asks for validation, and hands out nine lazily built DAOs. Opening goes through
 * createOpenHelper: its delegate receives RoomOpenHelper's create, drop, migrate, validate and
 * open events, and onOpen stores the live connection and starts the invalidation tracker from
 * createInvalidationTracker. The table list is repeated in clearAllTables, the tracker,
 * createAllTables, dropAllTables and onValidateSchema, so a table change must be made in each of
 * them.
 */
package com.syretro.nebula.librarybase.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syretro.nebula.librarybase.db.matter.MatterConfigDao;
import com.syretro.nebula.librarybase.db.matter.MatterConfigDao_Impl;
import com.syretro.nebula.librarybase.db.matter.MatterLightDao;
import com.syretro.nebula.librarybase.db.matter.MatterLightDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO accessor builds its DAO on first use and caches it, so every caller gets the same
 * instance bound to this database object.
 */
public final class SybeNexDatabase_Impl extends SybeNexDatabase {
    /**
     * The nine DAO fields are volatile so that the unsynchronized null check in each accessor sees
     * a fully constructed DAO written by another thread inside the synchronized block; without
     * volatile, that first check could see a non-null reference to a partly built object.
     */
    private volatile DeviceInfoDao _deviceInfoDao;

    private volatile DeviceListDao _deviceListDao;

    private volatile IRDao _iRDao;

    private volatile LastConnectDeviceDao _lastConnectDeviceDao;

    /**
     * The two Matter DAOs and their implementations come from the matter subpackage; the other
     * seven DAO types are resolved in this package.
     */
    private volatile MatterConfigDao _matterConfigDao;

    private volatile MatterLightDao _matterLightDao;

    private volatile TwsDao _twsDao;

    private volatile TwsUiDao _twsUiDao;

    private volatile WatchConfigDao _watchConfigDao;

    @Override
    public void clearAllTables() {
        // Room's check that throws when called on the main thread, because deleting every row and
        // vacuuming can block for a long time.
        super.assertNotMainThread();
        // The writable connection is taken before the transaction starts, because the finally
        // block still needs it for the checkpoint and VACUUM after the transaction ends.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is opened through the database object rather than directly on _db,
            // so Room's own bookkeeping, such as syncing the invalidation tracker, runs around the
            // deletes.
            super.beginTransaction();
            // No foreign keys are declared on any table (every foreign-key set in onValidateSchema
            // is empty), so the order of these ten deletes does not matter; a new table needs its
            // own DELETE here.
            _db.execSQL("DELETE FROM `DeviceInfoEntity`");
            _db.execSQL("DELETE FROM `DeviceListInfo`");
            _db.execSQL("DELETE FROM `LastConnectDevice`");
            _db.execSQL("DELETE FROM `WatchConfigEntity`");
            _db.execSQL("DELETE FROM `DeviceEntity`");
            _db.execSQL("DELETE FROM `IREntity`");
            _db.execSQL("DELETE FROM `MatterConfigEntity`");
            _db.execSQL("DELETE FROM `MatterLightEntity`");
            _db.execSQL("DELETE FROM `TwsEntity`");
            _db.execSQL("DELETE FROM `TwsUiEntity`");
            // Without this mark, endTransaction rolls back and every table keeps its rows; an
            // exception thrown by any DELETE above skips it and so undoes all deletes together.
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally so the transaction is always closed, committing if marked successful
            // and rolling back otherwise.
            super.endTransaction();
            // A FULL checkpoint copies pages from the write-ahead log into the main database file;
            // the returned cursor is closed at once because only the side effect is needed.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still
            // holds an enclosing transaction on this connection; the rows are cleared either way.
            if (!_db.inTransaction()) {
                // VACUUM rebuilds the file so space freed by the deletes is returned to the file
                // system instead of staying as free pages.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Observers registered with the returned tracker are notified when any of these ten tables
     * changes, which is how observable queries know to rerun.
     */
    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views; a view
        // would need an entry mapping it to the tables it reads.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A table missing from this list would still work for plain queries, but observers of it
        // would never be told about changes.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeviceInfoEntity","DeviceListInfo","LastConnectDevice","WatchConfigEntity","DeviceEntity","IREntity","MatterConfigEntity","MatterLightEntity","TwsEntity","TwsUiEntity");
    }

    /**
     * Builds the SQLite open helper whose callback creates, upgrades, validates and opens the
     * file; Room calls this once while setting up the database.
     */
    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
        // The delegate version 13 is the schema version; opening an older file triggers migrations
        // (or a destructive rebuild when allowed), and the identity hash passed after the delegate
        // must equal the one written into room_master_table in createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Device info rows are keyed by macAddress, so at most one row per address exists;
                // all 18 columns are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceInfoEntity` (`deviceIcon` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `userDefineName` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `deviceType` INTEGER NOT NULL, `deviceSubType` INTEGER NOT NULL, `deviceIotType` INTEGER NOT NULL, `deviceConnectType` INTEGER NOT NULL, `deviceConnectProcedure` INTEGER NOT NULL, `deviceScene` INTEGER NOT NULL, `locationRoom` INTEGER NOT NULL, `deviceStatus` INTEGER NOT NULL, `deviceChannel` INTEGER NOT NULL, `bluetoothUUIDFilter` TEXT NOT NULL, `bluetoothBRFilter` TEXT NOT NULL, `connectGuidePage` TEXT NOT NULL, `addTime` INTEGER NOT NULL, `dest` TEXT NOT NULL, PRIMARY KEY(`macAddress`))");
                // The device list is keyed by deviceName, so two entries with the same name cannot
                // coexist.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceListInfo` (`deviceName` TEXT NOT NULL, `deviceType` INTEGER NOT NULL, `deviceSubType` INTEGER NOT NULL, `deviceIotType` INTEGER NOT NULL, `deviceConnectType` INTEGER NOT NULL, `deviceConnectProcedure` INTEGER NOT NULL, `deviceIcon` TEXT NOT NULL, `deviceStatus` INTEGER NOT NULL, `deviceChannel` INTEGER NOT NULL, `bluetoothUUIDFilter` TEXT NOT NULL, `bluetoothBRFilter` TEXT NOT NULL, `connectGuidePage` TEXT NOT NULL, PRIMARY KEY(`deviceName`))");
                // Keyed by the integer type, so the table holds at most one row per type value,
                // each with one mac and timestamp.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LastConnectDevice` (`type` INTEGER NOT NULL, `mac` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`type`))");
                // Watch settings are keyed by macAddress, one row per address, with 33 NOT NULL
                // columns whose list must match the 33 entries checked in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WatchConfigEntity` (`macAddress` TEXT NOT NULL, `openRate` INTEGER NOT NULL, `raiseHand` INTEGER NOT NULL, `callIn` INTEGER NOT NULL, `reject` INTEGER NOT NULL, `alarmList` TEXT NOT NULL, `appList` TEXT NOT NULL, `sitLong` INTEGER NOT NULL, `fromTimeHour` INTEGER NOT NULL, `fromTimeMinute` INTEGER NOT NULL, `toTimeHour` INTEGER NOT NULL, `toTimeMinute` INTEGER NOT NULL, `zenMode` INTEGER NOT NULL, `mirrorZen` INTEGER NOT NULL, `zenImmediately` INTEGER NOT NULL, `zenTiming` INTEGER NOT NULL, `zenFromTimeHour` INTEGER NOT NULL, `zenFromTimeMinute` INTEGER NOT NULL, `zenToTimeHour` INTEGER NOT NULL, `zenToTimeMinute` INTEGER NOT NULL, `zenDisableTime` INTEGER NOT NULL, `closeTimingDisableTime` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `offScreenTime` INTEGER NOT NULL, `stepTask` INTEGER NOT NULL, `isHighestRateOpen` INTEGER NOT NULL, `highestRate` INTEGER NOT NULL, `isMale` INTEGER NOT NULL, `age` INTEGER NOT NULL, `isLowestRateOpen` INTEGER NOT NULL, `lowestRate` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`macAddress`))");
                // Here the primary key is mac, the last column, while DeviceInfoEntity uses
                // macAddress; the two tables are keyed separately.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceEntity` (`displayName` TEXT NOT NULL, `deviceName` TEXT NOT NULL, `deviceIcon` TEXT NOT NULL, `deviceConnectType` INTEGER NOT NULL, `deviceSubType` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `deviceTypeNameLocal` TEXT NOT NULL, `wirelessType` INTEGER NOT NULL, `controlPagePath` TEXT NOT NULL, `pid` TEXT NOT NULL, `deviceIconRemote` TEXT NOT NULL, `deviceTypeRemote` INTEGER NOT NULL, `deviceTypeNameRemote` TEXT NOT NULL, `isLocalSupport` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `leastConnectTime` INTEGER NOT NULL, `deviceStatus` INTEGER NOT NULL, `mac` TEXT NOT NULL, PRIMARY KEY(`mac`))");
                // IR rows use the integer deviceId as their primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `IREntity` (`deviceId` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL, `brandId` INTEGER NOT NULL, `deviceName` TEXT NOT NULL, `irData` TEXT NOT NULL, `deviceState` TEXT NOT NULL, PRIMARY KEY(`deviceId`))");
                // Matter configuration rows are keyed by a text id; vendorId, productId and
                // deviceTypeId are also stored as text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MatterConfigEntity` (`id` TEXT NOT NULL, `vendorId` TEXT NOT NULL, `productId` TEXT NOT NULL, `deviceTypeId` TEXT NOT NULL, `pid` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The four rate columns are REAL, so they hold floating-point values, while onOff,
                // scene and mode are integers; the key is deviceId.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MatterLightEntity` (`deviceId` INTEGER NOT NULL, `onOff` INTEGER NOT NULL, `brightnessRate` REAL NOT NULL, `scene` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `colorXRate` REAL NOT NULL, `colorYRate` REAL NOT NULL, `tempRate` REAL NOT NULL, PRIMARY KEY(`deviceId`))");
                // dialogBgUri is the only column in the whole schema without NOT NULL, matching
                // the notNull false entry checked for it in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TwsEntity` (`deviceAddress` TEXT NOT NULL, `pid` TEXT NOT NULL, `name` TEXT NOT NULL, `showSetDialog` INTEGER NOT NULL, `showDialogPermission` INTEGER NOT NULL, `showDialogBg` INTEGER NOT NULL, `animationEntity` TEXT NOT NULL, `md5Entity` TEXT NOT NULL, `effect` TEXT NOT NULL, `dialogBgUri` TEXT, `otaVersion` TEXT NOT NULL, `remoteFun` TEXT NOT NULL, `funVersion` INTEGER NOT NULL, PRIMARY KEY(`deviceAddress`))");
                // UI resource rows are keyed by pid, so each pid has one uiRes with its version
                // and download flag.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TwsUiEntity` (`pid` TEXT NOT NULL, `uiRes` TEXT NOT NULL, `uiResVersion` INTEGER NOT NULL, `downloadSuccess` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
                // Room keeps its schema identity in this table; on later opens it reads the stored
                // hash back to detect a schema that does not match this code.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, overwriting
                // any earlier hash instead of adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd050d3e848c64ada86216b169934a0da')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `DeviceInfoEntity`");
                db.execSQL("DROP TABLE IF EXISTS `DeviceListInfo`");
                db.execSQL("DROP TABLE IF EXISTS `LastConnectDevice`");
                db.execSQL("DROP TABLE IF EXISTS `WatchConfigEntity`");
                db.execSQL("DROP TABLE IF EXISTS `DeviceEntity`");
                db.execSQL("DROP TABLE IF EXISTS `IREntity`");
                db.execSQL("DROP TABLE IF EXISTS `MatterConfigEntity`");
                db.execSQL("DROP TABLE IF EXISTS `MatterLightEntity`");
                db.execSQL("DROP TABLE IF EXISTS `TwsEntity`");
                db.execSQL("DROP TABLE IF EXISTS `TwsUiEntity`");
                // mCallbacks is the RoomDatabase callback list and may be null when no callback
                // was registered; the index loop avoids creating an iterator.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        // Each registered callback learns that all data was discarded, after the
                        // drops have already run.
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is stored before anything else so the tracker setup and the callbacks
                // below work against this connection.
                mDatabase = db;
                // Sets up the invalidation tracker on this connection before user callbacks run,
                // so later writes to the tracked tables are noticed.
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    @NonNull final SupportSQLiteDatabase db) {
                // Capacity 18 equals the column count. Each Column holds name, type affinity,
                // notNull, primary-key position (0 means not in the key), default value (null for
                // none) and where the definition came from.
                final HashMap<String, TableInfo.Column> _columnsDeviceInfoEntity = new HashMap<String, TableInfo.Column>(18);
                _columnsDeviceInfoEntity.put("deviceIcon", new TableInfo.Column("deviceIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("userDefineName", new TableInfo.Column("userDefineName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Position 1 marks macAddress as the first and only primary-key column, matching
                // PRIMARY KEY(`macAddress`) in the CREATE statement.
                _columnsDeviceInfoEntity.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceSubType", new TableInfo.Column("deviceSubType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceIotType", new TableInfo.Column("deviceIotType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceConnectType", new TableInfo.Column("deviceConnectType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceConnectProcedure", new TableInfo.Column("deviceConnectProcedure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceScene", new TableInfo.Column("deviceScene", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("locationRoom", new TableInfo.Column("locationRoom", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceStatus", new TableInfo.Column("deviceStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("deviceChannel", new TableInfo.Column("deviceChannel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("bluetoothUUIDFilter", new TableInfo.Column("bluetoothUUIDFilter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("bluetoothBRFilter", new TableInfo.Column("bluetoothBRFilter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("connectGuidePage", new TableInfo.Column("connectGuidePage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceInfoEntity.put("dest", new TableInfo.Column("dest", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty sets mean no foreign keys or indices are expected; adding one to a table
                // means adding it to the CREATE statement and to these sets, or validation fails.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceInfoEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceInfoEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceInfoEntity = new TableInfo("DeviceInfoEntity", _columnsDeviceInfoEntity, _foreignKeysDeviceInfoEntity, _indicesDeviceInfoEntity);
                // Reads the table as it exists in the file, so the comparison reflects what
                // migrations actually produced.
                final TableInfo _existingDeviceInfoEntity = TableInfo.read(db, "DeviceInfoEntity");
                // TableInfo equality compares table name, columns, foreign keys and indices; for
                // example, a migrated file whose DeviceInfoEntity lacks the dest column fails here
                // and the message shows both layouts.
                if (!_infoDeviceInfoEntity.equals(_existingDeviceInfoEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeviceInfoEntity(com.syretro.nebula.librarybase.db.DeviceInfoEntity).\n"
                            + " Expected:\n" + _infoDeviceInfoEntity + "\n"
                            + " Found:\n" + _existingDeviceInfoEntity);
                }
                // Twelve columns; deviceName is the key here (position 1), unlike
                // DeviceInfoEntity, where the same column is not part of the key.
                final HashMap<String, TableInfo.Column> _columnsDeviceListInfo = new HashMap<String, TableInfo.Column>(12);
                _columnsDeviceListInfo.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceSubType", new TableInfo.Column("deviceSubType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceIotType", new TableInfo.Column("deviceIotType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceConnectType", new TableInfo.Column("deviceConnectType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceConnectProcedure", new TableInfo.Column("deviceConnectProcedure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceIcon", new TableInfo.Column("deviceIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceStatus", new TableInfo.Column("deviceStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("deviceChannel", new TableInfo.Column("deviceChannel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("bluetoothUUIDFilter", new TableInfo.Column("bluetoothUUIDFilter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("bluetoothBRFilter", new TableInfo.Column("bluetoothBRFilter", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceListInfo.put("connectGuidePage", new TableInfo.Column("connectGuidePage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceListInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceListInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceListInfo = new TableInfo("DeviceListInfo", _columnsDeviceListInfo, _foreignKeysDeviceListInfo, _indicesDeviceListInfo);
                final TableInfo _existingDeviceListInfo = TableInfo.read(db, "DeviceListInfo");
                if (!_infoDeviceListInfo.equals(_existingDeviceListInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeviceListInfo(com.syretro.nebula.librarybase.db.DeviceListInfo).\n"
                            + " Expected:\n" + _infoDeviceListInfo + "\n"
                            + " Found:\n" + _existingDeviceListInfo);
                }
                // Three columns with type as the key, matching the one-row-per-type table above.
                final HashMap<String, TableInfo.Column> _columnsLastConnectDevice = new HashMap<String, TableInfo.Column>(3);
                _columnsLastConnectDevice.put("type", new TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLastConnectDevice.put("mac", new TableInfo.Column("mac", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLastConnectDevice.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLastConnectDevice = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLastConnectDevice = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLastConnectDevice = new TableInfo("LastConnectDevice", _columnsLastConnectDevice, _foreignKeysLastConnectDevice, _indicesLastConnectDevice);
                final TableInfo _existingLastConnectDevice = TableInfo.read(db, "LastConnectDevice");
                if (!_infoLastConnectDevice.equals(_existingLastConnectDevice)) {
                    return new RoomOpenHelper.ValidationResult(false, "LastConnectDevice(com.syretro.nebula.librarybase.db.LastConnectDevice).\n"
                            + " Expected:\n" + _infoLastConnectDevice + "\n"
                            + " Found:\n" + _existingLastConnectDevice);
                }
                // Thirty-three columns keyed by macAddress; each hour and minute field is checked
                // separately, so changing a column name or type in the entity without migrating
                // the table fails here.
                final HashMap<String, TableInfo.Column> _columnsWatchConfigEntity = new HashMap<String, TableInfo.Column>(33);
                _columnsWatchConfigEntity.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("openRate", new TableInfo.Column("openRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("raiseHand", new TableInfo.Column("raiseHand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("callIn", new TableInfo.Column("callIn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("reject", new TableInfo.Column("reject", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("alarmList", new TableInfo.Column("alarmList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("appList", new TableInfo.Column("appList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("sitLong", new TableInfo.Column("sitLong", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("fromTimeHour", new TableInfo.Column("fromTimeHour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("fromTimeMinute", new TableInfo.Column("fromTimeMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("toTimeHour", new TableInfo.Column("toTimeHour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("toTimeMinute", new TableInfo.Column("toTimeMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenMode", new TableInfo.Column("zenMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("mirrorZen", new TableInfo.Column("mirrorZen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenImmediately", new TableInfo.Column("zenImmediately", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenTiming", new TableInfo.Column("zenTiming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenFromTimeHour", new TableInfo.Column("zenFromTimeHour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenFromTimeMinute", new TableInfo.Column("zenFromTimeMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenToTimeHour", new TableInfo.Column("zenToTimeHour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenToTimeMinute", new TableInfo.Column("zenToTimeMinute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("zenDisableTime", new TableInfo.Column("zenDisableTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("closeTimingDisableTime", new TableInfo.Column("closeTimingDisableTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("offScreenTime", new TableInfo.Column("offScreenTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("stepTask", new TableInfo.Column("stepTask", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("isHighestRateOpen", new TableInfo.Column("isHighestRateOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("highestRate", new TableInfo.Column("highestRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("isMale", new TableInfo.Column("isMale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("isLowestRateOpen", new TableInfo.Column("isLowestRateOpen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("lowestRate", new TableInfo.Column("lowestRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsWatchConfigEntity.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWatchConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWatchConfigEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWatchConfigEntity = new TableInfo("WatchConfigEntity", _columnsWatchConfigEntity, _foreignKeysWatchConfigEntity, _indicesWatchConfigEntity);
                final TableInfo _existingWatchConfigEntity = TableInfo.read(db, "WatchConfigEntity");
                if (!_infoWatchConfigEntity.equals(_existingWatchConfigEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "WatchConfigEntity(com.syretro.nebula.librarybase.db.WatchConfigEntity).\n"
                            + " Expected:\n" + _infoWatchConfigEntity + "\n"
                            + " Found:\n" + _existingWatchConfigEntity);
                }
                // Eighteen columns; mac at position 1 is the key, which is why it is checked last
                // yet still marked as the primary key.
                final HashMap<String, TableInfo.Column> _columnsDeviceEntity = new HashMap<String, TableInfo.Column>(18);
                _columnsDeviceEntity.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceIcon", new TableInfo.Column("deviceIcon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceConnectType", new TableInfo.Column("deviceConnectType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceSubType", new TableInfo.Column("deviceSubType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceTypeNameLocal", new TableInfo.Column("deviceTypeNameLocal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("wirelessType", new TableInfo.Column("wirelessType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("controlPagePath", new TableInfo.Column("controlPagePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceIconRemote", new TableInfo.Column("deviceIconRemote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceTypeRemote", new TableInfo.Column("deviceTypeRemote", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceTypeNameRemote", new TableInfo.Column("deviceTypeNameRemote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("isLocalSupport", new TableInfo.Column("isLocalSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("leastConnectTime", new TableInfo.Column("leastConnectTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("deviceStatus", new TableInfo.Column("deviceStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsDeviceEntity.put("mac", new TableInfo.Column("mac", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDeviceEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDeviceEntity = new TableInfo("DeviceEntity", _columnsDeviceEntity, _foreignKeysDeviceEntity, _indicesDeviceEntity);
                final TableInfo _existingDeviceEntity = TableInfo.read(db, "DeviceEntity");
                if (!_infoDeviceEntity.equals(_existingDeviceEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "DeviceEntity(com.syretro.nebula.librarybase.db.DeviceEntity).\n"
                            + " Expected:\n" + _infoDeviceEntity + "\n"
                            + " Found:\n" + _existingDeviceEntity);
                }
                // Six columns with the integer deviceId as key; irData and deviceState are plain
                // TEXT columns.
                final HashMap<String, TableInfo.Column> _columnsIREntity = new HashMap<String, TableInfo.Column>(6);
                _columnsIREntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIREntity.put("deviceType", new TableInfo.Column("deviceType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIREntity.put("brandId", new TableInfo.Column("brandId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIREntity.put("deviceName", new TableInfo.Column("deviceName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIREntity.put("irData", new TableInfo.Column("irData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsIREntity.put("deviceState", new TableInfo.Column("deviceState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysIREntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesIREntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoIREntity = new TableInfo("IREntity", _columnsIREntity, _foreignKeysIREntity, _indicesIREntity);
                final TableInfo _existingIREntity = TableInfo.read(db, "IREntity");
                if (!_infoIREntity.equals(_existingIREntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "IREntity(com.syretro.nebula.librarybase.db.IREntity).\n"
                            + " Expected:\n" + _infoIREntity + "\n"
                            + " Found:\n" + _existingIREntity);
                }
                // Five text columns keyed by id; the message below names the entity in the matter
                // subpackage.
                final HashMap<String, TableInfo.Column> _columnsMatterConfigEntity = new HashMap<String, TableInfo.Column>(5);
                _columnsMatterConfigEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterConfigEntity.put("vendorId", new TableInfo.Column("vendorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterConfigEntity.put("productId", new TableInfo.Column("productId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterConfigEntity.put("deviceTypeId", new TableInfo.Column("deviceTypeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterConfigEntity.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMatterConfigEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMatterConfigEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMatterConfigEntity = new TableInfo("MatterConfigEntity", _columnsMatterConfigEntity, _foreignKeysMatterConfigEntity, _indicesMatterConfigEntity);
                final TableInfo _existingMatterConfigEntity = TableInfo.read(db, "MatterConfigEntity");
                if (!_infoMatterConfigEntity.equals(_existingMatterConfigEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "MatterConfigEntity(com.syretro.nebula.librarybase.db.matter.MatterConfigEntity).\n"
                            + " Expected:\n" + _infoMatterConfigEntity + "\n"
                            + " Found:\n" + _existingMatterConfigEntity);
                }
                // Eight columns keyed by deviceId, with four REAL columns whose affinity must stay
                // REAL in the file for equality to hold.
                final HashMap<String, TableInfo.Column> _columnsMatterLightEntity = new HashMap<String, TableInfo.Column>(8);
                _columnsMatterLightEntity.put("deviceId", new TableInfo.Column("deviceId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterLightEntity.put("onOff", new TableInfo.Column("onOff", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // REAL here must match the REAL column type in the CREATE statement; a float
                // stored under an INTEGER column would make this check fail.
                _columnsMatterLightEntity.put("brightnessRate", new TableInfo.Column("brightnessRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterLightEntity.put("scene", new TableInfo.Column("scene", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterLightEntity.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterLightEntity.put("colorXRate", new TableInfo.Column("colorXRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterLightEntity.put("colorYRate", new TableInfo.Column("colorYRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMatterLightEntity.put("tempRate", new TableInfo.Column("tempRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMatterLightEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMatterLightEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoMatterLightEntity = new TableInfo("MatterLightEntity", _columnsMatterLightEntity, _foreignKeysMatterLightEntity, _indicesMatterLightEntity);
                final TableInfo _existingMatterLightEntity = TableInfo.read(db, "MatterLightEntity");
                if (!_infoMatterLightEntity.equals(_existingMatterLightEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "MatterLightEntity(com.syretro.nebula.librarybase.db.matter.MatterLightEntity).\n"
                            + " Expected:\n" + _infoMatterLightEntity + "\n"
                            + " Found:\n" + _existingMatterLightEntity);
                }
                // Thirteen columns keyed by deviceAddress, where only dialogBgUri is allowed to be
                // null.
                final HashMap<String, TableInfo.Column> _columnsTwsEntity = new HashMap<String, TableInfo.Column>(13);
                _columnsTwsEntity.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("showSetDialog", new TableInfo.Column("showSetDialog", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("showDialogPermission", new TableInfo.Column("showDialogPermission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("showDialogBg", new TableInfo.Column("showDialogBg", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("animationEntity", new TableInfo.Column("animationEntity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("md5Entity", new TableInfo.Column("md5Entity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("effect", new TableInfo.Column("effect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // notNull is false here, and it must stay aligned with the CREATE statement above,
                // which omits NOT NULL for this column.
                _columnsTwsEntity.put("dialogBgUri", new TableInfo.Column("dialogBgUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("otaVersion", new TableInfo.Column("otaVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("remoteFun", new TableInfo.Column("remoteFun", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsEntity.put("funVersion", new TableInfo.Column("funVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTwsEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTwsEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTwsEntity = new TableInfo("TwsEntity", _columnsTwsEntity, _foreignKeysTwsEntity, _indicesTwsEntity);
                final TableInfo _existingTwsEntity = TableInfo.read(db, "TwsEntity");
                if (!_infoTwsEntity.equals(_existingTwsEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TwsEntity(com.syretro.nebula.librarybase.db.TwsEntity).\n"
                            + " Expected:\n" + _infoTwsEntity + "\n"
                            + " Found:\n" + _existingTwsEntity);
                }
                // Four columns keyed by pid, the last table checked.
                final HashMap<String, TableInfo.Column> _columnsTwsUiEntity = new HashMap<String, TableInfo.Column>(4);
                _columnsTwsUiEntity.put("pid", new TableInfo.Column("pid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsUiEntity.put("uiRes", new TableInfo.Column("uiRes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsUiEntity.put("uiResVersion", new TableInfo.Column("uiResVersion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTwsUiEntity.put("downloadSuccess", new TableInfo.Column("downloadSuccess", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTwsUiEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTwsUiEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTwsUiEntity = new TableInfo("TwsUiEntity", _columnsTwsUiEntity, _foreignKeysTwsUiEntity, _indicesTwsUiEntity);
                final TableInfo _existingTwsUiEntity = TableInfo.read(db, "TwsUiEntity");
                if (!_infoTwsUiEntity.equals(_existingTwsUiEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TwsUiEntity(com.syretro.nebula.librarybase.db.TwsUiEntity).\n"
                            + " Expected:\n" + _infoTwsUiEntity + "\n"
                            + " Found:\n" + _existingTwsUiEntity);
                }
                // Reached only when all ten tables match, so the open can continue to onOpen.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d050d3e848c64ada86216b169934a0da", "b7a6eada8e274390f40a9cb962400db5");
        // The helper is configured with the context, file name and the callback above; the name
        // comes straight from the DatabaseConfiguration.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory from the configuration decides which SQLite implementation backs the helper;
        // this method only supplies the callback and name.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Double-checked locking: the volatile read skips locking once the DAO exists, and the second
     * check inside the lock stops two threads that both saw null from building two instances.
     */
    @Override
    public DeviceInfoDao deviceInfoDao() {
        // Fast path with no locking once the DAO has been built.
        if (_deviceInfoDao != null) {
            return _deviceInfoDao;
        } else {
            // Locking on this database object serializes first-time creation of this DAO.
            synchronized(this) {
                // A second thread that waited on the lock finds the DAO already built and reuses
                // it.
                if(_deviceInfoDao == null) {
                    _deviceInfoDao = new DeviceInfoDao_Impl(this);
                }
                return _deviceInfoDao;
            }
        }
    }

    /**
     * Same lazy, locked creation as deviceInfoDao, caching the DAO in _deviceListDao.
     */
    @Override
    public DeviceListDao deviceListDao() {
        if (_deviceListDao != null) {
            return _deviceListDao;
        } else {
            synchronized(this) {
                if(_deviceListDao == null) {
                    _deviceListDao = new DeviceListDao_Impl(this);
                }
                return _deviceListDao;
            }
        }
    }

    /**
     * No auto-migrations are defined for this schema, so an empty list is returned and upgrades
     * rely on migrations supplied elsewhere or destructive fallback.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    /**
     * Empty because no auto-migration needs a spec class; a spec listed here would have to be
     * supplied when the database is built.
     */
    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    /**
     * Maps each DAO interface to the type converter classes its implementation needs, so Room can
     * check that every required converter was provided when the database is built.
     */
    @Override
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // One entry per DAO, nine in total; a new DAO must be added here or its converters would
        // not be checked.
        _typeConvertersMap.put(DeviceInfoDao.class, DeviceInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DeviceListDao.class, DeviceListDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LastConnectDeviceDao.class, LastConnectDeviceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WatchConfigDao.class, WatchConfigDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(IRDao.class, IRDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MatterConfigDao.class, MatterConfigDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(MatterLightDao.class, MatterLightDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TwsDao.class, TwsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TwsUiDao.class, TwsUiDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Caches the IR DAO in _iRDao using the same double-checked locking as the other accessors.
     */
    @Override
    public IRDao irDao() {
        if (_iRDao != null) {
            return _iRDao;
        } else {
            synchronized(this) {
                if(_iRDao == null) {
                    _iRDao = new IRDao_Impl(this);
                }
                return _iRDao;
            }
        }
    }

    /**
     * Lazily builds and caches the last-connected-device DAO under the database lock.
     */
    @Override
    public LastConnectDeviceDao lastConnectDeviceDao() {
        if (_lastConnectDeviceDao != null) {
            return _lastConnectDeviceDao;
        } else {
            synchronized(this) {
                if(_lastConnectDeviceDao == null) {
                    _lastConnectDeviceDao = new LastConnectDeviceDao_Impl(this);
                }
                return _lastConnectDeviceDao;
            }
        }
    }

    /**
     * Lazily builds the Matter configuration DAO from the matter subpackage and caches it.
     */
    @Override
    public MatterConfigDao matterConfigDao() {
        if (_matterConfigDao != null) {
            return _matterConfigDao;
        } else {
            synchronized(this) {
                if(_matterConfigDao == null) {
                    _matterConfigDao = new MatterConfigDao_Impl(this);
                }
                return _matterConfigDao;
            }
        }
    }

    /**
     * Lazily builds the Matter light DAO and caches it in its volatile field.
     */
    @Override
    public MatterLightDao matterLightDao() {
        if (_matterLightDao != null) {
            return _matterLightDao;
        } else {
            synchronized(this) {
                if(_matterLightDao == null) {
                    _matterLightDao = new MatterLightDao_Impl(this);
                }
                return _matterLightDao;
            }
        }
    }

    /**
     * Lazily builds and caches the TWS DAO, passing this database so it shares its connection and
     * transactions.
     */
    @Override
    public TwsDao twsDao() {
        if (_twsDao != null) {
            return _twsDao;
        } else {
            synchronized(this) {
                if(_twsDao == null) {
                    _twsDao = new TwsDao_Impl(this);
                }
                return _twsDao;
            }
        }
    }

    /**
     * Lazily builds and caches the TWS UI DAO under the database lock.
     */
    @Override
    public TwsUiDao twsUiDao() {
        if (_twsUiDao != null) {
            return _twsUiDao;
        } else {
            synchronized(this) {
                if(_twsUiDao == null) {
                    _twsUiDao = new TwsUiDao_Impl(this);
                }
                return _twsUiDao;
            }
        }
    }

    /**
     * Lazily builds and caches the watch configuration DAO, the last of the nine accessors.
     */
    @Override
    public WatchConfigDao watchConfigDao() {
        if (_watchConfigDao != null) {
            return _watchConfigDao;
        } else {
            synchronized(this) {
                if(_watchConfigDao == null) {
                    _watchConfigDao = new WatchConfigDao_Impl(this);
                }
                return _watchConfigDao;
            }
        }
    }
}
