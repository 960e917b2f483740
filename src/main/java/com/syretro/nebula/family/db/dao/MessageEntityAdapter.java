/*
 * Binds MessageBean objects into Room's delete-or-update statement adapter for the MessageBean
 * table, and classId picks which of the two statements an instance serves. Room calls createQuery
 * to get the SQL and then calls bind once per entity. The placeholder numbers filled in bind must
 * therefore line up with the ? order in the matching query string.
 */
package com.syretro.nebula.family.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.family.bean.MessageBean;
import com.syretro.nebula.family.db.SybeNexDatabase;

public final class MessageEntityAdapter extends EntityDeletionOrUpdateAdapter<MessageBean> {
    /**
     * The database goes to Room's base adapter, and i is kept as classId, which fixes the
     * statement for the life of the instance.
     */
    public MessageEntityAdapter(SybeNexDatabase database, int i) {
        super(database);
        classId = i;
    }

    // 0 selects the delete adapter, any other value the update adapter.
    public final int classId;

    @Override
    public String createQuery() {
        // Both statements find the row by messageId, so a bean whose id matches no row changes
        // nothing.
        switch (classId) {
            case 0:
                return "DELETE FROM `MessageBean` WHERE `messageId` = ?";
            default:
                // OR ABORT makes SQLite abort just this statement on a constraint conflict, rather
                // than replacing or ignoring the row.
                return "UPDATE OR ABORT `MessageBean` SET `messageId` = ?,`userId` = ?,`read` = ?,`createTime` = ?,`messageType` = ?,`operateType` = ?,`messageParams` = ?,`messageSeparator` = ?,`familyId` = ?,`invitationUserId` = ?,`createFamilyUserNick` = ? WHERE `messageId` = ?";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, MessageBean entity) {
        switch (classId) {
            case 0:
                // The delete statement has a single placeholder, the row key.
                stmt.bindLong(1, entity.getMessageId());
                return;
            default:
                stmt.bindLong(1, entity.getMessageId());
                stmt.bindLong(2, entity.getUserId());
                // The boolean is stored as 1 or 0, and MessageQueryCallable turns it back into a
                // boolean with != 0.
                stmt.bindLong(3, entity.getRead() ? 1L : 0L);
                stmt.bindLong(4, entity.getCreateTime());
                stmt.bindLong(5, entity.getMessageType());
                stmt.bindLong(6, entity.getOperateType());
                // Nullable fields are bound as SQL NULL rather than skipped, so every placeholder
                // from 1 to 12 gets a value.
                if (entity.getMessageParams() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getMessageParams());
                }
                if (entity.getMessageSeparator() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getMessageSeparator());
                }
                if (entity.getFamilyId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, entity.getFamilyId());
                }
                if (entity.getInvitationUserId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, entity.getInvitationUserId());
                }
                if (entity.getCreateFamilyUserNick() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.getCreateFamilyUserNick());
                }
                // Placeholder 12 is the WHERE key and repeats messageId, so the matched row's id
                // is rewritten with the same value.
                stmt.bindLong(12, entity.getMessageId());
                return;
        }
    }
}
