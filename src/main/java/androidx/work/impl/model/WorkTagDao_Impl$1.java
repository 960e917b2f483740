/*
 * Gives Room's EntityInsertionAdapter the INSERT text and the per-entity bindings for whichever
 * table the kind set at construction names. Room compiles the text from createQuery and calls bind
 * for each entity. bind must fill every placeholder in the column order of that text, casting the
 * entity to the kind's class, so an entity of the wrong class fails with ClassCastException.
 * Nullable strings and boxed integers go through the two helpers at the end, which bind SQL NULL.
 * Other values are bound directly, with booleans as 1 or 0. Unlisted kinds, such as 11, make both
 * methods throw IllegalStateException.
 */
package androidx.work.impl.model;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity;
import com.syretro.nebula.family.bean.FamilyBean;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.bean.FamilyMemberBean;
import com.syretro.nebula.family.bean.RoomBean;
import com.syretro.nebula.librarybase.db.matter.MatterConfigEntity;
import com.syretro.nebula.librarybase.db.matter.MatterLightEntity;

/**
 * One Room insertion adapter for several tables, chosen by kind (R8 merged the generated adapters
 * under the name of WorkManager's WorkTag adapter, whose role it keeps for WorkTagDao_Impl):
 * 7 PairedDeviceEntity (INSERT OR REPLACE),
 * 8 FamilyBean, 9 FamilyDeviceBean, 10 FamilyMemberBean, 12 RoomBean (the family database),
 * 13 MatterConfigEntity and 14 MatterLightEntity (all INSERT OR REPLACE), and WorkTag (INSERT OR
 * IGNORE). Each kind fixes its statement and the order of the bound columns.
 */
public class WorkTagDao_Impl$1 extends EntityInsertionAdapter<Object> {
    /**
     * -1 lies outside the 7 to 14 used for the app tables, so the WorkTag branch cannot be chosen
     * by accident.
     */
    private static final int KIND_WORK_TAG = -1;

    /** The DAO (or database helper) that owns this adapter. */
    public final Object owner;
    /**
     * Fixed at construction; createQuery and bind must agree on it, so both switch on the same
     * values.
     */
    public final int kind;

    /**
     * This is the constructor WorkTagDao_Impl uses; it selects the WorkTag statement.
     */
    WorkTagDao_Impl$1(WorkTagDao_Impl dao, RoomDatabase database) {
        this(dao, database, KIND_WORK_TAG);
    }

    /**
     * owner is only stored; nothing in this class reads it.
     */
    public WorkTagDao_Impl$1(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @NonNull
    @Override
    protected String createQuery() {
        switch (kind) {
            case KIND_WORK_TAG:
                // OR IGNORE keeps an existing row on conflict. The app tables below use OR
                // REPLACE, which deletes the conflicting row and writes the new one.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `PairedDeviceEntity` (`deviceAddress`,`pid`,`lastConnectedTime`,`userId`,`bleFirmwareVersion`,`extraGsonStr`) VALUES (?,?,?,?,?,?)";
            case 8:
                return "INSERT OR REPLACE INTO `FamilyBean` (`familyId`,`createUserId`,`userId`,`familyName`,`roomCount`,`deviceCount`,`defaultFamily`,`createUserNick`) VALUES (?,?,?,?,?,?,?,?)";
            case 9:
                return "INSERT OR REPLACE INTO `FamilyDeviceBean` (`familyId`,`pid`,`did`,`deviceName`,`remoteUrl`,`localRes`,`deviceRoom`,`applianceId`,`deviceJoinTime`,`onlineStatus`,`curDevConnectNum`,`mac`,`bleFirmwareVersion`,`extraGsonStr`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `FamilyMemberBean` (`memberId`,`familyId`,`memberName`,`memberRule`,`memberIcon`,`memberJoinDate`,`toBeGreed`,`owner`) VALUES (?,?,?,?,?,?,?,?)";
            case 12:
                return "INSERT OR REPLACE INTO `RoomBean` (`familyId`,`roomName`,`roomDeviceCount`,`insertTime`) VALUES (?,?,?,?)";
            case 13:
                return "INSERT OR REPLACE INTO `MatterConfigEntity` (`id`,`vendorId`,`productId`,`deviceTypeId`,`pid`) VALUES (?,?,?,?,?)";
            case 14:
                return "INSERT OR REPLACE INTO `MatterLightEntity` (`deviceId`,`onOff`,`brightnessRate`,`scene`,`mode`,`colorXRate`,`colorYRate`,`tempRate`) VALUES (?,?,?,?,?,?,?,?)";
            default:
                throw new IllegalStateException("No insertion statement for kind " + kind);
        }
    }

    @Override
    protected void bind(@NonNull SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case KIND_WORK_TAG: {
                WorkTag tag = (WorkTag) entity;
                // Placeholder indices start at 1 and follow the column list in createQuery.
                bindString(statement, 1, tag.getTag());
                bindString(statement, 2, tag.getWorkSpecId());
                break;
            }
            case 7: {
                PairedDeviceEntity paired = (PairedDeviceEntity) entity;
                bindString(statement, 1, paired.getDeviceAddress());
                bindString(statement, 2, paired.getPid());
                statement.bindLong(3, paired.getLastConnectedTime());
                statement.bindLong(4, paired.getUserId());
                bindString(statement, 5, paired.getBleFirmwareVersion());
                bindString(statement, 6, paired.getExtraGsonStr());
                break;
            }
            case 8: {
                FamilyBean family = (FamilyBean) entity;
                statement.bindLong(1, family.getFamilyId());
                statement.bindLong(2, family.getCreateUserId());
                statement.bindLong(3, family.getUserId());
                bindString(statement, 4, family.getFamilyName());
                statement.bindLong(5, family.getRoomCount());
                statement.bindLong(6, family.getDeviceCount());
                // Stored as 1 or 0 because SQLite has no boolean type.
                statement.bindLong(7, family.getDefaultFamily() ? 1 : 0);
                bindString(statement, 8, family.getCreateUserNick());
                break;
            }
            case 9: {
                FamilyDeviceBean device = (FamilyDeviceBean) entity;
                statement.bindLong(1, device.getFamilyId());
                bindString(statement, 2, device.getPid());
                bindString(statement, 3, device.getDid());
                bindString(statement, 4, device.getDeviceName());
                bindString(statement, 5, device.getRemoteUrl());
                // getLocalRes is an Integer bound through the helper, so null becomes SQL NULL.
                // This matches localRes being nullable in the family schema.
                bindLong(statement, 6, device.getLocalRes());
                bindString(statement, 7, device.getDeviceRoom());
                statement.bindLong(8, device.getApplianceId());
                statement.bindLong(9, device.getDeviceJoinTime());
                // Three states: null binds NULL, true binds 1, false binds 0. An unknown status
                // therefore stays distinct from offline.
                bindLong(statement, 10, device.getOnlineStatus() == null ? null : (device.getOnlineStatus() ? 1 : 0));
                // Integer count; null binds NULL, as the nullable curDevConnectNum column allows.
                bindLong(statement, 11, device.getCurDevConnectNum());
                bindString(statement, 12, device.getMac());
                bindString(statement, 13, device.getBleFirmwareVersion());
                bindString(statement, 14, device.getExtraGsonStr());
                break;
            }
            case 10: {
                FamilyMemberBean member = (FamilyMemberBean) entity;
                statement.bindLong(1, member.getMemberId());
                statement.bindLong(2, member.getFamilyId());
                bindString(statement, 3, member.getMemberName());
                statement.bindLong(4, member.getMemberRule());
                bindString(statement, 5, member.getMemberIcon());
                statement.bindLong(6, member.getMemberJoinDate());
                statement.bindLong(7, member.getToBeGreed() ? 1 : 0);
                statement.bindLong(8, member.getOwner() ? 1 : 0);
                break;
            }
            case 12: {
                RoomBean room = (RoomBean) entity;
                statement.bindLong(1, room.getFamilyId());
                bindString(statement, 2, room.getRoomName());
                statement.bindLong(3, room.getRoomDeviceCount());
                statement.bindLong(4, room.getInsertTime());
                break;
            }
            case 13: {
                MatterConfigEntity config = (MatterConfigEntity) entity;
                bindString(statement, 1, config.getId());
                bindString(statement, 2, config.getVendorId());
                bindString(statement, 3, config.getProductId());
                bindString(statement, 4, config.getDeviceTypeId());
                bindString(statement, 5, config.getPid());
                break;
            }
            case 14: {
                MatterLightEntity light = (MatterLightEntity) entity;
                statement.bindLong(1, light.getDeviceId());
                // Bound as 1 or 0, which the kind 14 query in ModernAsyncTask$2 reads back with !=
                // 0.
                statement.bindLong(2, light.getOnOff() ? 1 : 0);
                // The float is widened to double. Example: 0.5f is stored as exactly 0.5, but 0.1f
                // is stored as 0.10000000149011612, and getFloat reads it back as 0.1f.
                statement.bindDouble(3, light.getBrightnessRate());
                statement.bindLong(4, light.getScene());
                statement.bindLong(5, light.getMode());
                statement.bindDouble(6, light.getColorXRate());
                statement.bindDouble(7, light.getColorYRate());
                statement.bindDouble(8, light.getTempRate());
                break;
            }
            default:
                // Also reached for kind 11, which has no statement in createQuery either.
                throw new IllegalStateException("No binding for kind " + kind);
        }
    }

    /** bindString refuses null, so a null value is bound as SQL NULL. */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /** A null number is bound as SQL NULL. */
    private static void bindLong(SupportSQLiteStatement statement, int index, Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            // The Integer is unboxed and widened to long for SQLite's INTEGER type.
            statement.bindLong(index, value);
        }
    }
}
