package mifi.logging;

import com.syretro.nebula.librarybase.db.IREntity;
import com.transsion.irSdk.bean.IRRemoteEntity;

/**
 * Holder of static helpers that R8 merged into one class. Here: the IR module's mapping from the
 * database row to the remote it shows.
 */
public final class OfflineDataSource {

    /** Athena's last network state, written by its network callback (-1 on every change). */
    public static int networkState;

    private OfflineDataSource() {
    }

    /** The saved remote of a database row, field for field. */
    public static IRRemoteEntity toIRRemoteEntity(IREntity entity) {
        return new IRRemoteEntity(entity.getDeviceId(), entity.getDeviceType(), entity.getBrandId(),
                entity.getDeviceName(), entity.getIrData(), entity.getDeviceState());
    }
}
