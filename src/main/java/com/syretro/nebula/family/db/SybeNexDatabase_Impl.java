/*
 * Room database implementation over five tables: FamilyBean, RoomBean, FamilyMemberBean,
 * FamilyDeviceBean and MessageBean. It supplies the invalidation tracker and the SQLite open
 * helper, wipes every table in clearAllTables, and hands out one lazily built DAO per table. Each
 * accessor checks its volatile field without a lock and, on a miss, creates the DAO inside a lock
 * on the database, so all callers share a single instance.
 */
package com.syretro.nebula.family.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.work.impl.WorkDatabase_Impl$1;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.syretro.nebula.family.db.dao.FamilyDao_Impl;
import com.syretro.nebula.family.db.dao.FamilyDao_Impl$2;
import com.syretro.nebula.family.db.dao.FamilyMemberDao_Impl;
import com.syretro.nebula.family.db.dao.MessageDao_Impl;
import com.syretro.nebula.family.db.dao.RoomDao_Impl;
import com.syretro.nebula.family.db.dao.RoomDao_Impl$2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oneid.Intrinsics;

import router.RouterHub;

public final class SybeNexDatabase_Impl extends SybeNexDatabase {
    /**
     * The DAO fields are volatile so the unlocked first check in each accessor sees a fully
     * published object.
     */
    public volatile FamilyDao_Impl _familyDao;
    public volatile RouterHub _familyDeviceDao;
    public volatile FamilyMemberDao_Impl _familyMemberDao;
    public volatile MessageDao_Impl _messageDao;
    public volatile RoomDao_Impl _roomDao;

    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, meaning no shadow tables and no views; the five names are the
        // tables whose writes notify observers.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "FamilyBean", "RoomBean", "FamilyMemberBean", "FamilyDeviceBean", "MessageBean");
    }

    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper serves as the SQLite open callback, so Room's create and open steps run
        // when the database is first opened.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new WorkDatabase_Impl$1(this, 5, 2), "77199df5c90d4a9f6f59853935cf7667", "7071f8df6cac379cd29e114b97b1e168");
        Context context = configuration.context;
        // Fails fast on a null context, before the builder uses it.
        Intrinsics.checkNotNullParameter(context, "context");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(configuration.name).callback(callback);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    public final void clearAllTables() {
        // Room throws here when called on the main thread, unless main-thread queries are allowed.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction; if any throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the deletes back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `FamilyBean`");
            _db.execSQL("DELETE FROM `RoomBean`");
            _db.execSQL("DELETE FROM `FamilyMemberBean`");
            _db.execSQL("DELETE FROM `FamilyDeviceBean`");
            _db.execSQL("DELETE FROM `MessageBean`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs even after a failure: a FULL checkpoint folds the write-ahead log into the
            // main file, and VACUUM, which SQLite refuses inside a transaction, runs only when no
            // outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No automatic migrations are declared, so both calls return empty collections.
     */
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Each DAO class maps to an empty list, since none needs a type converter.
     */
    public final Map getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(FamilyDao_Impl.class, Collections.emptyList());
        hashMap.put(RoomDao_Impl.class, Collections.emptyList());
        hashMap.put(FamilyMemberDao_Impl.class, Collections.emptyList());
        hashMap.put(RouterHub.class, Collections.emptyList());
        hashMap.put(MessageDao_Impl.class, Collections.emptyList());
        return hashMap;
    }

    public final MessageDao_Impl messageDao() {
        MessageDao_Impl matchInfo;
        // Fast path without the lock; the check is repeated inside it so two racing threads still
        // create only one instance.
        if (this._messageDao != null) {
            return this._messageDao;
        }
        synchronized (this) {
            if (this._messageDao == null) {
                this._messageDao = new MessageDao_Impl(this);
            }
            matchInfo = this._messageDao;
        }
        return matchInfo;
    }

    public final FamilyDao_Impl familyDao() {
        FamilyDao_Impl portraitHelper;
        if (this._familyDao != null) {
            return this._familyDao;
        }
        synchronized (this) {
            if (this._familyDao == null) {
                // The DAO is wired field by field; the delete adapter uses classId 0 and the
                // update adapter classId 1, matching the switch in FamilyDao_Impl$2.
                FamilyDao_Impl portraitHelper2 = new FamilyDao_Impl();
                portraitHelper2.__db = this;
                portraitHelper2.__insertionAdapterOfFamilyBean = new WorkTagDao_Impl$1(portraitHelper2, this, 8);
                portraitHelper2.__deletionAdapterOfFamilyBean = new FamilyDao_Impl$2(this, 0);
                portraitHelper2.__updateAdapterOfFamilyBean = new FamilyDao_Impl$2(this, 1);
                // The volatile field is written only after every adapter is set, so an unlocked
                // reader never sees a half-wired DAO.
                this._familyDao = portraitHelper2;
            }
            portraitHelper = this._familyDao;
        }
        return portraitHelper;
    }

    public final RoomDao_Impl roomDao() {
        RoomDao_Impl roomDao_Impl;
        if (this._roomDao != null) {
            return this._roomDao;
        }
        synchronized (this) {
            if (this._roomDao == null) {
                // Same wiring as familyDao: classId 0 gives RoomDao_Impl$2 its delete statement
                // and 1 its update statement.
                RoomDao_Impl roomDao_Impl2 = new RoomDao_Impl();
                roomDao_Impl2.__db = this;
                roomDao_Impl2.__insertionAdapterOfRoomBean = new WorkTagDao_Impl$1(roomDao_Impl2, this, 12);
                roomDao_Impl2.__deletionAdapterOfRoomBean = new RoomDao_Impl$2(this, 0);
                roomDao_Impl2.__updateAdapterOfRoomBean = new RoomDao_Impl$2(this, 1);
                this._roomDao = roomDao_Impl2;
            }
            roomDao_Impl = this._roomDao;
        }
        return roomDao_Impl;
    }

    public final FamilyMemberDao_Impl familyMemberDao() {
        FamilyMemberDao_Impl cache;
        if (this._familyMemberDao != null) {
            return this._familyMemberDao;
        }
        synchronized (this) {
            if (this._familyMemberDao == null) {
                this._familyMemberDao = new FamilyMemberDao_Impl(this);
            }
            cache = this._familyMemberDao;
        }
        return cache;
    }

    public final RouterHub familyDeviceDao() {
        RouterHub routerHub;
        if (this._familyDeviceDao != null) {
            return this._familyDeviceDao;
        }
        synchronized (this) {
            if (this._familyDeviceDao == null) {
                // The family-device DAO is a RouterHub built around this database.
                this._familyDeviceDao = new RouterHub(this);
            }
            routerHub = this._familyDeviceDao;
        }
        return routerHub;
    }
}
