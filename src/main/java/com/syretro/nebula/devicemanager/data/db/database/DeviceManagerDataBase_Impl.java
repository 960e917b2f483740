/*
 * Room database implementation for the single table PairedDeviceEntity. It builds the SQLite open
 * helper from the supplied configuration, registers that table with an invalidation tracker, and
 * lazily creates one shared DAO whose insertion, deletion and update adapters are bound to this
 * database. clearAllTables empties the table inside a transaction, then checkpoints and compacts
 * the file. No auto-migrations or auto-migration specs are declared.
 */
package com.syretro.nebula.devicemanager.data.db.database;

import app.ui.listeners.NickNameHolder;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase_Impl$1;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.syretro.nebula.devicemanager.data.db.dao.PairedDeviceDeletionOrUpdateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oneid.Intrinsics;

public final class DeviceManagerDataBase_Impl extends DeviceManagerDataBase {
    /**
     * Volatile so that the unlocked null check in getPairedDeviceDao sees a fully built instance,
     * since the instance is published from inside the synchronized block.
     */
    public volatile NickNameHolder _pairedDeviceDao;

    @Override
    public final void clearAllTables() {
        // Deleting rows is blocking database work, so this guard rejects calls made on the main
        // thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableSupportDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableSupportDatabase.execSQL("DELETE FROM `PairedDeviceEntity`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so that a failed DELETE rolls back instead of leaving
            // the transaction open. The checkpoint then folds the write-ahead log into the main
            // file.
            super.endTransaction();
            writableSupportDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open, for example when clearAllTables is called from within another
            // transaction.
            if (!writableSupportDatabase.inTransaction()) {
                writableSupportDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables and no views, so observers are
        // notified only on PairedDeviceEntity changes.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "PairedDeviceEntity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // RoomOpenHelper becomes the open callback, so schema creation, validation and migration
        // all run through it the first time the helper opens the file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new WorkDatabase_Impl$1(this, 3, 1), "ff4855f04b45faad5e1ababbcd746f01", "980800164f19bb94c5a2dfb12141fce1");
        Context context = databaseConfiguration.context;
        Intrinsics.checkNotNullParameter(context, "context");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public final List getAutoMigrations(Map map) {
        // A fresh empty list, so no auto-migration is applied whatever spec map is passed in.
        return new ArrayList();
    }

    @Override
    public final NickNameHolder getPairedDeviceDao() {
        NickNameHolder nickNameHolder;
        // Double-checked locking. The fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from both building one.
        if (this._pairedDeviceDao != null) {
            return this._pairedDeviceDao;
        }
        synchronized (this) {
            if (this._pairedDeviceDao == null) {
                NickNameHolder nickNameHolder2 = new NickNameHolder();
                nickNameHolder2.database = this;
                nickNameHolder2.insertionAdapter = new WorkTagDao_Impl$1(nickNameHolder2, this, 7);
                nickNameHolder2.deletionOrUpdateAdapter = new PairedDeviceDeletionOrUpdateAdapter(this, 0);
                nickNameHolder2.updateAdapter = new PairedDeviceDeletionOrUpdateAdapter(this, 1);
                this._pairedDeviceDao = nickNameHolder2;
            }
            // Read inside the lock, so every caller gets the same instance.
            nickNameHolder = this._pairedDeviceDao;
        }
        return nickNameHolder;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Registers the DAO class with an empty list of required type converters.
        hashMap.put(NickNameHolder.class, Collections.emptyList());
        return hashMap;
    }
}
