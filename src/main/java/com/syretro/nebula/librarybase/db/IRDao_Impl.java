/*
 * Stores and reads IREntity rows through Room, addressed by a long deviceId. Inserts go through an
 * INSERT OR REPLACE adapter. Each update or delete binds arguments on a reusable shared statement,
 * runs it in its own transaction, then returns the statement for reuse. getIREntity fetches at
 * most one row by deviceId with columns located by name, while getIRList reads the whole table
 * with fixed column positions. All methods use the one RoomDatabase passed to the constructor,
 * where the five statement holders are also created once.
 */
package com.syretro.nebula.librarybase.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IRDao_Impl implements IRDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IREntity> __insertionAdapterOfIREntity;

  /**
   * Shared statement for the state update; acquire hands out a compiled statement, and release
   * must return it so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIRState;

  private final SharedSQLiteStatement __preparedStmtOfUpdateIRName;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Holds the unconditional delete that deleteAll runs; it has no placeholders.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IRDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIREntity = new EntityInsertionAdapter<IREntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Six placeholders in column order; an entity that conflicts with a stored row on a key
        // replaces that row.
        return "INSERT OR REPLACE INTO `IREntity` (`deviceId`,`deviceType`,`brandId`,`deviceName`,`irData`,`deviceState`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final IREntity entity) {
        // deviceId, deviceType and brandId are primitives and always bound; the three text fields
        // below may be stored as NULL.
        statement.bindLong(1, entity.getDeviceId());
        statement.bindLong(2, entity.getDeviceType());
        statement.bindLong(3, entity.getBrandId());
        if (entity.getDeviceName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDeviceName());
        }
        if (entity.getIrData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIrData());
        }
        if (entity.getDeviceState() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDeviceState());
        }
      }
    };
    this.__preparedStmtOfUpdateIRState = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the new state and placeholder 2 is the deviceId; updateIRState binds
        // them in that order.
        final String _query = "UPDATE IREntity SET deviceState=? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIRName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE IREntity SET deviceName=? WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM IREntity WHERE deviceId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM IREntity";
        return _query;
      }
    };
  }

  /**
   * Writes a single entity in its own transaction; if insert throws, setTransactionSuccessful is
   * skipped and nothing is committed.
   */
  @Override
  public void insertIR(final IREntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfIREntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets deviceState on the row with the given deviceId. For example, (5, "on") binds "on" at 1
   * and 5 at 2, which runs UPDATE IREntity SET deviceState='on' WHERE deviceId=5. If no row has
   * that id, nothing changes and no error is raised.
   */
  @Override
  public void updateIRState(final long deviceId, final String dState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIRState.acquire();
    int _argIndex = 1;
    // A null state is bound as NULL, which clears the column on the matched row.
    if (dState == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dState);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deviceId);
    // The outer finally releases the statement even if the transaction throws, so the shared
    // statement is not left marked as in use.
    try {
      __db.beginTransaction();
      try {
        // The affected-row count returned here is discarded, so callers cannot tell whether any
        // row matched.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIRState.release(_stmt);
    }
  }

  /**
   * Same flow as updateIRState but writes deviceName; a null name stores NULL.
   */
  @Override
  public void updateIRName(final long deviceId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateIRName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deviceId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateIRName.release(_stmt);
    }
  }

  /**
   * Removes the row with the given deviceId, if any, in its own transaction; an unknown id deletes
   * nothing.
   */
  @Override
  public void delete(final long deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deviceId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Empties the IREntity table; nothing is bound because the statement has no placeholders.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Looks up one entity by deviceId and returns null when no row matches.
   */
  @Override
  public IREntity getIREntity(final long deviceId) {
    final String _sql = "SELECT * FROM IREntity WHERE deviceId=?";
    // Reserves one bind argument for the deviceId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * does not fix the column order in the query text, so each index is found by name;
      // a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
      final int _cursorIndexOfBrandId = CursorUtil.getColumnIndexOrThrow(_cursor, "brandId");
      final int _cursorIndexOfDeviceName = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceName");
      final int _cursorIndexOfIrData = CursorUtil.getColumnIndexOrThrow(_cursor, "irData");
      final int _cursorIndexOfDeviceState = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceState");
      final IREntity _result;
      // Only the first row is read; if several rows shared the deviceId, the rest would be
      // ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpBrandId;
        _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpIrData;
        if (_cursor.isNull(_cursorIndexOfIrData)) {
          _tmpIrData = null;
        } else {
          _tmpIrData = _cursor.getString(_cursorIndexOfIrData);
        }
        final String _tmpDeviceState;
        if (_cursor.isNull(_cursorIndexOfDeviceState)) {
          _tmpDeviceState = null;
        } else {
          _tmpDeviceState = _cursor.getString(_cursorIndexOfDeviceState);
        }
        _result = new IREntity(_tmpDeviceId,_tmpDeviceType,_tmpBrandId,_tmpDeviceName,_tmpIrData,_tmpDeviceState);
      } else {
        // No matching row yields null, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads all IREntity rows in unspecified order; an empty table returns an empty list.
   */
  @Override
  public List<IREntity> getIRList() {
    final String _sql = "SELECT `IREntity`.`deviceId` AS `deviceId`, `IREntity`.`deviceType` AS `deviceType`, `IREntity`.`brandId` AS `brandId`, `IREntity`.`deviceName` AS `deviceName`, `IREntity`.`irData` AS `irData`, `IREntity`.`deviceState` AS `deviceState` FROM IREntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions match the explicit column list, from deviceId at 0 through deviceState at 5.
      final int _cursorIndexOfDeviceId = 0;
      final int _cursorIndexOfDeviceType = 1;
      final int _cursorIndexOfBrandId = 2;
      final int _cursorIndexOfDeviceName = 3;
      final int _cursorIndexOfIrData = 4;
      final int _cursorIndexOfDeviceState = 5;
      final List<IREntity> _result = new ArrayList<IREntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IREntity _item;
        final long _tmpDeviceId;
        _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
        final int _tmpDeviceType;
        _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
        final int _tmpBrandId;
        _tmpBrandId = _cursor.getInt(_cursorIndexOfBrandId);
        final String _tmpDeviceName;
        if (_cursor.isNull(_cursorIndexOfDeviceName)) {
          _tmpDeviceName = null;
        } else {
          _tmpDeviceName = _cursor.getString(_cursorIndexOfDeviceName);
        }
        final String _tmpIrData;
        if (_cursor.isNull(_cursorIndexOfIrData)) {
          _tmpIrData = null;
        } else {
          _tmpIrData = _cursor.getString(_cursorIndexOfIrData);
        }
        final String _tmpDeviceState;
        if (_cursor.isNull(_cursorIndexOfDeviceState)) {
          _tmpDeviceState = null;
        } else {
          _tmpDeviceState = _cursor.getString(_cursorIndexOfDeviceState);
        }
        _item = new IREntity(_tmpDeviceId,_tmpDeviceType,_tmpBrandId,_tmpDeviceName,_tmpIrData,_tmpDeviceState);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query returns to the pool, even if building an entity
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no type converters are needed for these long, int and String
   * columns.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
