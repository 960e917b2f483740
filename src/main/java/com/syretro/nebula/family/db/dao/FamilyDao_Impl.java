/*
 * Reads and writes the familybean table of a Room database. Both queries bind their parameters and
 * pass the statement to one shared helper. That helper maps each cursor row onto a new FamilyBean,
 * then returns the statement to Room's pool. Every write checks the thread's transaction state,
 * opens a transaction, lets one adapter run its statement and marks success, so a thrown exception
 * leaves the table as it was.
 */
package com.syretro.nebula.family.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syretro.nebula.family.bean.FamilyBean;

import java.util.ArrayList;
import java.util.List;

import router.FamilyDao;

/**
 * Room access to the FamilyBean table; the database wires the adapters (insert: WorkTagDao_Impl$1
 * kind 8, delete and update: FamilyDao_Impl$2). Each write runs in its own transaction.
 */
public final class FamilyDao_Impl implements FamilyDao {
    public RoomDatabase __db;
    /**
     * Runs the insert statement for insertFamily; the two adapters below back deleteFamily and
     * updateFamily by the field they sit in.
     */
    public EntityInsertionAdapter __insertionAdapterOfFamilyBean;
    public EntityDeletionOrUpdateAdapter __deletionAdapterOfFamilyBean;
    public EntityDeletionOrUpdateAdapter __updateAdapterOfFamilyBean;

    @Override
    public List<FamilyBean> queryAllById(Long userId) {
        // SQLite's "userId = ?" never matches when NULL is bound, so a null userId yields an empty
        // list rather than every family.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM familybean WHERE userId = ?", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, userId);
        }
        // The helper releases the statement itself, so the statement must not be used after this
        // call.
        return query(_statement);
    }

    @Override
    public FamilyBean querySingeFamily(Long userId, long familyId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM familybean WHERE userId = ? AND familyId = ?", 2);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, userId);
        }
        // familyId is a primitive and always bound as a number; only userId can end up as NULL.
        _statement.bindLong(2, familyId);
        List<FamilyBean> _result = query(_statement);
        // No match gives null; if the pair matches several rows, only the first row SQLite returns
        // is kept.
        return _result.isEmpty() ? null : _result.get(0);
    }

    private List<FamilyBean> query(RoomSQLiteQuery _statement) {
        // Room's guard against blocking calls made while a suspending transaction is open; it
        // throws instead of running the query.
        __db.assertNotSuspendingTransaction();
        // The cursor is used as SQLite returns it, without copying, and no cancellation signal is
        // passed.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indices are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException here, before any row is read.
            int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
            int _cursorIndexOfCreateUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserId");
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
            int _cursorIndexOfRoomCount = CursorUtil.getColumnIndexOrThrow(_cursor, "roomCount");
            int _cursorIndexOfDeviceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceCount");
            int _cursorIndexOfDefaultFamily = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultFamily");
            int _cursorIndexOfCreateUserNick = CursorUtil.getColumnIndexOrThrow(_cursor, "createUserNick");
            // Sized to the row count so the list does not grow while filling; zero rows give an
            // empty list, not null.
            List<FamilyBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                FamilyBean _item = new FamilyBean();
                _item.setFamilyId(_cursor.getLong(_cursorIndexOfFamilyId));
                _item.setCreateUserId(_cursor.getLong(_cursorIndexOfCreateUserId));
                _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
                _item.setFamilyName(_cursor.getString(_cursorIndexOfFamilyName));
                _item.setRoomCount(_cursor.getInt(_cursorIndexOfRoomCount));
                _item.setDeviceCount(_cursor.getInt(_cursorIndexOfDeviceCount));
                // defaultFamily is stored as an integer; any non-zero value, not only 1, reads as
                // true.
                _item.setDefaultFamily(_cursor.getInt(_cursorIndexOfDefaultFamily) != 0);
                // Only createUserNick is checked for NULL; the other columns are read directly.
                _item.setCreateUserNick(_cursor.isNull(_cursorIndexOfCreateUserNick) ? null : _cursor.getString(_cursorIndexOfCreateUserNick));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertFamily(FamilyBean familyBean) {
        __db.assertNotSuspendingTransaction();
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFamilyBean.insert(familyBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateFamily(FamilyBean familyBean) {
        // A null bean is ignored without opening a transaction; insertFamily and deleteFamily have
        // no such check.
        if (familyBean == null) {
            return;
        }
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfFamilyBean.handle(familyBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFamily(FamilyBean familyBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfFamilyBean.handle(familyBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFamily(List<FamilyBean> familyList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Every bean in familyList is deleted inside one transaction, so a failure part-way
            // undoes the earlier deletes of this call; an empty list commits nothing.
            __deletionAdapterOfFamilyBean.handleMultiple(familyList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
