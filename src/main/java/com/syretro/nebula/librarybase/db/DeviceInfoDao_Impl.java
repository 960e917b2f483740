/*
 * Stores and reads device records in the DeviceEntity table of a Room database backed by SQLite.
 * The constructor builds three reusable statements: an insert, an update keyed by mac, and a
 * delete by mac. Later calls share these statements through the fields. Each write runs inside a
 * transaction that begins and ends in the same method. Each read runs a query, turns every cursor
 * row into a DeviceEntity through the same eighteen-column mapping, then closes the cursor and
 * releases the query in a finally block. Blocking methods first assert they are not inside a
 * suspending transaction, while insert is a coroutine suspend call and pagingSource hands its
 * query to Room's paging support.
 */
package com.syretro.nebula.librarybase.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements DeviceInfoDao against the one RoomDatabase passed to the constructor. The adapters
 * and the shared delete statement are created once and reused by every call on this instance. The
 * unchecked suppression covers the raw-typed adapter fields, which are used with DeviceEntity
 * values.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceInfoDao_Impl implements DeviceInfoDao {
  // Database that every statement and query in this class runs against; it also supplies the
  // beginTransaction, setTransactionSuccessful and endTransaction calls that wrap each write.
  private final RoomDatabase __db;

  // Insert adapter built in the constructor; only insert uses it, always with a DeviceEntity.
  private final EntityInsertionAdapter __insertionAdapterOfDeviceEntity;

  // Update adapter used by save and saveList; it writes every column of an entity to the row whose
  // mac matches that entity's mac.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceEntity;

  // Shared delete statement: delete acquires it, binds the mac, runs it and releases it, so the
  // next call can reuse the same statement.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only builds statement objects; no SQL is run against the table while constructing this DAO.
  public DeviceInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceEntity = new EntityInsertionAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR IGNORE makes SQLite skip, without an error, a row that would break a table
        // constraint, so a row that collides with an existing key leaves the stored row as it was.
        // The eighteen placeholders are filled in this column order by bind below.
        return "INSERT OR IGNORE INTO `DeviceEntity` (`displayName`,`deviceName`,`deviceIcon`,`deviceConnectType`,`deviceSubType`,`deviceType`,`deviceTypeNameLocal`,`wirelessType`,`controlPagePath`,`pid`,`deviceIconRemote`,`deviceTypeRemote`,`deviceTypeNameRemote`,`isLocalSupport`,`addTime`,`leastConnectTime`,`deviceStatus`,`mac`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the insert placeholders. SQLite bind indexes are 1-based, and index n must match the
      // n-th column named in createQuery, so adding or reordering a column means changing both
      // together. Nullable String fields go through bindNull, while numeric fields are always
      // bound with bindLong.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DeviceEntity value) {
        if (value.getDisplayName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDisplayName());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getDeviceIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceIcon());
        }
        // Int fields widen to long for bindLong and have no null branch, so these columns never
        // receive NULL from this method.
        stmt.bindLong(4, value.getDeviceConnectType());
        stmt.bindLong(5, value.getDeviceSubType());
        stmt.bindLong(6, value.getDeviceType());
        if (value.getDeviceTypeNameLocal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceTypeNameLocal());
        }
        stmt.bindLong(8, value.getWirelessType());
        if (value.getControlPagePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getControlPagePath());
        }
        if (value.getPid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPid());
        }
        if (value.getDeviceIconRemote() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceIconRemote());
        }
        stmt.bindLong(12, value.getDeviceTypeRemote());
        if (value.getDeviceTypeNameRemote() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceTypeNameRemote());
        }
        // isLocalSupport is handled as an integer: bound with bindLong here and read back with
        // getInt in every row mapping below.
        stmt.bindLong(14, value.isLocalSupport());
        // addTime and leastConnectTime are long values and keep their full 64-bit range, unlike
        // the int columns bound above.
        stmt.bindLong(15, value.getAddTime());
        stmt.bindLong(16, value.getLeastConnectTime());
        stmt.bindLong(17, value.getDeviceStatus());
        // mac is bound at index 18, matching its place as the last listed column.
        if (value.getMac() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMac());
        }
      }
    };
    // Update adapter whose SQL and bind order must stay in step with the insert adapter above for
    // indexes 1 to 18.
    this.__updateAdapterOfDeviceEntity = new EntityDeletionOrUpdateAdapter<DeviceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rewrites all eighteen columns of the row whose mac equals the entity's mac. With UPDATE
        // OR ABORT, a constraint violation throws and undoes this statement. The transaction in
        // save or saveList then ends without being marked successful, so its earlier changes roll
        // back too. An entity whose mac matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `DeviceEntity` SET `displayName` = ?,`deviceName` = ?,`deviceIcon` = ?,`deviceConnectType` = ?,`deviceSubType` = ?,`deviceType` = ?,`deviceTypeNameLocal` = ?,`wirelessType` = ?,`controlPagePath` = ?,`pid` = ?,`deviceIconRemote` = ?,`deviceTypeRemote` = ?,`deviceTypeNameRemote` = ?,`isLocalSupport` = ?,`addTime` = ?,`leastConnectTime` = ?,`deviceStatus` = ?,`mac` = ? WHERE `mac` = ?";
      }

      // Binds the same eighteen SET values, in the same order as the insert adapter, then binds
      // the WHERE key at index 19.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DeviceEntity value) {
        if (value.getDisplayName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getDisplayName());
        }
        if (value.getDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceName());
        }
        if (value.getDeviceIcon() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDeviceIcon());
        }
        stmt.bindLong(4, value.getDeviceConnectType());
        stmt.bindLong(5, value.getDeviceSubType());
        stmt.bindLong(6, value.getDeviceType());
        if (value.getDeviceTypeNameLocal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDeviceTypeNameLocal());
        }
        stmt.bindLong(8, value.getWirelessType());
        if (value.getControlPagePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getControlPagePath());
        }
        if (value.getPid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPid());
        }
        if (value.getDeviceIconRemote() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceIconRemote());
        }
        stmt.bindLong(12, value.getDeviceTypeRemote());
        if (value.getDeviceTypeNameRemote() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDeviceTypeNameRemote());
        }
        stmt.bindLong(14, value.isLocalSupport());
        stmt.bindLong(15, value.getAddTime());
        stmt.bindLong(16, value.getLeastConnectTime());
        stmt.bindLong(17, value.getDeviceStatus());
        if (value.getMac() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getMac());
        }
        // The mac is bound twice: once as the new value and once as the WHERE key. As a result,
        // this update can never change a row's mac. When mac is null, the clause becomes mac =
        // NULL, which SQL never treats as true, so no row is updated.
        if (value.getMac() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMac());
        }
      }
    };
    // Delete statement with one placeholder for the mac. Its table name is unquoted lower case,
    // but SQLite compares table names case-insensitively, so deviceentity is the same table as
    // DeviceEntity.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM deviceentity WHERE mac = ? ";
        return _query;
      }
    };
  }

  // Lists the type converter classes this DAO needs; the list is empty because every column maps
  // to a String, int or long that SQLite stores directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Removes every row whose mac equals the argument, in its own transaction. A null mac binds
  // NULL, and mac = NULL matches nothing, so nothing is deleted; no error is raised when no row
  // matches.
  @Override
  public void delete(final String private_mac) {
    // Throws if the calling thread is inside a suspending transaction, which keeps this blocking
    // call out of a coroutine transaction; the other blocking methods below make the same check
    // first.
    __db.assertNotSuspendingTransaction();
    // Acquire and release bracket every use of the shared statement. The outer finally releases it
    // even if the delete throws, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (private_mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, private_mac);
    }
    try {
      // The transaction commits only if setTransactionSuccessful runs. If executeUpdateDelete
      // throws, endTransaction rolls the delete back and the exception propagates to the caller.
      __db.beginTransaction();
      try {
        // Returns the number of deleted rows, which this method discards.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  // Reads the whole table. The query has no ORDER BY, so the list order is whatever SQLite
  // returns; an empty table gives an empty list, never null.
  @Override
  public List<DeviceEntity> getAll() {
    // Columns are listed explicitly with aliases, so their positions are fixed and the indexes
    // below can be constants instead of lookups by name. Reordering this column list requires
    // changing those indexes to match.
    final String _sql = "SELECT `deviceentity`.`displayName` AS `displayName`, `deviceentity`.`deviceName` AS `deviceName`, `deviceentity`.`deviceIcon` AS `deviceIcon`, `deviceentity`.`deviceConnectType` AS `deviceConnectType`, `deviceentity`.`deviceSubType` AS `deviceSubType`, `deviceentity`.`deviceType` AS `deviceType`, `deviceentity`.`deviceTypeNameLocal` AS `deviceTypeNameLocal`, `deviceentity`.`wirelessType` AS `wirelessType`, `deviceentity`.`controlPagePath` AS `controlPagePath`, `deviceentity`.`pid` AS `pid`, `deviceentity`.`deviceIconRemote` AS `deviceIconRemote`, `deviceentity`.`deviceTypeRemote` AS `deviceTypeRemote`, `deviceentity`.`deviceTypeNameRemote` AS `deviceTypeNameRemote`, `deviceentity`.`isLocalSupport` AS `isLocalSupport`, `deviceentity`.`addTime` AS `addTime`, `deviceentity`.`leastConnectTime` AS `leastConnectTime`, `deviceentity`.`deviceStatus` AS `deviceStatus`, `deviceentity`.`mac` AS `mac` FROM deviceentity";
    // Acquires a pooled query object with zero bind arguments; the finally block below releases
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously on the calling thread and returns an open cursor that the
    // finally block closes.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes 0 to 17 follow the SELECT order above; for example, 0 is displayName, 5 is
      // deviceType and 17 is mac.
      final int _cursorIndexOfDisplayName = 0;
      final int _cursorIndexOfDeviceName = 1;
      final int _cursorIndexOfDeviceIcon = 2;
      final int _cursorIndexOfDeviceConnectType = 3;
      final int _cursorIndexOfDeviceSubType = 4;
      final int _cursorIndexOfDeviceType = 5;
      final int _cursorIndexOfDeviceTypeNameLocal = 6;
      final int _cursorIndexOfWirelessType = 7;
      final int _cursorIndexOfControlPagePath = 8;
      final int _cursorIndexOfPid = 9;
      final int _cursorIndexOfDeviceIconRemote = 10;
      final int _cursorIndexOfDeviceTypeRemote = 11;
      final int _cursorIndexOfDeviceTypeNameRemote = 12;
      final int _cursorIndexOfIsLocalSupport = 13;
      final int _cursorIndexOfAddTime = 14;
      final int _cursorIndexOfLeastConnectTime = 15;
      final int _cursorIndexOfDeviceStatus = 16;
      final int _cursorIndexOfMac = 17;
      // getCount sizes the list to the row count up front, and the loop then adds exactly one
      // entity per row.
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceEntity _item;
        final String _item_displayName;
        // String columns are checked with isNull, so a stored NULL is passed to the entity as
        // null.
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item_displayName = null;
        } else {
          _item_displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _item_deviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _item_deviceName = null;
        } else {
          _item_deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _item_deviceIcon;
        if (_cursor.isNull(_cursorIndexOfDeviceIcon)) {
          _item_deviceIcon = null;
        } else {
          _item_deviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
        }
        final int _item_deviceConnectType;
        // Numeric columns are read without an isNull check and go to the constructor as
        // primitives: getInt for the int columns, getLong for addTime and leastConnectTime.
        _item_deviceConnectType = _cursor.getInt(_cursorIndexOfDeviceConnectType);
        final int _item_deviceSubType;
        _item_deviceSubType = _cursor.getInt(_cursorIndexOfDeviceSubType);
        final int _item_deviceType;
        _item_deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final String _item_deviceTypeNameLocal;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameLocal)) {
          _item_deviceTypeNameLocal = null;
        } else {
          _item_deviceTypeNameLocal = _cursor.getString(_cursorIndexOfDeviceTypeNameLocal);
        }
        final int _item_wirelessType;
        _item_wirelessType = _cursor.getInt(_cursorIndexOfWirelessType);
        final String _item_controlPagePath;
        if (_cursor.isNull(_cursorIndexOfControlPagePath)) {
          _item_controlPagePath = null;
        } else {
          _item_controlPagePath = _cursor.getString(_cursorIndexOfControlPagePath);
        }
        final String _item_pid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item_pid = null;
        } else {
          _item_pid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _item_deviceIconRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceIconRemote)) {
          _item_deviceIconRemote = null;
        } else {
          _item_deviceIconRemote = _cursor.getString(_cursorIndexOfDeviceIconRemote);
        }
        final int _item_deviceTypeRemote;
        _item_deviceTypeRemote = _cursor.getInt(_cursorIndexOfDeviceTypeRemote);
        final String _item_deviceTypeNameRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameRemote)) {
          _item_deviceTypeNameRemote = null;
        } else {
          _item_deviceTypeNameRemote = _cursor.getString(_cursorIndexOfDeviceTypeNameRemote);
        }
        final int _item_isLocalSupport;
        _item_isLocalSupport = _cursor.getInt(_cursorIndexOfIsLocalSupport);
        final long _item_addTime;
        _item_addTime = _cursor.getLong(_cursorIndexOfAddTime);
        final long _item_leastConnectTime;
        _item_leastConnectTime = _cursor.getLong(_cursorIndexOfLeastConnectTime);
        final int _item_deviceStatus;
        _item_deviceStatus = _cursor.getInt(_cursorIndexOfDeviceStatus);
        final String _item_mac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item_mac = null;
        } else {
          _item_mac = _cursor.getString(_cursorIndexOfMac);
        }
        // Arguments are passed positionally in the order the entity constructor declares them. A
        // change to that constructor has to be mirrored here and in the four other row mappings in
        // this class.
        _item = new DeviceEntity(_item_displayName,_item_deviceName,_item_deviceIcon,_item_deviceConnectType,_item_deviceSubType,_item_deviceType,_item_deviceTypeNameLocal,_item_wirelessType,_item_controlPagePath,_item_pid,_item_deviceIconRemote,_item_deviceTypeRemote,_item_deviceTypeNameRemote,_item_isLocalSupport,_item_addTime,_item_leastConnectTime,_item_deviceStatus,_item_mac);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are closed and released even when mapping throws; the returned list keeps
      // no reference to either.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose mac equals the argument, or null when none matches. A null mac
  // binds NULL, which matches no row, so the result is null.
  @Override
  public DeviceEntity getDeviceInfo(final String private_mac) {
    // SELECT * leaves column order to the table definition, so each index below is looked up by
    // name rather than fixed.
    final String _sql = "SELECT * FROM deviceentity WHERE mac=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (private_mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, private_mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a named column is absent from
      // the result, so a renamed column fails here rather than reading the wrong value.
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
      final int _cursorIndexOfDeviceConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceConnectType");
      final int _cursorIndexOfDeviceSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSubType");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTypeNameLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeNameLocal");
      final int _cursorIndexOfWirelessType = CursorUtil.getColumnIndexOrThrow(_cursor, "wirelessType");
      final int _cursorIndexOfControlPagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "controlPagePath");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfDeviceIconRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIconRemote");
      final int _cursorIndexOfDeviceTypeRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeRemote");
      final int _cursorIndexOfDeviceTypeNameRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeNameRemote");
      final int _cursorIndexOfIsLocalSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalSupport");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfLeastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leastConnectTime");
      final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final DeviceEntity _result;
      // Only the first row is mapped. If several rows share the mac, the rest are ignored, and
      // which one comes first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpDisplayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _tmpDisplayName = null;
        } else {
          _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpDeviceIcon;
        if (_cursor.isNull(_cursorIndexOfDeviceIcon)) {
          _tmpDeviceIcon = null;
        } else {
          _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
        }
        final int _tmpDeviceConnectType;
        _tmpDeviceConnectType = _cursor.getInt(_cursorIndexOfDeviceConnectType);
        final int _tmpDeviceSubType;
        _tmpDeviceSubType = _cursor.getInt(_cursorIndexOfDeviceSubType);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final String _tmpDeviceTypeNameLocal;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameLocal)) {
          _tmpDeviceTypeNameLocal = null;
        } else {
          _tmpDeviceTypeNameLocal = _cursor.getString(_cursorIndexOfDeviceTypeNameLocal);
        }
        final int _tmpWirelessType;
        _tmpWirelessType = _cursor.getInt(_cursorIndexOfWirelessType);
        final String _tmpControlPagePath;
        if (_cursor.isNull(_cursorIndexOfControlPagePath)) {
          _tmpControlPagePath = null;
        } else {
          _tmpControlPagePath = _cursor.getString(_cursorIndexOfControlPagePath);
        }
        final String _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _tmpDeviceIconRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceIconRemote)) {
          _tmpDeviceIconRemote = null;
        } else {
          _tmpDeviceIconRemote = _cursor.getString(_cursorIndexOfDeviceIconRemote);
        }
        final int _tmpDeviceTypeRemote;
        _tmpDeviceTypeRemote = _cursor.getInt(_cursorIndexOfDeviceTypeRemote);
        final String _tmpDeviceTypeNameRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameRemote)) {
          _tmpDeviceTypeNameRemote = null;
        } else {
          _tmpDeviceTypeNameRemote = _cursor.getString(_cursorIndexOfDeviceTypeNameRemote);
        }
        final int _tmpIsLocalSupport;
        _tmpIsLocalSupport = _cursor.getInt(_cursorIndexOfIsLocalSupport);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        final long _tmpLeastConnectTime;
        _tmpLeastConnectTime = _cursor.getLong(_cursorIndexOfLeastConnectTime);
        final int _tmpDeviceStatus;
        _tmpDeviceStatus = _cursor.getInt(_cursorIndexOfDeviceStatus);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        _result = new DeviceEntity(_tmpDisplayName,_tmpDeviceName,_tmpDeviceIcon,_tmpDeviceConnectType,_tmpDeviceSubType,_tmpDeviceType,_tmpDeviceTypeNameLocal,_tmpWirelessType,_tmpControlPagePath,_tmpPid,_tmpDeviceIconRemote,_tmpDeviceTypeRemote,_tmpDeviceTypeNameRemote,_tmpIsLocalSupport,_tmpAddTime,_tmpLeastConnectTime,_tmpDeviceStatus,_tmpMac);
      } else {
        // No match yields null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Matches deviceName with SQL LIKE, using the argument itself as the pattern, so the caller
  // supplies any % or _ wildcards. SQLite's LIKE ignores case for ASCII letters. For example, a
  // pattern of "Pad%" matches both "pad pro" and "Pad", while "Pad" alone matches only names equal
  // to it apart from ASCII case.
  @Override
  public List<DeviceEntity> getDeviceInfoByName(final String name) {
    final String _sql = "SELECT * FROM deviceentity WHERE deviceName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and LIKE NULL is never true, so the returned list is empty.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name, as in getDeviceInfo, because this query also uses SELECT *.
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
      final int _cursorIndexOfDeviceConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceConnectType");
      final int _cursorIndexOfDeviceSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSubType");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTypeNameLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeNameLocal");
      final int _cursorIndexOfWirelessType = CursorUtil.getColumnIndexOrThrow(_cursor, "wirelessType");
      final int _cursorIndexOfControlPagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "controlPagePath");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfDeviceIconRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIconRemote");
      final int _cursorIndexOfDeviceTypeRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeRemote");
      final int _cursorIndexOfDeviceTypeNameRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeNameRemote");
      final int _cursorIndexOfIsLocalSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalSupport");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfLeastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leastConnectTime");
      final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      // Every matching row becomes one entity; no match gives an empty list rather than null.
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceEntity _item;
        final String _item_displayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item_displayName = null;
        } else {
          _item_displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _item_deviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _item_deviceName = null;
        } else {
          _item_deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _item_deviceIcon;
        if (_cursor.isNull(_cursorIndexOfDeviceIcon)) {
          _item_deviceIcon = null;
        } else {
          _item_deviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
        }
        final int _item_deviceConnectType;
        _item_deviceConnectType = _cursor.getInt(_cursorIndexOfDeviceConnectType);
        final int _item_deviceSubType;
        _item_deviceSubType = _cursor.getInt(_cursorIndexOfDeviceSubType);
        final int _item_deviceType;
        _item_deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final String _item_deviceTypeNameLocal;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameLocal)) {
          _item_deviceTypeNameLocal = null;
        } else {
          _item_deviceTypeNameLocal = _cursor.getString(_cursorIndexOfDeviceTypeNameLocal);
        }
        final int _item_wirelessType;
        _item_wirelessType = _cursor.getInt(_cursorIndexOfWirelessType);
        final String _item_controlPagePath;
        if (_cursor.isNull(_cursorIndexOfControlPagePath)) {
          _item_controlPagePath = null;
        } else {
          _item_controlPagePath = _cursor.getString(_cursorIndexOfControlPagePath);
        }
        final String _item_pid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item_pid = null;
        } else {
          _item_pid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _item_deviceIconRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceIconRemote)) {
          _item_deviceIconRemote = null;
        } else {
          _item_deviceIconRemote = _cursor.getString(_cursorIndexOfDeviceIconRemote);
        }
        final int _item_deviceTypeRemote;
        _item_deviceTypeRemote = _cursor.getInt(_cursorIndexOfDeviceTypeRemote);
        final String _item_deviceTypeNameRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameRemote)) {
          _item_deviceTypeNameRemote = null;
        } else {
          _item_deviceTypeNameRemote = _cursor.getString(_cursorIndexOfDeviceTypeNameRemote);
        }
        final int _item_isLocalSupport;
        _item_isLocalSupport = _cursor.getInt(_cursorIndexOfIsLocalSupport);
        final long _item_addTime;
        _item_addTime = _cursor.getLong(_cursorIndexOfAddTime);
        final long _item_leastConnectTime;
        _item_leastConnectTime = _cursor.getLong(_cursorIndexOfLeastConnectTime);
        final int _item_deviceStatus;
        _item_deviceStatus = _cursor.getInt(_cursorIndexOfDeviceStatus);
        final String _item_mac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item_mac = null;
        } else {
          _item_mac = _cursor.getString(_cursorIndexOfMac);
        }
        _item = new DeviceEntity(_item_displayName,_item_deviceName,_item_deviceIcon,_item_deviceConnectType,_item_deviceSubType,_item_deviceType,_item_deviceTypeNameLocal,_item_wirelessType,_item_controlPagePath,_item_pid,_item_deviceIconRemote,_item_deviceTypeRemote,_item_deviceTypeNameRemote,_item_isLocalSupport,_item_addTime,_item_leastConnectTime,_item_deviceStatus,_item_mac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the deviceType of the first row whose mac matches, or 0 when no row matches. A stored
  // type of 0 and an unknown mac therefore return the same value.
  @Override
  public int getDeviceType(final String private_mac) {
    final String _sql = "SELECT deviceType FROM deviceentity WHERE mac=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (private_mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, private_mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // Index 0 is the only selected column, deviceType.
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every device whose deviceType equals the argument; no match gives an empty list.
  @Override
  public List<DeviceEntity> getTypedDevice(final int type) {
    final String _sql = "SELECT * FROM deviceentity WHERE deviceType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument widens to long for binding, so every int value is compared exactly.
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfDeviceIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIcon");
      final int _cursorIndexOfDeviceConnectType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceConnectType");
      final int _cursorIndexOfDeviceSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceSubType");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfDeviceTypeNameLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeNameLocal");
      final int _cursorIndexOfWirelessType = CursorUtil.getColumnIndexOrThrow(_cursor, "wirelessType");
      final int _cursorIndexOfControlPagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "controlPagePath");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfDeviceIconRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceIconRemote");
      final int _cursorIndexOfDeviceTypeRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeRemote");
      final int _cursorIndexOfDeviceTypeNameRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceTypeNameRemote");
      final int _cursorIndexOfIsLocalSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalSupport");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfLeastConnectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "leastConnectTime");
      final int _cursorIndexOfDeviceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceStatus");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DeviceEntity _item;
        final String _item_displayName;
        if (_cursor.isNull(_cursorIndexOfDisplayName)) {
          _item_displayName = null;
        } else {
          _item_displayName = _cursor.getString(_cursorIndexOfDisplayName);
        }
        final String _item_deviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _item_deviceName = null;
        } else {
          _item_deviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _item_deviceIcon;
        if (_cursor.isNull(_cursorIndexOfDeviceIcon)) {
          _item_deviceIcon = null;
        } else {
          _item_deviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
        }
        final int _item_deviceConnectType;
        _item_deviceConnectType = _cursor.getInt(_cursorIndexOfDeviceConnectType);
        final int _item_deviceSubType;
        _item_deviceSubType = _cursor.getInt(_cursorIndexOfDeviceSubType);
        final int _item_deviceType;
        _item_deviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final String _item_deviceTypeNameLocal;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameLocal)) {
          _item_deviceTypeNameLocal = null;
        } else {
          _item_deviceTypeNameLocal = _cursor.getString(_cursorIndexOfDeviceTypeNameLocal);
        }
        final int _item_wirelessType;
        _item_wirelessType = _cursor.getInt(_cursorIndexOfWirelessType);
        final String _item_controlPagePath;
        if (_cursor.isNull(_cursorIndexOfControlPagePath)) {
          _item_controlPagePath = null;
        } else {
          _item_controlPagePath = _cursor.getString(_cursorIndexOfControlPagePath);
        }
        final String _item_pid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _item_pid = null;
        } else {
          _item_pid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _item_deviceIconRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceIconRemote)) {
          _item_deviceIconRemote = null;
        } else {
          _item_deviceIconRemote = _cursor.getString(_cursorIndexOfDeviceIconRemote);
        }
        final int _item_deviceTypeRemote;
        _item_deviceTypeRemote = _cursor.getInt(_cursorIndexOfDeviceTypeRemote);
        final String _item_deviceTypeNameRemote;
        if (_cursor.isNull(_cursorIndexOfDeviceTypeNameRemote)) {
          _item_deviceTypeNameRemote = null;
        } else {
          _item_deviceTypeNameRemote = _cursor.getString(_cursorIndexOfDeviceTypeNameRemote);
        }
        final int _item_isLocalSupport;
        _item_isLocalSupport = _cursor.getInt(_cursorIndexOfIsLocalSupport);
        final long _item_addTime;
        _item_addTime = _cursor.getLong(_cursorIndexOfAddTime);
        final long _item_leastConnectTime;
        _item_leastConnectTime = _cursor.getLong(_cursorIndexOfLeastConnectTime);
        final int _item_deviceStatus;
        _item_deviceStatus = _cursor.getInt(_cursorIndexOfDeviceStatus);
        final String _item_mac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _item_mac = null;
        } else {
          _item_mac = _cursor.getString(_cursorIndexOfMac);
        }
        _item = new DeviceEntity(_item_displayName,_item_deviceName,_item_deviceIcon,_item_deviceConnectType,_item_deviceSubType,_item_deviceType,_item_deviceTypeNameLocal,_item_wirelessType,_item_controlPagePath,_item_pid,_item_deviceIconRemote,_item_deviceTypeRemote,_item_deviceTypeNameRemote,_item_isLocalSupport,_item_addTime,_item_leastConnectTime,_item_deviceStatus,_item_mac);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending insert. Kotlin passes the continuation as the last parameter, and the returned
  // Object is either Unit or the coroutine suspension marker. Passing true asks
  // CoroutinesRoom.execute to run the callable as transactional work; outside an already open
  // transaction, it runs on Room's transaction dispatcher instead of the caller's thread.
  @Override
  public Object insert(final DeviceEntity deviceInfo,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction commits only if the adapter call returns normally. An exception
        // skips setTransactionSuccessful, and endTransaction then rolls the insert back.
        __db.beginTransaction();
        try {
          // Because the statement is INSERT OR IGNORE, a row skipped on a conflict still returns
          // normally here, so the caller cannot tell that nothing was written.
          __insertionAdapterOfDeviceEntity.insert(deviceInfo);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns a PagingSource that loads the table one page at a time. LimitOffsetPagingSource runs
  // this query with a LIMIT and OFFSET for each load. It also watches the deviceentity table and
  // invalidates itself when that table changes, so the pager reloads.
  @Override
  public PagingSource pagingSource() {
    final String _sql = "SELECT `deviceentity`.`displayName` AS `displayName`, `deviceentity`.`deviceName` AS `deviceName`, `deviceentity`.`deviceIcon` AS `deviceIcon`, `deviceentity`.`deviceConnectType` AS `deviceConnectType`, `deviceentity`.`deviceSubType` AS `deviceSubType`, `deviceentity`.`deviceType` AS `deviceType`, `deviceentity`.`deviceTypeNameLocal` AS `deviceTypeNameLocal`, `deviceentity`.`wirelessType` AS `wirelessType`, `deviceentity`.`controlPagePath` AS `controlPagePath`, `deviceentity`.`pid` AS `pid`, `deviceentity`.`deviceIconRemote` AS `deviceIconRemote`, `deviceentity`.`deviceTypeRemote` AS `deviceTypeRemote`, `deviceentity`.`deviceTypeNameRemote` AS `deviceTypeNameRemote`, `deviceentity`.`isLocalSupport` AS `isLocalSupport`, `deviceentity`.`addTime` AS `addTime`, `deviceentity`.`leastConnectTime` AS `leastConnectTime`, `deviceentity`.`deviceStatus` AS `deviceStatus`, `deviceentity`.`mac` AS `mac` FROM deviceentity";
    // The query object is handed to the paging source and reused for every page, so this method
    // does not release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new LimitOffsetPagingSource<DeviceEntity>(_statement, __db, "deviceentity") {
      @Override
      @NonNull
      @SuppressWarnings("unchecked")
      public List<DeviceEntity> convertRows(@NonNull final Cursor cursor) {
        final int _cursorIndexOfDisplayName = 0;
        final int _cursorIndexOfDeviceName = 1;
        final int _cursorIndexOfDeviceIcon = 2;
        final int _cursorIndexOfDeviceConnectType = 3;
        final int _cursorIndexOfDeviceSubType = 4;
        final int _cursorIndexOfDeviceType = 5;
        final int _cursorIndexOfDeviceTypeNameLocal = 6;
        final int _cursorIndexOfWirelessType = 7;
        final int _cursorIndexOfControlPagePath = 8;
        final int _cursorIndexOfPid = 9;
        final int _cursorIndexOfDeviceIconRemote = 10;
        final int _cursorIndexOfDeviceTypeRemote = 11;
        final int _cursorIndexOfDeviceTypeNameRemote = 12;
        final int _cursorIndexOfIsLocalSupport = 13;
        final int _cursorIndexOfAddTime = 14;
        final int _cursorIndexOfLeastConnectTime = 15;
        final int _cursorIndexOfDeviceStatus = 16;
        final int _cursorIndexOfMac = 17;
        final List<DeviceEntity> _result = new ArrayList<DeviceEntity>(cursor.getCount());
        // Only iterates the page. The paging source that supplies the cursor is responsible for
        // closing it, so there is no finally block here.
        while (cursor.moveToNext()) {
          final DeviceEntity _item;
          final String _item_displayName;
          if (cursor.isNull(_cursorIndexOfDisplayName)) {
            _item_displayName = null;
          } else {
            _item_displayName = cursor.getString(_cursorIndexOfDisplayName);
          }
          final String _item_deviceName;
          if (cursor.isNull(_cursorIndexOfDeviceName)) {
            _item_deviceName = null;
          } else {
            _item_deviceName = cursor.getString(_cursorIndexOfDeviceName);
          }
          final String _item_deviceIcon;
          if (cursor.isNull(_cursorIndexOfDeviceIcon)) {
            _item_deviceIcon = null;
          } else {
            _item_deviceIcon = cursor.getString(_cursorIndexOfDeviceIcon);
          }
          final int _item_deviceConnectType;
          _item_deviceConnectType = cursor.getInt(_cursorIndexOfDeviceConnectType);
          final int _item_deviceSubType;
          _item_deviceSubType = cursor.getInt(_cursorIndexOfDeviceSubType);
          final int _item_deviceType;
          _item_deviceType = cursor.getInt(_cursorIndexOfDeviceType);
          final String _item_deviceTypeNameLocal;
          if (cursor.isNull(_cursorIndexOfDeviceTypeNameLocal)) {
            _item_deviceTypeNameLocal = null;
          } else {
            _item_deviceTypeNameLocal = cursor.getString(_cursorIndexOfDeviceTypeNameLocal);
          }
          final int _item_wirelessType;
          _item_wirelessType = cursor.getInt(_cursorIndexOfWirelessType);
          final String _item_controlPagePath;
          if (cursor.isNull(_cursorIndexOfControlPagePath)) {
            _item_controlPagePath = null;
          } else {
            _item_controlPagePath = cursor.getString(_cursorIndexOfControlPagePath);
          }
          final String _item_pid;
          if (cursor.isNull(_cursorIndexOfPid)) {
            _item_pid = null;
          } else {
            _item_pid = cursor.getString(_cursorIndexOfPid);
          }
          final String _item_deviceIconRemote;
          if (cursor.isNull(_cursorIndexOfDeviceIconRemote)) {
            _item_deviceIconRemote = null;
          } else {
            _item_deviceIconRemote = cursor.getString(_cursorIndexOfDeviceIconRemote);
          }
          final int _item_deviceTypeRemote;
          _item_deviceTypeRemote = cursor.getInt(_cursorIndexOfDeviceTypeRemote);
          final String _item_deviceTypeNameRemote;
          if (cursor.isNull(_cursorIndexOfDeviceTypeNameRemote)) {
            _item_deviceTypeNameRemote = null;
          } else {
            _item_deviceTypeNameRemote = cursor.getString(_cursorIndexOfDeviceTypeNameRemote);
          }
          final int _item_isLocalSupport;
          _item_isLocalSupport = cursor.getInt(_cursorIndexOfIsLocalSupport);
          final long _item_addTime;
          _item_addTime = cursor.getLong(_cursorIndexOfAddTime);
          final long _item_leastConnectTime;
          _item_leastConnectTime = cursor.getLong(_cursorIndexOfLeastConnectTime);
          final int _item_deviceStatus;
          _item_deviceStatus = cursor.getInt(_cursorIndexOfDeviceStatus);
          final String _item_mac;
          if (cursor.isNull(_cursorIndexOfMac)) {
            _item_mac = null;
          } else {
            _item_mac = cursor.getString(_cursorIndexOfMac);
          }
          _item = new DeviceEntity(_item_displayName,_item_deviceName,_item_deviceIcon,_item_deviceConnectType,_item_deviceSubType,_item_deviceType,_item_deviceTypeNameLocal,_item_wirelessType,_item_controlPagePath,_item_pid,_item_deviceIconRemote,_item_deviceTypeRemote,_item_deviceTypeNameRemote,_item_isLocalSupport,_item_addTime,_item_leastConnectTime,_item_deviceStatus,_item_mac);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Updates the stored row whose mac matches deviceInfo, writing all of its fields in a single
  // transaction. It never inserts: a device not yet stored stays absent, so new devices have to go
  // through insert first.
  @Override
  public void save(final DeviceEntity deviceInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here; a count of 0 would
      // mean no row had this mac.
      __updateAdapterOfDeviceEntity.handle(deviceInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates every entity in the list inside one transaction, so either all updates commit or, if
  // any update throws, none of them do. An empty list runs no update and commits an empty
  // transaction. Entries whose mac matches no row are skipped without error.
  @Override
  public void saveList(final List<DeviceEntity> deviceInfoList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple applies the same update statement to each entity in list order, binding
      // that entity's mac as the key each time.
      __updateAdapterOfDeviceEntity.handleMultiple(deviceInfoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
