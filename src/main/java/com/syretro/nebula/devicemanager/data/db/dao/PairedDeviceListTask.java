/*
 * List-based counterpart of the array task: call hands off to doCall for any classId, and doCall
 * writes the whole list through one of the NickNameHolder's adapters inside a single transaction
 * on its database. setTransactionSuccessful runs only after the adapter returns and endTransaction
 * runs in finally, so a failure partway through the list rolls back every row already written and
 * rethrows to the caller.
 */
package com.syretro.nebula.devicemanager.data.db.dao;

import app.ui.listeners.NickNameHolder;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

// classId 0 inserts the entities, any other value deletes them.
public final class PairedDeviceListTask implements Callable<Unit> {
    
    public final int classId;
    public final NickNameHolder dao;
    /**
     * Raw List, handed as is to the adapters, which process each element in turn; an empty list
     * commits a transaction that changes nothing.
     */
    public final List deviceEntityList;

    @Override
    public final Unit call() {
        switch (classId) {
            case 1:
                doCall();
                return Unit.INSTANCE;
            default:
                doCall();
                return Unit.INSTANCE;
        }
    }

    public PairedDeviceListTask(NickNameHolder nickNameHolder, List list, int classId) {
        this.classId = classId;
        this.dao = nickNameHolder;
        this.deviceEntityList = list;
    }

    public final Unit doCall() {
        switch (classId) {
            case 0:
                ((RoomDatabase) this.dao.database).beginTransaction();
                try {
                    ((EntityInsertionAdapter) this.dao.insertionAdapter).insert(deviceEntityList);
                    ((RoomDatabase) this.dao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) this.dao.database).endTransaction();
                }
            // Every nonzero classId deletes the entries through the deletion adapter.
            default:
                ((RoomDatabase) this.dao.database).beginTransaction();
                try {
                    ((EntityDeletionOrUpdateAdapter) this.dao.deletionOrUpdateAdapter).handleMultiple(deviceEntityList);
                    ((RoomDatabase) this.dao.database).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ((RoomDatabase) this.dao.database).endTransaction();
                }
            }
    }
}
