/*
 * Reads and writes the roombean table. Each write runs in its own transaction: insert through the
 * insertion adapter, update and delete through a shared helper that handles one bean. The
 * single-room query releases its statement after reading. The live list binds its statement once
 * and hands the shared row mapper to the invalidation tracker, which reruns it on each change to
 * roombean.
 */
package com.syretro.nebula.family.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syretro.nebula.family.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the RoomBean table; the database wires the adapters (insert: WorkTagDao_Impl$1
 * kind 12, delete and update: RoomDao_Impl$2). Rooms are listed in insertTime order, which a
 * reorder rewrites.
 */
public final class RoomDao_Impl implements RoomDao {
    public RoomDatabase __db;
    public EntityInsertionAdapter __insertionAdapterOfRoomBean;
    public EntityDeletionOrUpdateAdapter __deletionAdapterOfRoomBean;
    public EntityDeletionOrUpdateAdapter __updateAdapterOfRoomBean;

    @Override
    public void insertRoom(RoomBean roomBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRoomBean.insert(roomBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateRoom(RoomBean roomBean) {
        write(__updateAdapterOfRoomBean, roomBean);
    }

    @Override
    public void deleteRoom(RoomBean roomBean) {
        write(__deletionAdapterOfRoomBean, roomBean);
    }

    /**
     * Shared body of updateRoom and deleteRoom; the adapter passed in decides the statement, and a
     * thrown exception skips setTransactionSuccessful so endTransaction rolls back.
     */
    private void write(EntityDeletionOrUpdateAdapter adapter, RoomBean roomBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the statement for this one bean; a bean whose key matches no row changes
            // nothing.
            adapter.handle(roomBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public RoomBean querySingleRoom(long familyId, String roomName) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM roombean WHERE familyId = ? AND roomName = ?", 2);
        _statement.bindLong(1, familyId);
        // "roomName = ?" never matches a bound NULL, so a null roomName always gives a null
        // result.
        if (roomName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, roomName);
        }
        // Checked after binding and before the query runs on this thread.
        __db.assertNotSuspendingTransaction();
        try {
            List<RoomBean> _result = read(_statement);
            // No match gives null; with several matches only the first row is kept.
            return _result.isEmpty() ? null : _result.get(0);
        } finally {
            // read() leaves the statement bound for the live query, so this blocking query
            // releases it here.
            _statement.release();
        }
    }

    @Override
    public LiveData<List<RoomBean>> queryAllByLiveData(long familyId) {
        // ORDER BY insertTime sorts ascending: rooms with insertTime 50, 20 and 90 come out as 20,
        // 50, 90.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM roombean WHERE familyId = ? ORDER BY insertTime", 1);
        _statement.bindLong(1, familyId);
        // Runs again on the tracker's executor each time the table changes while observed.
        return __db.getInvalidationTracker().createLiveData(new String[]{"roombean"}, false, () -> read(_statement));
    }

    /**
     * Shared row mapper; it closes the cursor but not the statement, and has no transaction guard
     * of its own.
     */
    private List<RoomBean> read(RoomSQLiteQuery _statement) {
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up once by name; a missing column throws before any row is
            // mapped.
            int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
            int _cursorIndexOfRoomName = CursorUtil.getColumnIndexOrThrow(_cursor, "roomName");
            int _cursorIndexOfRoomDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "roomDeviceCount");
            int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insertTime");
            List<RoomBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RoomBean _item = new RoomBean();
                _item.setFamilyId(_cursor.getLong(_cursorIndexOfFamilyId));
                // roomName is read without a NULL check, unlike the nullable columns in the other
                // mappers.
                _item.setRoomName(_cursor.getString(_cursorIndexOfRoomName));
                _item.setRoomDeviceCount(_cursor.getInt(_cursorIndexOfRoomDeviceCount));
                _item.setInsertTime(_cursor.getLong(_cursorIndexOfInsertTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
