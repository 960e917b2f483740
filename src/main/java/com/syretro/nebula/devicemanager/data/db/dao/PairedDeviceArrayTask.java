/*
 * Runs one batch write of paired-device entities as a Callable, using the database and adapters
 * held by the NickNameHolder. call hands off to doCall for any classId; doCall opens a
 * transaction, passes the whole array to the chosen adapter, marks success and ends the
 * transaction in finally. If the adapter throws, success is never marked, so endTransaction rolls
 * the batch back and the exception reaches the caller of call.
 */
package com.syretro.nebula.devicemanager.data.db.dao;

import app.ui.listeners.NickNameHolder;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

// classId 0 inserts the entities, any other value updates them.
public final class PairedDeviceArrayTask implements Callable<Unit> {
    
    public final int classId;
    public final NickNameHolder dao;
    /**
     * Written as one batch; an empty array still opens and commits a transaction with no rows
     * changed.
     */
    public final PairedDeviceEntity[] deviceEntities;

    @Override
    public final Unit call() {
        // Every classId, including 1, reaches doCall; the choice of write is made there.
        switch (classId) {
            case 1:
                doCall();
                return Unit.INSTANCE;
            default:
                doCall();
                return Unit.INSTANCE;
        }
    }

    public PairedDeviceArrayTask(NickNameHolder nickNameHolder, PairedDeviceEntity[] pairedDeviceEntityArr, int classId) {
        this.classId = classId;
        this.dao = nickNameHolder;
        this.deviceEntities = pairedDeviceEntityArr;
    }

    public final Unit doCall() {
        switch (classId) {
            case 0:
                ((RoomDatabase) this.dao.database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) this.dao.insertionAdapter).insert(deviceEntities);
                    ((RoomDatabase) this.dao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) this.dao.database).endTransaction();
                }
            default:
                ((RoomDatabase) this.dao.database).beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) this.dao.deletionOrUpdateAdapter).handleMultiple(deviceEntities);
                    ((RoomDatabase) this.dao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) this.dao.database).endTransaction();
                }
            }
    }
}
