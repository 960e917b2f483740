package androidx.work.impl;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The app's Room open delegates, one per database, chosen by kind: 1 DeviceManagerDataBase
 * (PairedDeviceEntity).
 */
public final class WorkDatabase_Impl$1 extends RoomOpenHelper.Delegate {
    public final RoomDatabase database;
    public final int kind;

    public WorkDatabase_Impl$1(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        switch (kind) {
            case 1:
                db.execSQL("CREATE TABLE IF NOT EXISTS `PairedDeviceEntity` (`deviceAddress` TEXT NOT NULL, `pid` TEXT NOT NULL, `lastConnectedTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `bleFirmwareVersion` TEXT, `extraGsonStr` TEXT, PRIMARY KEY(`deviceAddress`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff4855f04b45faad5e1ababbcd746f01')");
                return;
            default:
                throw new IllegalStateException("No schema for kind " + kind);
        }
    }

    @Override
    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        switch (kind) {
            case 1:
                db.execSQL("DROP TABLE IF EXISTS `PairedDeviceEntity`");
                return;
            default:
                throw new IllegalStateException("No schema for kind " + kind);
        }
    }

    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
    }

    /** Starts the database's change tracking on this connection, as a generated delegate does. */
    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        try {
            Method init = RoomDatabase.class.getDeclaredMethod("internalInitInvalidationTracker", SupportSQLiteDatabase.class);
            init.setAccessible(true);
            init.invoke(database, db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
    }

    @NonNull
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        switch (kind) {
            case 1: {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                columns.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("lastConnectedTime", new TableInfo.Column("lastConnectedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("bleFirmwareVersion", new TableInfo.Column("bleFirmwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("extraGsonStr", new TableInfo.Column("extraGsonStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("PairedDeviceEntity", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo existing = TableInfo.read(db, "PairedDeviceEntity");
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "PairedDeviceEntity(com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity).\n"
                            + " Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            default:
                throw new IllegalStateException("No schema for kind " + kind);
        }
    }
}
