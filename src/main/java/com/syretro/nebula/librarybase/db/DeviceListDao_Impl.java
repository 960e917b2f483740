/*
 * Persists and reads DeviceListInfo rows through Room. A single INSERT OR REPLACE adapter, built
 * once in the constructor, writes an entity inside a transaction. getAll and pagingSource each run
 * the same explicit-column SELECT over the whole table and map every cursor row back into a
 * DeviceListInfo. The RoomDatabase passed in is shared by all methods and, besides the adapter, is
 * the only state held. Each read acquires a pooled query and walks a live cursor, then in a
 * finally block closes the cursor before releasing the query back to the pool.
 */
package com.syretro.nebula.librarybase.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceListDao_Impl implements DeviceListDao {
  /**
   * Database handle that every method uses for transactions and queries; it is supplied once and
   * never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Reusable insert helper that owns the INSERT OR REPLACE statement and the binding of a
   * DeviceListInfo's twelve fields.
   */
  private final EntityInsertionAdapter<DeviceListInfo> __insertionAdapterOfDeviceListInfo;

  /**
   * Builds the insertion adapter eagerly, so its SQL and binding logic are fixed for the lifetime
   * of this DAO instance.
   */
  public DeviceListDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceListInfo = new EntityInsertionAdapter<DeviceListInfo>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides with a stored one on a primary-key or unique
        // constraint is removed and the new row is written in its place, so inserting an existing
        // device overwrites it instead of failing. The column order here fixes the placeholder
        // numbers used in bind.
        return "INSERT OR REPLACE INTO `DeviceListInfo` (`deviceName`,`deviceType`,`deviceSubType`,`deviceIotType`,`deviceConnectType`,`deviceConnectProcedure`,`deviceIcon`,`deviceStatus`,`deviceChannel`,`bluetoothUUIDFilter`,`bluetoothBRFilter`,`connectGuidePage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the twelve placeholders, numbered from 1, in the same order as the column list
      // above; moving a column in one place but not the other would store values in the wrong
      // columns.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceListInfo entity) {
        // String fields are checked for null and bound as SQL NULL, because bindString does not
        // accept null; for example, a device with no name stores NULL in deviceName.
        if (entity.getDeviceName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceName());
        }
        // Int properties are bound with bindLong, which widens them without loss, so these columns
        // always receive a value.
        statement.bindLong(2, entity.getDeviceType());
        statement.bindLong(3, entity.getDeviceSubType());
        statement.bindLong(4, entity.getDeviceIotType());
        statement.bindLong(5, entity.getDeviceConnectType());
        statement.bindLong(6, entity.getDeviceConnectProcedure());
        if (entity.getDeviceIcon() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDeviceIcon());
        }
        statement.bindLong(8, entity.getDeviceStatus());
        statement.bindLong(9, entity.getDeviceChannel());
        if (entity.getBluetoothUUIDFilter() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getBluetoothUUIDFilter());
        }
        if (entity.getBluetoothBRFilter() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getBluetoothBRFilter());
        }
        if (entity.getConnectGuidePage() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getConnectGuidePage());
        }
      }
    };

  }

  /**
   * Writes one entity inside its own transaction; the adapter's insert acquires its statement,
   * binds the entity and executes it.
   */
  @Override
  public void insert(final DeviceListInfo deviceListInfo) {
    // Room's guard that throws if this blocking call is made from inside a suspending transaction
    // context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceListInfo.insert(deviceListInfo);
      // Marks the transaction for commit; if insert throws, this line is skipped and
      // endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back, so no transaction is left open on
      // the database.
      __db.endTransaction();
    }
  }

  /**
   * Returns every DeviceListInfo row in whatever order SQLite yields them, since the query has no
   * ORDER BY; an empty table gives an empty list, never null.
   */
  @Override
  public List<DeviceListInfo> getAll() {
    // Columns are named explicitly with aliases, so their cursor positions are known ahead of time
    // and the indexes below can be constants. The lowercase table name still matches
    // DeviceListInfo because SQLite table names are case-insensitive.
    final String _sql = "SELECT `devicelistinfo`.`deviceName` AS `deviceName`, `devicelistinfo`.`deviceType` AS `deviceType`, `devicelistinfo`.`deviceSubType` AS `deviceSubType`, `devicelistinfo`.`deviceIotType` AS `deviceIotType`, `devicelistinfo`.`deviceConnectType` AS `deviceConnectType`, `devicelistinfo`.`deviceConnectProcedure` AS `deviceConnectProcedure`, `devicelistinfo`.`deviceIcon` AS `deviceIcon`, `devicelistinfo`.`deviceStatus` AS `deviceStatus`, `devicelistinfo`.`deviceChannel` AS `deviceChannel`, `devicelistinfo`.`bluetoothUUIDFilter` AS `bluetoothUUIDFilter`, `devicelistinfo`.`bluetoothBRFilter` AS `bluetoothBRFilter`, `devicelistinfo`.`connectGuidePage` AS `connectGuidePage` FROM devicelistinfo";
    // Takes a pooled query object with zero bind arguments; it must be released after use, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than an in-memory copy, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes follow the SELECT column order, so deviceName is 0 and connectGuidePage is 11;
      // reordering the SELECT requires updating these.
      final int _cursorIndexOfDeviceName = 0;
      final int _cursorIndexOfDeviceType = 1;
      final int _cursorIndexOfDeviceSubType = 2;
      final int _cursorIndexOfDeviceIotType = 3;
      final int _cursorIndexOfDeviceConnectType = 4;
      final int _cursorIndexOfDeviceConnectProcedure = 5;
      final int _cursorIndexOfDeviceIcon = 6;
      final int _cursorIndexOfDeviceStatus = 7;
      final int _cursorIndexOfDeviceChannel = 8;
      final int _cursorIndexOfBluetoothUUIDFilter = 9;
      final int _cursorIndexOfBluetoothBRFilter = 10;
      final int _cursorIndexOfConnectGuidePage = 11;
      // Presized to the row count, so adding rows never has to grow the list.
      final List<DeviceListInfo> _result = new ArrayList<DeviceListInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and exits at once
      // on an empty result.
      while(_cursor.moveToNext()) {
        final DeviceListInfo _item;
        final String _tmpDeviceName;
        // Nullable text columns are tested first, so a stored NULL becomes a null field instead of
        // being read as a string.
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpDeviceSubType;
        _tmpDeviceSubType = _cursor.getInt(_cursorIndexOfDeviceSubType);
        final int _tmpDeviceIotType;
        _tmpDeviceIotType = _cursor.getInt(_cursorIndexOfDeviceIotType);
        final int _tmpDeviceConnectType;
        _tmpDeviceConnectType = _cursor.getInt(_cursorIndexOfDeviceConnectType);
        final int _tmpDeviceConnectProcedure;
        _tmpDeviceConnectProcedure = _cursor.getInt(_cursorIndexOfDeviceConnectProcedure);
        final String _tmpDeviceIcon;
        if (_cursor.isNull(_cursorIndexOfDeviceIcon)) {
          _tmpDeviceIcon = null;
        } else {
          _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
        }
        final int _tmpDeviceStatus;
        _tmpDeviceStatus = _cursor.getInt(_cursorIndexOfDeviceStatus);
        final int _tmpDeviceChannel;
        _tmpDeviceChannel = _cursor.getInt(_cursorIndexOfDeviceChannel);
        final String _tmpBluetoothUUIDFilter;
        if (_cursor.isNull(_cursorIndexOfBluetoothUUIDFilter)) {
          _tmpBluetoothUUIDFilter = null;
        } else {
          _tmpBluetoothUUIDFilter = _cursor.getString(_cursorIndexOfBluetoothUUIDFilter);
        }
        final String _tmpBluetoothBRFilter;
        if (_cursor.isNull(_cursorIndexOfBluetoothBRFilter)) {
          _tmpBluetoothBRFilter = null;
        } else {
          _tmpBluetoothBRFilter = _cursor.getString(_cursorIndexOfBluetoothBRFilter);
        }
        final String _tmpConnectGuidePage;
        if (_cursor.isNull(_cursorIndexOfConnectGuidePage)) {
          _tmpConnectGuidePage = null;
        } else {
          _tmpConnectGuidePage = _cursor.getString(_cursorIndexOfConnectGuidePage);
        }
        // Arguments are passed by position and must stay in the same order as the DeviceListInfo
        // constructor's parameters.
        _item = new DeviceListInfo(_tmpDeviceName,_tmpDeviceType,_tmpDeviceSubType,_tmpDeviceIotType,_tmpDeviceConnectType,_tmpDeviceConnectProcedure,_tmpDeviceIcon,_tmpDeviceStatus,_tmpDeviceChannel,_tmpBluetoothUUIDFilter,_tmpBluetoothBRFilter,_tmpConnectGuidePage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same full-table SELECT as getAll, maps rows the same way and returns the whole table
   * as a list; no limit or offset is applied.
   */
  @Override
  public List<DeviceListInfo> pagingSource() {
    final String _sql = "SELECT `devicelistinfo`.`deviceName` AS `deviceName`, `devicelistinfo`.`deviceType` AS `deviceType`, `devicelistinfo`.`deviceSubType` AS `deviceSubType`, `devicelistinfo`.`deviceIotType` AS `deviceIotType`, `devicelistinfo`.`deviceConnectType` AS `deviceConnectType`, `devicelistinfo`.`deviceConnectProcedure` AS `deviceConnectProcedure`, `devicelistinfo`.`deviceIcon` AS `deviceIcon`, `devicelistinfo`.`deviceStatus` AS `deviceStatus`, `devicelistinfo`.`deviceChannel` AS `deviceChannel`, `devicelistinfo`.`bluetoothUUIDFilter` AS `bluetoothUUIDFilter`, `devicelistinfo`.`bluetoothBRFilter` AS `bluetoothBRFilter`, `devicelistinfo`.`connectGuidePage` AS `connectGuidePage` FROM devicelistinfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are the same constant positions as in getAll, because the SELECT text is identical.
      final int _cursorIndexOfDeviceName = 0;
      final int _cursorIndexOfDeviceType = 1;
      final int _cursorIndexOfDeviceSubType = 2;
      final int _cursorIndexOfDeviceIotType = 3;
      final int _cursorIndexOfDeviceConnectType = 4;
      final int _cursorIndexOfDeviceConnectProcedure = 5;
      final int _cursorIndexOfDeviceIcon = 6;
      final int _cursorIndexOfDeviceStatus = 7;
      final int _cursorIndexOfDeviceChannel = 8;
      final int _cursorIndexOfBluetoothUUIDFilter = 9;
      final int _cursorIndexOfBluetoothBRFilter = 10;
      final int _cursorIndexOfConnectGuidePage = 11;
      final List<DeviceListInfo> _result = new ArrayList<DeviceListInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DeviceListInfo _item;
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpDeviceSubType;
        _tmpDeviceSubType = _cursor.getInt(_cursorIndexOfDeviceSubType);
        final int _tmpDeviceIotType;
        _tmpDeviceIotType = _cursor.getInt(_cursorIndexOfDeviceIotType);
        final int _tmpDeviceConnectType;
        _tmpDeviceConnectType = _cursor.getInt(_cursorIndexOfDeviceConnectType);
        final int _tmpDeviceConnectProcedure;
        _tmpDeviceConnectProcedure = _cursor.getInt(_cursorIndexOfDeviceConnectProcedure);
        final String _tmpDeviceIcon;
        if (_cursor.isNull(_cursorIndexOfDeviceIcon)) {
          _tmpDeviceIcon = null;
        } else {
          _tmpDeviceIcon = _cursor.getString(_cursorIndexOfDeviceIcon);
        }
        final int _tmpDeviceStatus;
        _tmpDeviceStatus = _cursor.getInt(_cursorIndexOfDeviceStatus);
        final int _tmpDeviceChannel;
        _tmpDeviceChannel = _cursor.getInt(_cursorIndexOfDeviceChannel);
        final String _tmpBluetoothUUIDFilter;
        if (_cursor.isNull(_cursorIndexOfBluetoothUUIDFilter)) {
          _tmpBluetoothUUIDFilter = null;
        } else {
          _tmpBluetoothUUIDFilter = _cursor.getString(_cursorIndexOfBluetoothUUIDFilter);
        }
        final String _tmpBluetoothBRFilter;
        if (_cursor.isNull(_cursorIndexOfBluetoothBRFilter)) {
          _tmpBluetoothBRFilter = null;
        } else {
          _tmpBluetoothBRFilter = _cursor.getString(_cursorIndexOfBluetoothBRFilter);
        }
        final String _tmpConnectGuidePage;
        if (_cursor.isNull(_cursorIndexOfConnectGuidePage)) {
          _tmpConnectGuidePage = null;
        } else {
          _tmpConnectGuidePage = _cursor.getString(_cursorIndexOfConnectGuidePage);
        }
        _item = new DeviceListInfo(_tmpDeviceName,_tmpDeviceType,_tmpDeviceSubType,_tmpDeviceIotType,_tmpDeviceConnectType,_tmpDeviceConnectProcedure,_tmpDeviceIcon,_tmpDeviceStatus,_tmpDeviceChannel,_tmpBluetoothUUIDFilter,_tmpBluetoothBRFilter,_tmpConnectGuidePage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for this list of type converters; it is empty because every column maps directly to
   * a String or an int.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
