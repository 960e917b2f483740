package app.ui.listeners;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syretro.nebula.devicemanager.data.db.dao.PairedDeviceArrayTask;
import com.syretro.nebula.devicemanager.data.db.dao.PairedDeviceListTask;
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * An R8-merged holder. Its role here is the paired-device DAO of DeviceManagerDataBase: database,
 * insertionAdapter (INSERT OR REPLACE), deletionOrUpdateAdapter (delete by address) and
 * updateAdapter are set by DeviceManagerDataBase_Impl.getPairedDeviceDao. Callers run it off the
 * main thread.
 */
public final class NickNameHolder {
    public Object database;
    public Object insertionAdapter;
    public Object deletionOrUpdateAdapter;
    public Object updateAdapter;
    /**
     * Its role as the profile page's nickname dialog (ClickDispatcher classId 9): the dialog, its
     * confirm button, the nickname field and the click listener holder.
     */
    public Object dialog;
    public Object confirmButton;
    public Object input;
    public Object listener;

    public NickNameHolder() {
    }

    /** classId 0 is the nickname dialog role; its fields start empty. */
    public NickNameHolder(int classId) {
    }

    /** The rows stored for one user. */
    public List<PairedDeviceEntity> getPairedDeviceList(long userId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PairedDeviceEntity WHERE userId = ?", 1);
        query.bindLong(1, userId);
        RoomDatabase db = (RoomDatabase) database;
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            int address = CursorUtil.getColumnIndexOrThrow(cursor, "deviceAddress");
            int pid = CursorUtil.getColumnIndexOrThrow(cursor, "pid");
            int lastConnected = CursorUtil.getColumnIndexOrThrow(cursor, "lastConnectedTime");
            int user = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
            int firmware = CursorUtil.getColumnIndexOrThrow(cursor, "bleFirmwareVersion");
            int extra = CursorUtil.getColumnIndexOrThrow(cursor, "extraGsonStr");
            List<PairedDeviceEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new PairedDeviceEntity(cursor.getString(address), cursor.getString(pid),
                        cursor.getLong(lastConnected), cursor.getLong(user),
                        cursor.isNull(firmware) ? null : cursor.getString(firmware),
                        cursor.isNull(extra) ? null : cursor.getString(extra)));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public void insertPairedDevice(PairedDeviceEntity entity) {
        new PairedDeviceArrayTask(this, new PairedDeviceEntity[]{entity}, 0).call();
    }

    public void insertPairedDeviceList(List<PairedDeviceEntity> list) {
        new PairedDeviceListTask(this, list, 0).call();
    }

    public void deletePairedDevice(PairedDeviceEntity entity) {
        new PairedDeviceArrayTask(this, new PairedDeviceEntity[]{entity}, 1).call();
    }

    public void deletePairedDeviceList(List<PairedDeviceEntity> list) {
        new PairedDeviceListTask(this, list, 1).call();
    }

    public void updatePairedDevice(PairedDeviceEntity entity) {
        RoomDatabase db = (RoomDatabase) database;
        db.beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter<PairedDeviceEntity>) updateAdapter).handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
