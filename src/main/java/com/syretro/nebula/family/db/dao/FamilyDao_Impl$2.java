/*
 * Room delete or update adapter for FamilyBean rows keyed by familyId. classId chooses both the
 * SQL text and the binding, and the positions bound in bind must match the ? placeholders of that
 * text.
 */
package com.syretro.nebula.family.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.family.bean.FamilyBean;

/**
 * One class serves as either the delete or the update statement for FamilyBean, depending on
 * classId.
 */
public final class FamilyDao_Impl$2 extends EntityDeletionOrUpdateAdapter {
    // 0: delete adapter, otherwise: update adapter
    public final int classId;

    /**
     * SybeNexDatabase_Impl passes 0 for the delete instance and 1 for the update instance.
     */
    public FamilyDao_Impl$2(RoomDatabase database, int i) {
        super(database);
        this.classId = i;
    }

    /**
     * Every non-zero classId gets the update statement.
     */
    public final String createQuery() {
        switch (this.classId) {
            case 0:
                return "DELETE FROM `FamilyBean` WHERE `familyId` = ?";
            default:
                // OR ABORT makes a constraint violation cancel this statement and raise an error.
                return "UPDATE OR ABORT `FamilyBean` SET `familyId` = ?,`createUserId` = ?,`userId` = ?,`familyName` = ?,`roomCount` = ?,`deviceCount` = ?,`defaultFamily` = ?,`createUserNick` = ? WHERE `familyId` = ?";
        }
    }

    /**
     * Both branches make the same cast; the typed overload does the actual split.
     */
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        switch (this.classId) {
            case 0:
                bind(statement, (FamilyBean) obj);
                return;
            default:
                bind(statement, (FamilyBean) obj);
                return;
        }
    }

    public final void bind(SupportSQLiteStatement statement, FamilyBean entity) {
        switch (this.classId) {
            case 0:
                // The delete has a single placeholder, the key.
                statement.bindLong(1, entity.getFamilyId());
                return;
            default:
                statement.bindLong(1, entity.getFamilyId());
                statement.bindLong(2, entity.getCreateUserId());
                statement.bindLong(3, entity.getUserId());
                // Nullable text is bound as SQL NULL, since bindString does not accept null.
                if (entity.getFamilyName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getFamilyName());
                }
                statement.bindLong(5, (long) entity.getRoomCount());
                statement.bindLong(6, (long) entity.getDeviceCount());
                // The boolean is stored as 1 or 0.
                statement.bindLong(7, entity.getDefaultFamily() ? 1 : 0);
                if (entity.getCreateUserNick() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getCreateUserNick());
                }
                // Placeholder 9 is the WHERE key; familyId 7 gives SET familyId = 7 … WHERE
                // familyId = 7, so the key itself stays the same.
                statement.bindLong(9, entity.getFamilyId());
                return;
        }
    }
}
