/*
 * Creates, drops and checks the SQLite schema Room expects for one of two app databases, with the
 * kind set at construction choosing which. For the family database, FAMILY_TABLES drives all three
 * steps: createAllTables builds each CREATE TABLE from its rows, dropAllTables walks the same
 * names, and onValidateSchema rebuilds the expected TableInfo from them, so editing a row changes
 * all three together. Room's open helper calls these hooks. onOpen uses reflection to reach
 * private RoomDatabase members, which hand the database its connection and start its invalidation
 * tracker. Any kind other than 1 or 2 makes create, drop and validation throw
 * IllegalStateException.
 */
package androidx.work.impl;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The app's Room open delegates, one per database, chosen by kind: 1 DeviceManagerDataBase
 * (PairedDeviceEntity), 2 the family SybeNexDatabase (FamilyBean, RoomBean, FamilyMemberBean,
 * FamilyDeviceBean, MessageBean).
 */
public final class WorkDatabase_Impl$1 extends RoomOpenHelper.Delegate {
    /** The family tables: name, then each column as name, type, not-null (1/0), primary-key position. */
    private static final String[][] FAMILY_TABLES = {
        {"FamilyBean", "familyId INTEGER 1 1", "createUserId INTEGER 1 0", "userId INTEGER 1 0", "familyName TEXT 1 0",
            "roomCount INTEGER 1 0", "deviceCount INTEGER 1 0", "defaultFamily INTEGER 1 0", "createUserNick TEXT 0 0"},
        {"RoomBean", "familyId INTEGER 1 1", "roomName TEXT 1 2", "roomDeviceCount INTEGER 1 0", "insertTime INTEGER 1 0"},
        {"FamilyMemberBean", "memberId INTEGER 1 1", "familyId INTEGER 1 2", "memberName TEXT 0 0", "memberRule INTEGER 1 0",
            "memberIcon TEXT 0 0", "memberJoinDate INTEGER 1 0", "toBeGreed INTEGER 1 0", "owner INTEGER 1 0"},
        {"FamilyDeviceBean", "familyId INTEGER 1 1", "pid TEXT 1 0", "did TEXT 1 0", "deviceName TEXT 1 0", "remoteUrl TEXT 0 0",
            "localRes INTEGER 0 0", "deviceRoom TEXT 0 0", "applianceId INTEGER 1 2", "deviceJoinTime INTEGER 1 0",
            "onlineStatus INTEGER 0 0", "curDevConnectNum INTEGER 0 0", "mac TEXT 0 0", "bleFirmwareVersion TEXT 0 0",
            "extraGsonStr TEXT 0 0"},
        {"MessageBean", "messageId INTEGER 1 1", "userId INTEGER 1 0", "read INTEGER 1 0", "createTime INTEGER 1 0",
            "messageType INTEGER 1 0", "operateType INTEGER 1 0", "messageParams TEXT 0 0", "messageSeparator TEXT 0 0",
            "familyId INTEGER 0 0", "invitationUserId INTEGER 0 0", "createFamilyUserNick TEXT 0 0"},
    };

    /**
     * The RoomDatabase that onOpen gives the opened connection to.
     */
    public final RoomDatabase database;
    /**
     * 1 for the paired-device database, 2 for the family database; every switch below dispatches
     * on it.
     */
    public final int kind;

    /**
     * version goes to the Delegate as the schema version this delegate describes.
     */
    public WorkDatabase_Impl$1(RoomDatabase database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    @Override
    public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        switch (kind) {
            case 1:
                // deviceAddress is the only primary key. bleFirmwareVersion and extraGsonStr are
                // the only nullable columns, as the case 1 validation below expects.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PairedDeviceEntity` (`deviceAddress` TEXT NOT NULL, `pid` TEXT NOT NULL, `lastConnectedTime` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `bleFirmwareVersion` TEXT, `extraGsonStr` TEXT, PRIMARY KEY(`deviceAddress`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares the hash in row 42 with the identity hash it was set up with when
                // it opens the file. INSERT OR REPLACE keeps a single row even if this runs again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ff4855f04b45faad5e1ababbcd746f01')");
                return;
            case 2:
                for (String[] table : FAMILY_TABLES) {
                    // Example: the RoomBean row yields CREATE TABLE IF NOT EXISTS `RoomBean`
                    // (`familyId` INTEGER NOT NULL, `roomName` TEXT NOT NULL, `roomDeviceCount`
                    // INTEGER NOT NULL, `insertTime` INTEGER NOT NULL, PRIMARY KEY(`familyId`,
                    // `roomName`)).
                    StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS `").append(table[0]).append("` (");
                    StringBuilder keys = new StringBuilder();
                    for (int i = 1; i < table.length; i++) {
                        // Splits on single spaces, so each column entry must have exactly four
                        // fields: name, type, not-null flag and key position.
                        String[] c = table[i].split(" ");
                        sql.append('`').append(c[0]).append("` ").append(c[1]).append("1".equals(c[2]) ? " NOT NULL, " : ", ");
                        // Key columns are joined in row order, not by position number, so rows
                        // must list their key columns in ascending position to match validation.
                        if (!"0".equals(c[3])) {
                            keys.append(keys.length() == 0 ? "`" : ", `").append(c[0]).append('`');
                        }
                    }
                    // Every column ends with a comma, which the PRIMARY KEY clause follows. Each
                    // family table therefore needs at least one nonzero key position, or the
                    // clause is empty.
                    db.execSQL(sql.append("PRIMARY KEY(").append(keys).append("))").toString());
                }
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77199df5c90d4a9f6f59853935cf7667')");
                return;
            default:
                throw new IllegalStateException("No schema for kind " + kind);
        }
    }

    @Override
    public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        switch (kind) {
            case 1:
                // room_master_table is left in place; createAllTables rewrites its row afterwards
                // with INSERT OR REPLACE.
                db.execSQL("DROP TABLE IF EXISTS `PairedDeviceEntity`");
                return;
            case 2:
                for (String[] table : FAMILY_TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table[0] + "`");
                }
                return;
            default:
                throw new IllegalStateException("No schema for kind " + kind);
        }
    }

    /**
     * No work is needed once the tables first exist.
     */
    @Override
    public void onCreate(@NonNull SupportSQLiteDatabase db) {
    }

    /** Stores this connection on the database and starts its change tracking, as a generated delegate does. */
    @Override
    public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // The connection is stored before the tracker is set up with it. The field and method are
        // found by name, so if they are missing the open fails with IllegalStateException.
        try {
            Field field = RoomDatabase.class.getDeclaredField("mDatabase");
            field.setAccessible(true);
            field.set(database, db);
            Method init = RoomDatabase.class.getDeclaredMethod("internalInitInvalidationTracker", SupportSQLiteDatabase.class);
            init.setAccessible(true);
            init.invoke(database, db);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        // Drops Room's FTS sync triggers before a migration runs.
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
                // deviceAddress has key position 1 and all others 0, matching the single-column
                // PRIMARY KEY in createAllTables.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(6);
                columns.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("lastConnectedTime", new TableInfo.Column("lastConnectedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("bleFirmwareVersion", new TableInfo.Column("bleFirmwareVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("extraGsonStr", new TableInfo.Column("extraGsonStr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty foreign-key and index sets mean a table that has an index or foreign key
                // fails validation.
                TableInfo expected = new TableInfo("PairedDeviceEntity", columns, new HashSet<>(0), new HashSet<>(0));
                TableInfo existing = TableInfo.read(db, "PairedDeviceEntity");
                // On a mismatch Room will not open the database, and this message shows the
                // expected and found table definitions.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "PairedDeviceEntity(com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity).\n"
                            + " Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
            case 2:
                for (String[] table : FAMILY_TABLES) {
                    HashMap<String, TableInfo.Column> columns = new HashMap<>(table.length);
                    for (int i = 1; i < table.length; i++) {
                        String[] c = table[i].split(" ");
                        // Example: "roomName TEXT 1 2" becomes a TEXT column that is not null and
                        // sits at key position 2.
                        columns.put(c[0], new TableInfo.Column(c[0], c[1], "1".equals(c[2]), Integer.parseInt(c[3]), null, TableInfo.CREATED_FROM_ENTITY));
                    }
                    TableInfo expected = new TableInfo(table[0], columns, new HashSet<>(0), new HashSet<>(0));
                    TableInfo existing = TableInfo.read(db, table[0]);
                    // The first table that differs ends the check, so later tables are not
                    // compared in that call.
                    if (!expected.equals(existing)) {
                        return new RoomOpenHelper.ValidationResult(false, table[0] + "(com.syretro.nebula.family.bean." + table[0] + ").\n"
                                + " Expected:\n" + expected + "\n Found:\n" + existing);
                    }
                }
                // Reached only when every family table matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            default:
                throw new IllegalStateException("No schema for kind " + kind);
        }
    }
}
