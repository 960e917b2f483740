/*
 * Room delete or update adapter for FamilyDeviceBean rows identified by the pair familyId and
 * applianceId. classId selects the statement, and bind fills its placeholders in matching order: 2
 * for the delete, 16 for the update (14 SET columns followed by the two key columns).
 */
package com.syretro.nebula.family.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.family.bean.FamilyDeviceBean;

import router.RouterHub;

public final class FamilyDeviceDao_Impl$2 extends EntityDeletionOrUpdateAdapter {
    // 0: delete adapter, otherwise: update adapter
    public final int classId;
    public final RouterHub this$0;

    /**
     * classId 0 builds the delete adapter; any other value builds the update adapter.
     */
    public FamilyDeviceDao_Impl$2(RouterHub routerHub, RoomDatabase database, int i) {
        super(database);
        this.classId = i;
        this.this$0 = routerHub;
    }

    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        switch (this.classId) {
            case 0:
                bind(supportSQLiteStatement, (FamilyDeviceBean) obj);
                return;
            default:
                bind(supportSQLiteStatement, (FamilyDeviceBean) obj);
                return;
        }
    }

    public final void bind(SupportSQLiteStatement supportSQLiteStatement, FamilyDeviceBean familyDeviceBean) {
        switch (this.classId) {
            case 0:
                // Key order follows the delete's WHERE clause: familyId first, then applianceId.
                supportSQLiteStatement.bindLong(1, familyDeviceBean.getFamilyId());
                supportSQLiteStatement.bindLong(2, familyDeviceBean.getApplianceId());
                return;
            default:
                supportSQLiteStatement.bindLong(1, familyDeviceBean.getFamilyId());
                if (familyDeviceBean.getPid() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, familyDeviceBean.getPid());
                }
                if (familyDeviceBean.getDid() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, familyDeviceBean.getDid());
                }
                if (familyDeviceBean.getDeviceName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, familyDeviceBean.getDeviceName());
                }
                if (familyDeviceBean.getRemoteUrl() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, familyDeviceBean.getRemoteUrl());
                }
                if (familyDeviceBean.getLocalRes() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    // localRes is a nullable Integer: null is stored as NULL, otherwise the value
                    // is widened to long.
                    supportSQLiteStatement.bindLong(6, (long) familyDeviceBean.getLocalRes().intValue());
                }
                if (familyDeviceBean.getDeviceRoom() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, familyDeviceBean.getDeviceRoom());
                }
                supportSQLiteStatement.bindLong(8, familyDeviceBean.getApplianceId());
                supportSQLiteStatement.bindLong(9, familyDeviceBean.getDeviceJoinTime());
                // onlineStatus has three states: null stays NULL, true becomes 1 and false becomes
                // 0.
                Integer valueOf = familyDeviceBean.getOnlineStatus() == null ? null : Integer.valueOf(familyDeviceBean.getOnlineStatus().booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindLong(10, (long) valueOf.intValue());
                }
                if (familyDeviceBean.getCurDevConnectNum() == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    // Same null handling as localRes, for the connection count.
                    supportSQLiteStatement.bindLong(11, (long) familyDeviceBean.getCurDevConnectNum().intValue());
                }
                if (familyDeviceBean.getMac() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, familyDeviceBean.getMac());
                }
                if (familyDeviceBean.getBleFirmwareVersion() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, familyDeviceBean.getBleFirmwareVersion());
                }
                if (familyDeviceBean.getExtraGsonStr() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, familyDeviceBean.getExtraGsonStr());
                }
                // Placeholders 15 and 16 are the WHERE key and get the same two values as SET
                // positions 1 and 8; for family 3 and appliance 42 the update matches only the row
                // (3, 42).
                supportSQLiteStatement.bindLong(15, familyDeviceBean.getFamilyId());
                supportSQLiteStatement.bindLong(16, familyDeviceBean.getApplianceId());
                return;
        }
    }

    public final String createQuery() {
        switch (this.classId) {
            case 0:
                return "DELETE FROM `FamilyDeviceBean` WHERE `familyId` = ? AND `applianceId` = ?";
            default:
                // The SET columns take placeholders 1 to 14 in the order listed, which is the
                // order bind follows.
                return "UPDATE OR ABORT `FamilyDeviceBean` SET `familyId` = ?,`pid` = ?,`did` = ?,`deviceName` = ?,`remoteUrl` = ?,`localRes` = ?,`deviceRoom` = ?,`applianceId` = ?,`deviceJoinTime` = ?,`onlineStatus` = ?,`curDevConnectNum` = ?,`mac` = ?,`bleFirmwareVersion` = ?,`extraGsonStr` = ? WHERE `familyId` = ? AND `applianceId` = ?";
        }
    }
}
