/*
 * Serves three unrelated jobs from one class, each driven by the constructor used. For role 0, the
 * constructor stores a context, a PromptDialog builder and the wheel items, and setUpContentView
 * must then run to inflate the wheel, fill it and hand it to the builder, after which
 * ChannelClickListener reads the selection from dialogView. For role 7, the constructor aligns the
 * shared ContactLocaleUtils instance with the app locale and snapshots its bucket labels, and
 * getLable answers label lookups through a per-instance cache. For role 1, the FamilyDeviceDao
 * queries share one cursor-to-bean reader, and each write runs in a database transaction through a
 * helper object built once in the constructor.
 */
package router;

import android.app.Application;
import android.content.Context;
import android.os.LocaleList;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.SystemIdInfoDao_Impl$2;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.db.dao.FamilyDeviceDao_Impl$2;
import com.transsion.sort.IContactLocale;
import com.transsion.sort.SortUtil$NameComparator;
import com.transsion.sort24.ContactLocaleUtils;
import com.transsion.sort24.LocaleSet;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The classId set by each constructor picks which role an instance plays, and the same five Object
 * fields hold different types per role: 0 wheel dialog, 7 locale labels. Each method casts fields
 * for one role, so calling it on another role fails with ClassCastException. Role 1 is the family
 * device table (FamilyDeviceDao). The roles R8 merged in from library internals are in
 * RouterHub.2.java.
 */
public final class RouterHub implements FamilyDeviceDao {
    /**
     * Set once per constructor to 0, 1 or 7 and never changed afterwards.
     */
    public final int classId;
    /**
     * Role 0: the Context used for inflation, resources and colors. Role 7: the shared
     * ContactLocaleUtils that getLable casts to IContactLocale. Role 1: the RoomDatabase behind
     * every DAO method.
     */
    public Object context;
    /**
     * Role 0: the PromptDialog.Builder that receives the inflated view. Role 7: a name comparator.
     * Role 1: the insertion adapter used by insertDevice.
     */
    public Object dialogBuilder;
    /**
     * Role 7: the second name comparator. Role 1: the adapter whose handleMultiple deleteDevices
     * calls.
     */
    public Object state;
    /**
     * Role 0: null until setUpContentView stores the WheelView. Role 7: the bucket label list.
     * Role 1: the adapter whose handle updateDevice calls.
     */
    public Object dialogView;
    /**
     * Role 0: the wheel's item list. Role 7: the label cache read and filled by getLable. Role 1:
     * the shared statement run by deleteAll.
     */
    public Object serviceConnection;
    // Role 0: the dialog its caller created from dialogBuilder
    public Object promptDialog;

    /**
     * Role 0: the list becomes the wheel's data and the builder gets the wheel view only once
     * setUpContentView() runs.
     */
    public RouterHub(Context context, List list) {
        this.classId = 0;
        this.context = context;
        this.dialogBuilder = new PromptDialog.Builder(context, 0);
        // The list is stored as given, and setUpContentView passes this same object to setData, so
        // changes made to it before then show up in the wheel.
        this.serviceConnection = list;
    }

    /**
     * Role 7: labels and comparators come from whichever ContactLocaleUtils instance is shared
     * once the two synchronized blocks below finish.
     */
    public RouterHub(Application application) {
        this.classId = 7;
        this.serviceConnection = new HashMap();
        // The configured primary locale serves as both the single entry of the LocaleList and the
        // primary locale of the LocaleSet.
        Locale locale = application.getResources().getConfiguration().locale;
        LocaleSet localeSet = new LocaleSet(new LocaleList(locale), locale);
        // Replace the shared instance when its locales differ from the app's
        synchronized (ContactLocaleUtils.class) {
            ContactLocaleUtils current = ContactLocaleUtils.sSingleton;
            // Reuse depends on LocaleSet.equals, so an equal set keeps the existing instance and
            // the index already built for it.
            if (current == null || !current.mLocales.equals(localeSet)) {
                ContactLocaleUtils.sSingleton = new ContactLocaleUtils(localeSet);
            }
        }
        ContactLocaleUtils localeUtils;
        // The singleton is read again under the lock, so the instance used is whatever is shared
        // at that moment; only if it is null is one built from LocaleList.getDefault() with no
        // primary locale.
        synchronized (ContactLocaleUtils.class) {
            if (ContactLocaleUtils.sSingleton == null) {
                ContactLocaleUtils.sSingleton = new ContactLocaleUtils(new LocaleSet(LocaleList.getDefault(), null));
            }
            localeUtils = ContactLocaleUtils.sSingleton;
        }
        this.context = localeUtils;
        ContactLocaleUtils.LabelIndex labelIndex = localeUtils.mUtils;
        // Labels are copied in bucket order, so entry i of dialogView is the label of bucket i; an
        // index with 3 buckets yields a list of size 3.
        int bucketCount = labelIndex.getBucketCount();
        ArrayList labels = new ArrayList(bucketCount);
        for (int i = 0; i < bucketCount; i++) {
            labels.add(labelIndex.getBucketLabel(i));
        }
        this.dialogView = labels;
        // Both comparators are built last and receive this, by which point context and dialogView
        // are already set.
        this.dialogBuilder = new SortUtil$NameComparator(this);
        this.state = new SortUtil$NameComparator(this, null);
    }

    /**
     * Role 1: four write helpers are built once over the same database and reused by every call;
     * insertDevice uses dialogBuilder, deleteDevices uses state, updateDevice uses dialogView and
     * deleteAll uses serviceConnection.
     */
    public RouterHub(RoomDatabase database) {
        this.classId = 1;
        this.context = database;
        this.dialogBuilder = new WorkTagDao_Impl$1(this, database, 9);
        this.state = new FamilyDeviceDao_Impl$2(this, database, 0);
        this.dialogView = new FamilyDeviceDao_Impl$2(this, database, 1);
        this.serviceConnection = new SystemIdInfoDao_Impl$2(this, database, 2);
    }

    /**
     * Role 0: must run after the constructor and before the dialog is built, because until then
     * dialogView is null and the builder has no content view.
     */
    public final void setUpContentView() {
        // Inflating with a null parent and attachToRoot false leaves the view unattached, so the
        // builder can attach it later through setView.
        View view = ((LayoutInflater) ((Context) this.context).getSystemService("layout_inflater")).inflate(R.layout.router_dialog_wheel_layout, null, false);
        // From here on, dialogView holds the wheel rather than the inflated root. The styling
        // calls below cast this field, while setView receives the root view.
        this.dialogView = (WheelView)view.findViewById(R.id.router_wheel);
        ((WheelView)this.dialogView).setTextSizeSelect(((Context) this.context).getResources().getDimensionPixelSize(R.dimen.router_wheel_selected_text_size));
        ((WheelView)this.dialogView).setTextSizeSecond(((Context) this.context).getResources().getDimensionPixelSize(R.dimen.router_wheel_second_text_size));
        ((WheelView)this.dialogView).setData((List) this.serviceConnection);
        ((WheelView)this.dialogView).setVisibleItems(5);
        ((WheelView)this.dialogView).setTextSelectColor(((Context) this.context).getColor(R.color.router_black));
        ((WheelView)this.dialogView).setTextSecondColor(((Context) this.context).getColor(R.color.router_wheel_second_text_color));
        ((WheelView)this.dialogView).getSecondPaint().setColor(((Context) this.context).getColor(R.color.router_wheel_second_text_color));
        ((PromptDialog.Builder) this.dialogBuilder).setView(view);
    }

    /**
     * Role 7: each key calls getLabel at most once per instance, because the answer is cached in
     * serviceConnection. An empty label is cached as "" and returned as "#" on every call, while
     * any other label is returned unchanged.
     */
    public final String getLable(String key) {
        String label = (String) ((HashMap) this.serviceConnection).get(key);
        if (label == null) {
            label = ((IContactLocale) this.context).getLabel(key);
            ((HashMap) this.serviceConnection).put(key, label);
        }
        return label.equals("") ? "#" : label;
    }

    /**
     * Role 1: returns all devices of one family in ascending deviceJoinTime order; an unknown
     * family yields an empty list, not null.
     */
    @Override
    public final List queryAllById(long fid) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM familydevicebean WHERE familyId = ? ORDER BY deviceJoinTime", 1);
        query.bindLong(1, fid);
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        return readDevices(query);
    }

    /** Role 1: the rows of the query, closing the cursor and releasing the query. */
    private List readDevices(RoomSQLiteQuery query) {
        Cursor columnIndexFactory = DBUtil.query((RoomDatabase) this.context, query, false, null);
        try {
            // Columns are resolved by name once per query, so a missing column throws before any
            // row is read, and the column order of SELECT * does not matter.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "familyId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "pid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "did");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "deviceName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "remoteUrl");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "localRes");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "deviceRoom");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "applianceId");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "deviceJoinTime");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "onlineStatus");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "curDevConnectNum");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "mac");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "bleFirmwareVersion");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "extraGsonStr");
            // The list is sized by the row count up front, and a query that matches no rows
            // returns it empty.
            ArrayList arrayList = new ArrayList(columnIndexFactory.getCount());
            while (columnIndexFactory.moveToNext()) {
                FamilyDeviceBean familyDeviceBean = new FamilyDeviceBean();
                // familyId, applianceId and deviceJoinTime are read without a null check, whereas
                // the other columns below map SQL NULL to null.
                familyDeviceBean.setFamilyId(columnIndexFactory.getLong(columnIndexOrThrow));
                familyDeviceBean.setPid(columnIndexFactory.isNull(columnIndexOrThrow2) ? null : columnIndexFactory.getString(columnIndexOrThrow2));
                familyDeviceBean.setDid(columnIndexFactory.isNull(columnIndexOrThrow3) ? null : columnIndexFactory.getString(columnIndexOrThrow3));
                familyDeviceBean.setDeviceName(columnIndexFactory.isNull(columnIndexOrThrow4) ? null : columnIndexFactory.getString(columnIndexOrThrow4));
                familyDeviceBean.setRemoteUrl(columnIndexFactory.isNull(columnIndexOrThrow5) ? null : columnIndexFactory.getString(columnIndexOrThrow5));
                familyDeviceBean.setLocalRes(columnIndexFactory.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(columnIndexFactory.getInt(columnIndexOrThrow6)));
                familyDeviceBean.setDeviceRoom(columnIndexFactory.isNull(columnIndexOrThrow7) ? null : columnIndexFactory.getString(columnIndexOrThrow7));
                familyDeviceBean.setApplianceId(columnIndexFactory.getLong(columnIndexOrThrow8));
                familyDeviceBean.setDeviceJoinTime(columnIndexFactory.getLong(columnIndexOrThrow9));
                // onlineStatus is stored as an integer: NULL stays null, 0 becomes false and any
                // other value becomes true, e.g. 2 becomes true.
                Integer onlineStatus = columnIndexFactory.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(columnIndexFactory.getInt(columnIndexOrThrow10));
                familyDeviceBean.setOnlineStatus(onlineStatus == null ? null : Boolean.valueOf(onlineStatus.intValue() != 0));
                familyDeviceBean.setCurDevConnectNum(columnIndexFactory.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(columnIndexFactory.getInt(columnIndexOrThrow11)));
                familyDeviceBean.setMac(columnIndexFactory.isNull(columnIndexOrThrow12) ? null : columnIndexFactory.getString(columnIndexOrThrow12));
                familyDeviceBean.setBleFirmwareVersion(columnIndexFactory.isNull(columnIndexOrThrow13) ? null : columnIndexFactory.getString(columnIndexOrThrow13));
                familyDeviceBean.setExtraGsonStr(columnIndexFactory.isNull(columnIndexOrThrow14) ? null : columnIndexFactory.getString(columnIndexOrThrow14));
                arrayList.add(familyDeviceBean);
            }
            return arrayList;
        } finally {
            columnIndexFactory.close();
            query.release();
        }
    }

    /**
     * Role 1: returns the first row that matches both the family and the did, or null. A null did
     * binds NULL, and since did = NULL is never true in SQL, a null did always returns null.
     */
    @Override
    public final FamilyDeviceBean querySingleDevice(long fid, String did) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM familydevicebean WHERE familyId = ? And did = ?", 2);
        query.bindLong(1, fid);
        if (did == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, did);
        }
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        Cursor columnIndexFactory = DBUtil.query((RoomDatabase) this.context, query, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "familyId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "pid");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "did");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "deviceName");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "remoteUrl");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "localRes");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "deviceRoom");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "applianceId");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "deviceJoinTime");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "onlineStatus");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "curDevConnectNum");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "mac");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "bleFirmwareVersion");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(columnIndexFactory, "extraGsonStr");
            // The result stays null when the cursor is empty, and only the first row is read even
            // if several match.
            FamilyDeviceBean familyDeviceBean = null;
            if (columnIndexFactory.moveToFirst()) {
                FamilyDeviceBean device = new FamilyDeviceBean();
                device.setFamilyId(columnIndexFactory.getLong(columnIndexOrThrow));
                device.setPid(columnIndexFactory.isNull(columnIndexOrThrow2) ? null : columnIndexFactory.getString(columnIndexOrThrow2));
                device.setDid(columnIndexFactory.isNull(columnIndexOrThrow3) ? null : columnIndexFactory.getString(columnIndexOrThrow3));
                device.setDeviceName(columnIndexFactory.isNull(columnIndexOrThrow4) ? null : columnIndexFactory.getString(columnIndexOrThrow4));
                device.setRemoteUrl(columnIndexFactory.isNull(columnIndexOrThrow5) ? null : columnIndexFactory.getString(columnIndexOrThrow5));
                device.setLocalRes(columnIndexFactory.isNull(columnIndexOrThrow6) ? null : Integer.valueOf(columnIndexFactory.getInt(columnIndexOrThrow6)));
                device.setDeviceRoom(columnIndexFactory.isNull(columnIndexOrThrow7) ? null : columnIndexFactory.getString(columnIndexOrThrow7));
                device.setApplianceId(columnIndexFactory.getLong(columnIndexOrThrow8));
                device.setDeviceJoinTime(columnIndexFactory.getLong(columnIndexOrThrow9));
                Integer onlineStatus = columnIndexFactory.isNull(columnIndexOrThrow10) ? null : Integer.valueOf(columnIndexFactory.getInt(columnIndexOrThrow10));
                device.setOnlineStatus(onlineStatus == null ? null : Boolean.valueOf(onlineStatus.intValue() != 0));
                device.setCurDevConnectNum(columnIndexFactory.isNull(columnIndexOrThrow11) ? null : Integer.valueOf(columnIndexFactory.getInt(columnIndexOrThrow11)));
                device.setMac(columnIndexFactory.isNull(columnIndexOrThrow12) ? null : columnIndexFactory.getString(columnIndexOrThrow12));
                device.setBleFirmwareVersion(columnIndexFactory.isNull(columnIndexOrThrow13) ? null : columnIndexFactory.getString(columnIndexOrThrow13));
                device.setExtraGsonStr(columnIndexFactory.isNull(columnIndexOrThrow14) ? null : columnIndexFactory.getString(columnIndexOrThrow14));
                familyDeviceBean = device;
            }
            return familyDeviceBean;
        } finally {
            columnIndexFactory.close();
            query.release();
        }
    }

    /**
     * Role 1: setTransactionSuccessful is reached only when handle returns normally, so if handle
     * throws, endTransaction rolls back the update.
     */
    @Override
    public final void updateDevice(FamilyDeviceBean familyDeviceBean) {
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        ((RoomDatabase) this.context).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) this.dialogView).handle(familyDeviceBean);
            ((RoomDatabase) this.context).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.context).endTransaction();
        }
    }

    /**
     * Role 1: searches all families. With LIMIT 1, readDevices returns at most one row, and an
     * empty result maps to null, as a null did also does.
     */
    @Override
    public final FamilyDeviceBean queryDeviceByDid(String did) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM familydevicebean WHERE did = ? LIMIT 1", 1);
        if (did == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, did);
        }
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        List devices = readDevices(query);
        return devices.isEmpty() ? null : (FamilyDeviceBean) devices.get(0);
    }

    /**
     * Role 1: the LiveData runs the lambda again each time the familydevicebean table is
     * invalidated; the false argument means the query does not run inside a transaction. fid and
     * roomName are captured and bound on every run.
     */
    @Override
    public final LiveData queryRoomDevicesByLiveData(long fid, String roomName) {
        // The query is acquired again on each run, since readDevices releases it.
        return ((RoomDatabase) this.context).getInvalidationTracker().createLiveData(new String[]{"familydevicebean"}, false, () -> {
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM familydevicebean WHERE familyId = ? AND deviceRoom = ? ORDER BY deviceJoinTime", 2);
            query.bindLong(1, fid);
            if (roomName == null) {
                query.bindNull(2);
            } else {
                query.bindString(2, roomName);
            }
            return readDevices(query);
        });
    }

    /**
     * Role 1: uses the same transaction pattern as updateDevice, with the insertion adapter held
     * in dialogBuilder.
     */
    @Override
    public final void insertDevice(FamilyDeviceBean familyDeviceBean) {
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        ((RoomDatabase) this.context).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.dialogBuilder).insert(familyDeviceBean);
            ((RoomDatabase) this.context).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.context).endTransaction();
        }
    }

    /**
     * Wraps the single device in a one-item list so that it goes through the same adapter and
     * transaction as deleteDevices.
     */
    @Override
    public final void delete(FamilyDeviceBean familyDeviceBean) {
        deleteDevices(Collections.singletonList(familyDeviceBean));
    }

    /**
     * Role 1: the whole list is deleted in one transaction, so a failure partway through rolls
     * back every removal, while an empty list commits with no change.
     */
    @Override
    public final void deleteDevices(List deviceList) {
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        ((RoomDatabase) this.context).beginTransaction();
        try {
            ((EntityDeletionOrUpdateAdapter) this.state).handleMultiple(deviceList);
            ((RoomDatabase) this.context).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.context).endTransaction();
        }
    }

    @Override
    public final void deleteAll() {
        ((RoomDatabase) this.context).assertNotSuspendingTransaction();
        // Role 1: the statement is acquired before the transaction begins and released after it
        // ends, and the release sits in finally so the shared statement is returned even when
        // execution fails.
        SharedSQLiteStatement statement = (SharedSQLiteStatement) this.serviceConnection;
        SupportSQLiteStatement stmt = statement.acquire();
        ((RoomDatabase) this.context).beginTransaction();
        try {
            // The affected-row count that executeUpdateDelete returns is not used.
            stmt.executeUpdateDelete();
            ((RoomDatabase) this.context).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.context).endTransaction();
            statement.release(stmt);
        }
    }
}
