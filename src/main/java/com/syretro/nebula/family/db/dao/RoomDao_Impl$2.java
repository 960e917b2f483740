/*
 * Builds the delete or update statement for one RoomBean and fills its placeholders, picked by the
 * classId fixed at construction. Both statements find the row by the familyId and roomName of the
 * bean itself, so the bean must carry the key of the row it targets.
 */
package com.syretro.nebula.family.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.family.bean.RoomBean;

/**
 * Delete (0) or update (any other value) statement for RoomBean. Rows are identified by familyId
 * and roomName together.
 */
public final class RoomDao_Impl$2 extends EntityDeletionOrUpdateAdapter<RoomBean> {
    /**
     * createQuery and bind both switch on this value, so the placeholders bound always match the
     * statement returned.
     */
    public final int classId;

    public RoomDao_Impl$2(RoomDatabase database, int i) {
        super(database);
        this.classId = i;
    }

    @Override
    public final String createQuery() {
        switch (this.classId) {
            case 0:
                return "DELETE FROM `RoomBean` WHERE `familyId` = ? AND `roomName` = ?";
            default:
                // OR ABORT: a constraint clash aborts this statement and undoes its change.
                return "UPDATE OR ABORT `RoomBean` SET `familyId` = ?,`roomName` = ?,`roomDeviceCount` = ?,`insertTime` = ? WHERE `familyId` = ? AND `roomName` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, RoomBean entity) {
        switch (this.classId) {
            case 0:
                statement.bindLong(1, entity.getFamilyId());
                statement.bindString(2, entity.getRoomName());
                return;
            default:
                // The SET values of familyId and roomName come from the same bean as the WHERE
                // keys, so an update cannot move a row to another family or name.
                statement.bindLong(1, entity.getFamilyId());
                statement.bindString(2, entity.getRoomName());
                statement.bindLong(3, entity.getRoomDeviceCount());
                statement.bindLong(4, entity.getInsertTime());
                // Parameters 5 and 6 repeat the keys for the WHERE clause.
                statement.bindLong(5, entity.getFamilyId());
                statement.bindString(6, entity.getRoomName());
                return;
        }
    }
}
