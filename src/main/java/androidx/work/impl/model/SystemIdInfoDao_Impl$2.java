package androidx.work.impl.model;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The app's shared Room statements, chosen by kind (R8 merged the generated statements under the
 * name of WorkManager's SystemIdInfo delete statement): 2 empties the family device table
 * (FamilyDeviceDao.deleteAll).
 */
public final class SystemIdInfoDao_Impl$2 extends SharedSQLiteStatement {
    /** The DAO that owns this statement. */
    public final Object owner;
    public final int kind;

    public SystemIdInfoDao_Impl$2(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @NonNull
    @Override
    public String createQuery() {
        switch (kind) {
            case 2:
                return "DELETE FROM familydevicebean";
            default:
                throw new IllegalStateException("No statement for kind " + kind);
        }
    }
}
