/*
 * Binds paired-device entities to the statement Room prepares from createQuery, one adapter per
 * mode chosen by classId. EntityDeletionOrUpdateAdapter compiles the query and calls bind for each
 * entity, so the positions bound in bind must match the ? placeholders of the query for the same
 * classId. The delete form needs only the address; the update form writes all six columns and
 * reuses the address as the key.
 */
package com.syretro.nebula.devicemanager.data.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.devicemanager.data.db.database.DeviceManagerDataBase;
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity;

// classId 0 serves the delete statement, any other value the update statement.
public final class PairedDeviceDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter<PairedDeviceEntity> {
    
    public final int classId;

    public PairedDeviceDeletionOrUpdateAdapter(DeviceManagerDataBase database, int classId) {
        super(database);
        this.classId = classId;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, PairedDeviceEntity entity) {
        switch (classId) {
            case 0:
                // A null address binds SQL NULL, and deviceAddress = NULL matches no row, so
                // nothing is deleted.
                if (entity.getDeviceAddress() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDeviceAddress());
                }
                return;
            default:
                if (entity.getDeviceAddress() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDeviceAddress());
                }
                if (entity.getPid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getPid());
                }
                statement.bindLong(3, entity.getLastConnectedTime());
                statement.bindLong(4, entity.getUserId());
                if (entity.getBleFirmwareVersion() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getBleFirmwareVersion());
                }
                if (entity.getExtraGsonStr() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getExtraGsonStr());
                }
                // Position 7 is the WHERE key and takes the same address bound to position 1, so
                // an update never moves a row to a new address; a null address matches no row.
                if (entity.getDeviceAddress() == null) {
                    statement.bindNull(7);
                    return;
                } else {
                    statement.bindString(7, entity.getDeviceAddress());
                    return;
                }
        }
    }

    @Override
    public final String createQuery() {
        switch (classId) {
            case 0:
                return "DELETE FROM `PairedDeviceEntity` WHERE `deviceAddress` = ?";
            default:
                // OR ABORT makes a constraint violation stop the statement and undo the changes it
                // made.
                return "UPDATE OR ABORT `PairedDeviceEntity` SET `deviceAddress` = ?,`pid` = ?,`lastConnectedTime` = ?,`userId` = ?,`bleFirmwareVersion` = ?,`extraGsonStr` = ? WHERE `deviceAddress` = ?";
        }
    }
}
