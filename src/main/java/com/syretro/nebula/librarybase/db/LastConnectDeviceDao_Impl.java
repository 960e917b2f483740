/*
 * Records LastConnectDevice rows, each holding a type, mac and timestamp, through Room.
 * insertConnectDevice is a suspending write that hands a transactional callable to CoroutinesRoom.
 * delete and getAll are blocking calls on the same RoomDatabase, and delete reuses one shared
 * DELETE statement matched on mac.
 */
package com.syretro.nebula.librarybase.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LastConnectDeviceDao_Impl implements LastConnectDeviceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LastConnectDevice> __insertionAdapterOfLastConnectDevice;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public LastConnectDeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLastConnectDevice = new EntityInsertionAdapter<LastConnectDevice>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // An entry that conflicts with a stored row on a key replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `LastConnectDevice` (`type`,`mac`,`timestamp`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LastConnectDevice entity) {
        // type and timestamp are always bound; mac is bound as NULL when absent.
        statement.bindLong(1, entity.getType());
        if (entity.getMac() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getMac());
        }
        statement.bindLong(3, entity.getTimestamp());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM lastconnectdevice WHERE mac =?";
        return _query;
      }
    };
  }

  /**
   * Suspending insert. CoroutinesRoom.execute runs the callable with inTransaction set to true,
   * and the returned Object is either the result or a coroutine suspension marker.
   */
  @Override
  public Object insertConnectDevice(final LastConnectDevice device,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the insert commit or roll back as one unit;
        // setTransactionSuccessful is skipped if insert throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLastConnectDevice.insert(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes rows whose mac equals the argument, in a transaction on the calling thread.
   */
  @Override
  public void delete(final String mac) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null mac is bound as NULL, and because mac = NULL is never true in SQL, such a call
    // deletes no rows.
    if (mac == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mac);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the shared statement even if the transaction throws, so it can be acquired again.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns every stored entry in unspecified order, reading type as an int, mac as nullable text
   * and timestamp as a long.
   */
  @Override
  public List<LastConnectDevice> getAll() {
    final String _sql = "SELECT `lastconnectdevice`.`type` AS `type`, `lastconnectdevice`.`mac` AS `mac`, `lastconnectdevice`.`timestamp` AS `timestamp` FROM lastconnectdevice";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions follow the SELECT list: type is 0, mac is 1 and timestamp is 2.
      final int _cursorIndexOfType = 0;
      final int _cursorIndexOfMac = 1;
      final int _cursorIndexOfTimestamp = 2;
      final List<LastConnectDevice> _result = new ArrayList<LastConnectDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LastConnectDevice _item;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getString(_cursorIndexOfMac);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item = new LastConnectDevice(_tmpType,_tmpMac,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because the int, String and long columns need no type converters.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
