/*
 * Reads and writes the familymemberbean table. The constructor builds all three write adapters
 * from the one database it is given, and every write runs inside its own transaction. update and
 * delete wrap a single bean in a one-element list, so they share the same write path as
 * deleteMembers. Reads differ in who owns the statement: the two blocking queries release it in
 * their own finally blocks. The live query keeps its statement bound and reruns the shared row
 * mapper each time the table changes.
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
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.syretro.nebula.family.bean.FamilyMemberBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Room access to the FamilyMemberBean table (R8 filed it in androidx.constraintlayout.core.Cache,
 * whose other roles are library internals). Each write runs in its own transaction.
 */
public final class FamilyMemberDao_Impl implements FamilyMemberDao {
    /**
     * Final and set once in the constructor, so every method and every adapter here works on the
     * same database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfFamilyMemberBean;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFamilyMemberBean;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfFamilyMemberBean;

    public FamilyMemberDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFamilyMemberBean = new WorkTagDao_Impl$1(this, __db, 10);
        // One adapter class serves both deletion and update; only the second argument differs, 0
        // for the deletion field and 1 for the update field.
        this.__deletionAdapterOfFamilyMemberBean = new FamilyMemberDao_Impl$2(__db, 0);
        this.__updateAdapterOfFamilyMemberBean = new FamilyMemberDao_Impl$2(__db, 1);
    }

    @Override
    public void insert(FamilyMemberBean bean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFamilyMemberBean.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(FamilyMemberBean bean) {
        // The bean is wrapped in an immutable one-element list, so update reuses the multi-row
        // write path, which only reads the list.
        write(__updateAdapterOfFamilyMemberBean, java.util.Collections.singletonList(bean));
    }

    @Override
    public void delete(FamilyMemberBean bean) {
        write(__deletionAdapterOfFamilyMemberBean, java.util.Collections.singletonList(bean));
    }

    @Override
    public void deleteMembers(List<FamilyMemberBean> members) {
        // All members in the list are deleted in one transaction: if one delete throws, the
        // members already deleted in this call come back too.
        write(__deletionAdapterOfFamilyMemberBean, members);
    }

    /**
     * Shared body of update, delete and deleteMembers; the adapter passed in decides which
     * statement runs, and the transaction covers the whole list.
     */
    private void write(EntityDeletionOrUpdateAdapter adapter, List<FamilyMemberBean> beans) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If any bean throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every row of this call.
            adapter.handleMultiple(beans);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public FamilyMemberBean queryFamilyMember(long familyId, long memberId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM familymemberbean WHERE familyId = ? AND memberId = ?", 2);
        _statement.bindLong(1, familyId);
        _statement.bindLong(2, memberId);
        // Checked after binding but before the query runs, so a call from the wrong context fails
        // before a cursor is opened.
        __db.assertNotSuspendingTransaction();
        try {
            List<FamilyMemberBean> _result = read(_statement);
            // No match gives null; with several matches only the first row returned is kept.
            return _result.isEmpty() ? null : _result.get(0);
        } finally {
            // read() does not release the statement, so each blocking caller releases it here,
            // after the cursor has been closed.
            _statement.release();
        }
    }

    @Override
    public List<FamilyMemberBean> queryAllById(long familyId) {
        // ORDER BY memberJoinDate sorts ascending, so the earliest joiner comes first: join dates
        // 300, 100 and 200 come out as 100, 200, 300.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM familymemberbean WHERE familyId = ? ORDER BY memberJoinDate", 1);
        _statement.bindLong(1, familyId);
        __db.assertNotSuspendingTransaction();
        try {
            return read(_statement);
        } finally {
            _statement.release();
        }
    }

    @Override
    public LiveData<List<FamilyMemberBean>> queryAllFamilyMembersByLiveData(long familyId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM familymemberbean WHERE familyId = ? ORDER BY memberJoinDate", 1);
        _statement.bindLong(1, familyId);
        // The statement is bound once with familyId and reused by every rerun, which is why read()
        // must not release it; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"familymemberbean"}, false, () -> read(_statement));
    }

    /**
     * Shared row mapper for the blocking queries and the live query; it has no transaction guard
     * of its own, so the blocking callers check before calling it.
     */
    private List<FamilyMemberBean> read(RoomSQLiteQuery _statement) {
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up once by name; a missing column throws before any row is
            // mapped.
            int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
            int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberName");
            int _cursorIndexOfMemberRule = CursorUtil.getColumnIndexOrThrow(_cursor, "memberRule");
            int _cursorIndexOfMemberIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "memberIcon");
            int _cursorIndexOfMemberJoinDate = CursorUtil.getColumnIndexOrThrow(_cursor, "memberJoinDate");
            int _cursorIndexOfToBeGreed = CursorUtil.getColumnIndexOrThrow(_cursor, "toBeGreed");
            int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
            List<FamilyMemberBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Argument order must match FamilyMemberBean's constructor: memberId, familyId,
                // memberName, memberRule, memberIcon, memberJoinDate, toBeGreed, owner. Only
                // memberName and memberIcon may be null, and toBeGreed and owner read as true for
                // any non-zero integer.
                _result.add(new FamilyMemberBean(_cursor.getLong(_cursorIndexOfMemberId), _cursor.getLong(_cursorIndexOfFamilyId),
                        _cursor.isNull(_cursorIndexOfMemberName) ? null : _cursor.getString(_cursorIndexOfMemberName),
                        _cursor.getInt(_cursorIndexOfMemberRule),
                        _cursor.isNull(_cursorIndexOfMemberIcon) ? null : _cursor.getString(_cursorIndexOfMemberIcon),
                        _cursor.getLong(_cursorIndexOfMemberJoinDate), _cursor.getInt(_cursorIndexOfToBeGreed) != 0,
                        _cursor.getInt(_cursorIndexOfOwner) != 0));
            }
            return _result;
        } finally {
            // Closes only the cursor; the statement stays bound for the next rerun or for the
            // caller to release.
            _cursor.close();
        }
    }
}
