/*
 * Stores UI resource records in the TwsUiEntity table, keyed by pid, through Room on a
 * RoomDatabase; each record holds a uiRes string, an integer uiResVersion and a downloadSuccess
 * flag. Writes follow the same pattern as TwsDao_Impl: a whole-row upsert through an insertion
 * adapter, and deletion through a shared prepared statement, each in a transaction. The single
 * lookup maps the first matching row into a TwsUiEntity or returns null, and always closes its
 * cursor and releases its pooled query.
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

import java.util.Collections;
import java.util.List;

public final class TwsUiDao_Impl implements TwsUiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TwsUiEntity> __insertionAdapterOfTwsUiEntity;

  private final SharedSQLiteStatement __deleteStatement;

  public TwsUiDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTwsUiEntity = new EntityInsertionAdapter<TwsUiEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder positions follow this column list: pid is 1, uiRes is 2, uiResVersion is 3
        // and downloadSuccess is 4. A conflicting row is replaced in full.
        return "INSERT OR REPLACE INTO `TwsUiEntity` (`pid`,`uiRes`,`uiResVersion`,`downloadSuccess`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TwsUiEntity entity) {
        if (entity.getPid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPid());
        }
        if (entity.getUiRes() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUiRes());
        }
        // uiResVersion is a primitive int and is bound directly, while downloadSuccess is stored
        // as 1 for true and 0 for false.
        statement.bindLong(3, entity.getUiResVersion());
        final int _tmp;
        _tmp = entity.getDownloadSuccess() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM TwsUiEntity WHERE pid=?";
        return _query;
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Asserts that no suspending transaction is open, then upserts inside a transaction; if insert
   * throws, the change is rolled back.
   */
  @Override
  public void insertTwsUi(final TwsUiEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTwsUiEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the record for pid; a null or unknown pid deletes nothing. The shared statement is
   * released even if execution fails.
   */
  @Override
  public void delete(final String pid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    if (pid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, pid);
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
      __deleteStatement.release(_stmt);
    }
  }

  /**
   * Returns the first row whose pid matches, or null. Columns are found by name because SELECT *
   * leaves their order to the table, and any nonzero downloadSuccess reads back as true.
   */
  @Override
  public TwsUiEntity getTwsUiEntity(final String pid) {
    final String _sql = "SELECT * FROM TwsUiEntity WHERE pid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfUiRes = CursorUtil.getColumnIndexOrThrow(_cursor, "uiRes");
      final int _cursorIndexOfUiResVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "uiResVersion");
      final int _cursorIndexOfDownloadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSuccess");
      final TwsUiEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _tmpUiRes;
        if (_cursor.isNull(_cursorIndexOfUiRes)) {
          _tmpUiRes = null;
        } else {
          _tmpUiRes = _cursor.getString(_cursorIndexOfUiRes);
        }
        final int _tmpUiResVersion;
        _tmpUiResVersion = _cursor.getInt(_cursorIndexOfUiResVersion);
        final boolean _tmpDownloadSuccess;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloadSuccess);
        _tmpDownloadSuccess = _tmp != 0;
        _result = new TwsUiEntity(_tmpPid,_tmpUiRes,_tmpUiResVersion,_tmpDownloadSuccess);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
