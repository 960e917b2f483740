/*
 * Room delete or update adapter for FamilyMemberBean rows keyed by memberId together with
 * familyId. classId picks the SQL, and bind fills the placeholders in the same order: 2 for the
 * delete, 10 for the update.
 */
package com.syretro.nebula.family.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.family.bean.FamilyMemberBean;

public final class FamilyMemberDao_Impl$2 extends EntityDeletionOrUpdateAdapter {
    // 0: delete adapter, otherwise: update adapter
    public final int classId;

    /**
     * classId 0 builds the delete adapter; any other value builds the update adapter.
     */
    public FamilyMemberDao_Impl$2(RoomDatabase database, int i) {
        super(database);
        this.classId = i;
    }

    public final String createQuery() {
        switch (this.classId) {
            case 0:
                // memberId binds to the first placeholder and familyId to the second, matching
                // bind.
                return "DELETE FROM `FamilyMemberBean` WHERE `memberId` = ? AND `familyId` = ?";
            default:
                return "UPDATE OR ABORT `FamilyMemberBean` SET `memberId` = ?,`familyId` = ?,`memberName` = ?,`memberRule` = ?,`memberIcon` = ?,`memberJoinDate` = ?,`toBeGreed` = ?,`owner` = ? WHERE `memberId` = ? AND `familyId` = ?";
        }
    }

    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.classId) {
            case 0:
                bind(supportSQLiteStatement, (FamilyMemberBean) obj);
                return;
            default:
                bind(supportSQLiteStatement, (FamilyMemberBean) obj);
                return;
        }
    }

    public final void bind(SupportSQLiteStatement supportSQLiteStatement, FamilyMemberBean familyMemberBean) {
        switch (this.classId) {
            case 0:
                supportSQLiteStatement.bindLong(1, familyMemberBean.getMemberId());
                supportSQLiteStatement.bindLong(2, familyMemberBean.getFamilyId());
                return;
            default:
                supportSQLiteStatement.bindLong(1, familyMemberBean.getMemberId());
                supportSQLiteStatement.bindLong(2, familyMemberBean.getFamilyId());
                if (familyMemberBean.getMemberName() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, familyMemberBean.getMemberName());
                }
                // memberRule is an int, widened to long.
                supportSQLiteStatement.bindLong(4, (long) familyMemberBean.getMemberRule());
                // memberIcon may be null and is then stored as SQL NULL.
                if (familyMemberBean.getMemberIcon() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, familyMemberBean.getMemberIcon());
                }
                supportSQLiteStatement.bindLong(6, familyMemberBean.getMemberJoinDate());
                // Both flags are stored as 1 for true and 0 for false.
                supportSQLiteStatement.bindLong(7, familyMemberBean.getToBeGreed() ? 1 : 0);
                supportSQLiteStatement.bindLong(8, familyMemberBean.getOwner() ? 1 : 0);
                // Placeholders 9 and 10 repeat the key for the WHERE clause, so the update cannot
                // move a row to another member or family.
                supportSQLiteStatement.bindLong(9, familyMemberBean.getMemberId());
                supportSQLiteStatement.bindLong(10, familyMemberBean.getFamilyId());
                return;
        }
    }
}
