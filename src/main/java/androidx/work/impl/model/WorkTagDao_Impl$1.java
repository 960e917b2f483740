package androidx.work.impl.model;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity;
import com.syretro.nebula.librarybase.db.matter.MatterConfigEntity;
import com.syretro.nebula.librarybase.db.matter.MatterLightEntity;

/**
 * One Room insertion adapter for several tables, chosen by kind (R8 merged the generated adapters
 * under the name of WorkManager's WorkTag adapter, whose role it keeps for WorkTagDao_Impl):
 * 7 PairedDeviceEntity (INSERT OR REPLACE),
 * 13 MatterConfigEntity and 14 MatterLightEntity (both INSERT OR REPLACE), and WorkTag (INSERT OR
 * IGNORE). Each kind fixes its statement and the order of the bound columns.
 */
public class WorkTagDao_Impl$1 extends EntityInsertionAdapter<Object> {
    private static final int KIND_WORK_TAG = -1;

    /** The DAO (or database helper) that owns this adapter. */
    public final Object owner;
    public final int kind;

    WorkTagDao_Impl$1(WorkTagDao_Impl dao, RoomDatabase database) {
        this(dao, database, KIND_WORK_TAG);
    }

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
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            case 7:
                return "INSERT OR REPLACE INTO `PairedDeviceEntity` (`deviceAddress`,`pid`,`lastConnectedTime`,`userId`,`bleFirmwareVersion`,`extraGsonStr`) VALUES (?,?,?,?,?,?)";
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
                statement.bindLong(2, light.getOnOff() ? 1 : 0);
                statement.bindDouble(3, light.getBrightnessRate());
                statement.bindLong(4, light.getScene());
                statement.bindLong(5, light.getMode());
                statement.bindDouble(6, light.getColorXRate());
                statement.bindDouble(7, light.getColorYRate());
                statement.bindDouble(8, light.getTempRate());
                break;
            }
            default:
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
}
