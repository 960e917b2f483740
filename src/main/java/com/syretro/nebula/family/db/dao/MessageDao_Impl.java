/*
 * Reads and writes the messagebean table for one user at a time. Inserts go through an adapter
 * defined inline, whose bind step fills eleven placeholders in column order. Updates and deletes
 * share one transactional helper over the varargs array. The blocking list query runs its callable
 * once on the calling thread. The two live queries keep one callable each and call it again
 * whenever the invalidation tracker reports a change to messagebean.
 */
package com.syretro.nebula.family.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.family.bean.MessageBean;
import com.syretro.nebula.family.db.SybeNexDatabase;

import java.util.List;

/**
 * Room access to the MessageBean table (R8 filed it under androidx.appsearch's
 * SearchResult$MatchInfo). Reads go through MessageQueryCallable (0 a message list, 1 a count);
 * delete and update through MessageEntityAdapter.
 */
public final class MessageDao_Impl implements MessageDao {
    public final SybeNexDatabase __db;
    private final EntityInsertionAdapter<MessageBean> __insertionAdapterOfMessageBean;
    private final EntityDeletionOrUpdateAdapter<MessageBean> __deletionAdapterOfMessageBean;
    private final EntityDeletionOrUpdateAdapter<MessageBean> __updateAdapterOfMessageBean;

    public MessageDao_Impl(SybeNexDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMessageBean = new EntityInsertionAdapter<MessageBean>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that clashes with an existing one on a unique key replaces it
                // instead of failing, so inserting the same message again overwrites the stored
                // copy.
                return "INSERT OR REPLACE INTO `MessageBean` (`messageId`,`userId`,`read`,`createTime`,`messageType`,`operateType`,`messageParams`,`messageSeparator`,`familyId`,`invitationUserId`,`createFamilyUserNick`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MessageBean entity) {
                // Placeholder positions follow the column list above, messageId at 1 through
                // createFamilyUserNick at 11; moving a column means renumbering every bind after
                // it.
                statement.bindLong(1, entity.getMessageId());
                statement.bindLong(2, entity.getUserId());
                // The boolean is stored as 1 or 0, so a message with read true is left out of the
                // "read = 0" count in getUnreadMessageCount.
                statement.bindLong(3, entity.getRead() ? 1L : 0L);
                statement.bindLong(4, entity.getCreateTime());
                statement.bindLong(5, entity.getMessageType());
                statement.bindLong(6, entity.getOperateType());
                // Nullable fields bind SQL NULL explicitly; familyId and invitationUserId are
                // unboxed only after their null check.
                if (entity.getMessageParams() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getMessageParams());
                }
                if (entity.getMessageSeparator() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getMessageSeparator());
                }
                if (entity.getFamilyId() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, entity.getFamilyId());
                }
                if (entity.getInvitationUserId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, entity.getInvitationUserId());
                }
                if (entity.getCreateFamilyUserNick() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getCreateFamilyUserNick());
                }
            }
        };
        this.__deletionAdapterOfMessageBean = new MessageEntityAdapter(__db, 0);
        this.__updateAdapterOfMessageBean = new MessageEntityAdapter(__db, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<MessageBean> getMessageList(long userId) {
        // No ORDER BY here, so unlike the live list the rows come back in whatever order SQLite
        // returns them.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messagebean WHERE userId = ?", 1);
        _statement.bindLong(1, userId);
        // Checked before the callable runs the query on this same thread.
        __db.assertNotSuspendingTransaction();
        return (List<MessageBean>) new MessageQueryCallable(this, _statement, 0).call();
    }

    @Override
    @SuppressWarnings("unchecked")
    public LiveData<List<MessageBean>> getMessageListLiveData(long userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM messagebean WHERE userId = ? ORDER BY createTime DESC", 1);
        _statement.bindLong(1, userId);
        // The callable is created once and holds the bound statement, so every rerun queries the
        // same userId.
        MessageQueryCallable callable = new MessageQueryCallable(this, _statement, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"messagebean"}, false, () -> (List<MessageBean>) callable.call());
    }

    @Override
    public LiveData<Integer> getUnreadMessageCount(long userId) {
        // COUNT(*) yields one row even when nothing matches: three stored messages of which one
        // has read true give 2, and no messages give 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM messagebean WHERE userId = ? AND read = 0", 1);
        _statement.bindLong(1, userId);
        MessageQueryCallable callable = new MessageQueryCallable(this, _statement, 1);
        return __db.getInvalidationTracker().createLiveData(new String[]{"messagebean"}, false, () -> (Integer) callable.call());
    }

    @Override
    public void insertAll(MessageBean... messages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole array goes in one transaction; if one row fails, none of this call's rows
            // stay. An empty call inserts nothing.
            __insertionAdapterOfMessageBean.insert(messages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(MessageBean... messages) {
        write(__updateAdapterOfMessageBean, messages);
    }

    @Override
    public void delete(MessageBean... messages) {
        write(__deletionAdapterOfMessageBean, messages);
    }

    /**
     * update and delete pass their varargs array straight through; the adapter chosen in the
     * constructor decides which statement runs.
     */
    private void write(EntityDeletionOrUpdateAdapter<MessageBean> adapter, MessageBean[] messages) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            adapter.handleMultiple(messages);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
