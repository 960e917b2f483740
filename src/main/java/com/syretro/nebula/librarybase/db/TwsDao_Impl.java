/*
 * Persists TwsEntity rows keyed by deviceAddress through a Room RoomDatabase and reads them back.
 * Whole rows are written as upserts by an insertion adapter; partial updates and deletion go
 * through four reusable SharedSQLiteStatement objects. Each write runs inside a transaction on
 * __db, and each shared statement is released in a finally block. Each read acquires a pooled
 * RoomSQLiteQuery, copies cursor columns into a new TwsEntity, then closes the cursor and releases
 * the query. Booleans are stored as 0/1 integers and read back as true for any nonzero value, and
 * every public method first asserts it is not called from a suspending transaction.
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

public final class TwsDao_Impl implements TwsDao {
  private final RoomDatabase __db;

  /**
   * Upserts a full TwsEntity. Under INSERT OR REPLACE, a new row that conflicts on a unique or
   * primary key replaces the old row in full, so every column takes the entity's value, including
   * nulls.
   */
  private final EntityInsertionAdapter<TwsEntity> __insertionAdapterOfTwsEntity;

  /**
   * Each shared statement compiles its SQL once and hands it out through acquire(); every acquire
   * must be matched by release() so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __updateTwsConfigStatement;

  private final SharedSQLiteStatement __updateTwsBgUriStatement;

  private final SharedSQLiteStatement __updateTwsFunStatement;

  private final SharedSQLiteStatement __deleteStatement;

  public TwsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTwsEntity = new EntityInsertionAdapter<TwsEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the placeholder positions, and bind() below must use the
        // same 1 to 13 order: deviceAddress is 1 and funVersion is 13.
        return "INSERT OR REPLACE INTO `TwsEntity` (`deviceAddress`,`pid`,`name`,`showSetDialog`,`showDialogPermission`,`showDialogBg`,`animationEntity`,`md5Entity`,`effect`,`dialogBgUri`,`otaVersion`,`remoteFun`,`funVersion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TwsEntity entity) {
        // Nullable string fields are bound with bindNull instead of passing null to bindString, so
        // a missing value is stored as SQL NULL.
        if (entity.getDeviceAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getDeviceAddress());
        }
        if (entity.getPid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPid());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as an integer, with true bound as 1
        // and false as 0.
        _tmp = entity.getShowSetDialog() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.getShowDialogPermission() ? 1 : 0;
        statement.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.getShowDialogBg() ? 1 : 0;
        statement.bindLong(6, _tmp_2);
        if (entity.getAnimationEntity() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAnimationEntity());
        }
        if (entity.getMd5Entity() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getMd5Entity());
        }
        if (entity.getEffect() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getEffect());
        }
        if (entity.getDialogBgUri() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDialogBgUri());
        }
        if (entity.getOtaVersion() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getOtaVersion());
        }
        if (entity.getRemoteFun() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getRemoteFun());
        }
        // funVersion is a primitive int, so it always has a value and needs no null branch.
        statement.bindLong(13, entity.getFunVersion());
      }
    };
    this.__updateTwsConfigStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders 1 to 7 are the new values and 8 is the row key, so deviceAddress is bound
        // last even though it is the method's first parameter. pid, dialogBgUri, otaVersion,
        // remoteFun and funVersion are left unchanged.
        final String _query = "UPDATE TwsEntity SET name=?,showSetDialog=?,showDialogPermission=?,showDialogBg=?,animationEntity=?,md5Entity=?,effect=? WHERE deviceAddress=?";
        return _query;
      }
    };
    this.__updateTwsBgUriStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only dialogBgUri, so a background change does not overwrite the config fields
        // set by updateTwsConfig.
        final String _query = "UPDATE TwsEntity SET dialogBgUri=? WHERE deviceAddress=?";
        return _query;
      }
    };
    this.__updateTwsFunStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes only the three version and feature columns; position 3 takes funVersion as an
        // integer.
        final String _query = "UPDATE TwsEntity SET otaVersion=?,remoteFun=?,funVersion=? WHERE deviceAddress=?";
        return _query;
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM TwsEntity WHERE deviceAddress=?";
        return _query;
      }
    };
  }

  /**
   * No type converters are listed, because every column maps directly to a String, an int or a
   * boolean.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Checks first that no suspending transaction is open, then runs the upsert in a blocking
   * transaction. If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
   * the change back.
   */
  @Override
  public void insertTws(final TwsEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTwsEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds its eight arguments into the shared config statement in SQL placeholder order, then runs
   * the UPDATE. If no row has the given deviceAddress, nothing changes and no error is raised,
   * because the affected row count is not checked.
   */
  @Override
  public void updateTwsConfig(final String deviceAddress, final String name,
      final boolean showSetDialog, final boolean showDialogPermission, final boolean showDialogBg,
      final String animationEntity, final String md5Entity, final String effect) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateTwsConfigStatement.acquire();
    if (name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, name);
    }
    // _argIndex tracks the placeholder being filled. Example: showSetDialog=true goes to position
    // 2 as 1, and deviceAddress ends at position 8.
    int _argIndex = 2;
    final int _tmp;
    _tmp = showSetDialog ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1;
    _tmp_1 = showDialogPermission ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 4;
    final int _tmp_2;
    _tmp_2 = showDialogBg ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 5;
    if (animationEntity == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, animationEntity);
    }
    _argIndex = 6;
    if (md5Entity == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, md5Entity);
    }
    _argIndex = 7;
    if (effect == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, effect);
    }
    _argIndex = 8;
    // A null deviceAddress is bound as NULL; because deviceAddress=NULL is never true in SQL, such
    // a call updates no row.
    if (deviceAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, deviceAddress);
    }
    // The outer try releases the shared statement even if the transaction fails. The inner try
    // ends the transaction, which commits only if setTransactionSuccessful was reached.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __updateTwsConfigStatement.release(_stmt);
    }
  }

  /**
   * Follows the same acquire, bind, transactional execute and release order as updateTwsConfig,
   * with two placeholders: the new URI at 1 and the key at 2.
   */
  @Override
  public void updateTwsBgUri(final String deviceAddress, final String dialogBgUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateTwsBgUriStatement.acquire();
    if (dialogBgUri == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, dialogBgUri);
    }
    if (deviceAddress == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, deviceAddress);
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
      __updateTwsBgUriStatement.release(_stmt);
    }
  }

  /**
   * Binds otaVersion at 1, remoteFun at 2, funVersion at 3 and the key at 4, then runs the update
   * in the same transaction and release pattern as the other updates.
   */
  @Override
  public void updateTwsFun(final String deviceAddress, final String otaVersion,
      final String remoteFun, final int funVersion) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __updateTwsFunStatement.acquire();
    if (otaVersion == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, otaVersion);
    }
    if (remoteFun == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, remoteFun);
    }
    _stmt.bindLong(3, funVersion);
    if (deviceAddress == null) {
      _stmt.bindNull(4);
    } else {
      _stmt.bindString(4, deviceAddress);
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
      __updateTwsFunStatement.release(_stmt);
    }
  }

  /**
   * Deletes the rows whose deviceAddress equals the argument; a missing address, or null, deletes
   * nothing and raises no error.
   */
  @Override
  public void delete(final String deviceAddress) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    if (deviceAddress == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, deviceAddress);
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
   * Returns the first row whose deviceAddress matches, or null when none does. If several rows
   * matched, only the first would be read.
   */
  @Override
  public TwsEntity getTwsEntity(final String deviceAddress) {
    final String _sql = "SELECT * FROM TwsEntity WHERE deviceAddress=?";
    // Takes a pooled query object sized for one argument; it must be returned with release() in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceAddress);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the cursor
    // stays live until it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * does not fix the column order in the code, so each index is looked up by name.
      // getColumnIndexOrThrow throws if the table lacks a column the mapping expects.
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfShowSetDialog = CursorUtil.getColumnIndexOrThrow(_cursor, "showSetDialog");
      final int _cursorIndexOfShowDialogPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "showDialogPermission");
      final int _cursorIndexOfShowDialogBg = CursorUtil.getColumnIndexOrThrow(_cursor, "showDialogBg");
      final int _cursorIndexOfAnimationEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "animationEntity");
      final int _cursorIndexOfMd5Entity = CursorUtil.getColumnIndexOrThrow(_cursor, "md5Entity");
      final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
      final int _cursorIndexOfDialogBgUri = CursorUtil.getColumnIndexOrThrow(_cursor, "dialogBgUri");
      final int _cursorIndexOfOtaVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "otaVersion");
      final int _cursorIndexOfRemoteFun = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteFun");
      final int _cursorIndexOfFunVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "funVersion");
      final TwsEntity _result;
      if (_cursor.moveToFirst()) {
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final String _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpShowSetDialog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowSetDialog);
        // Any nonzero stored value maps to true, for example 1 gives true and 0 gives false.
        _tmpShowSetDialog = _tmp != 0;
        final boolean _tmpShowDialogPermission;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowDialogPermission);
        _tmpShowDialogPermission = _tmp_1 != 0;
        final boolean _tmpShowDialogBg;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowDialogBg);
        _tmpShowDialogBg = _tmp_2 != 0;
        final String _tmpAnimationEntity;
        if (_cursor.isNull(_cursorIndexOfAnimationEntity)) {
          _tmpAnimationEntity = null;
        } else {
          _tmpAnimationEntity = _cursor.getString(_cursorIndexOfAnimationEntity);
        }
        final String _tmpMd5Entity;
        if (_cursor.isNull(_cursorIndexOfMd5Entity)) {
          _tmpMd5Entity = null;
        } else {
          _tmpMd5Entity = _cursor.getString(_cursorIndexOfMd5Entity);
        }
        final String _tmpEffect;
        if (_cursor.isNull(_cursorIndexOfEffect)) {
          _tmpEffect = null;
        } else {
          _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
        }
        final String _tmpDialogBgUri;
        if (_cursor.isNull(_cursorIndexOfDialogBgUri)) {
          _tmpDialogBgUri = null;
        } else {
          _tmpDialogBgUri = _cursor.getString(_cursorIndexOfDialogBgUri);
        }
        final String _tmpOtaVersion;
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _tmpOtaVersion = null;
        } else {
          _tmpOtaVersion = _cursor.getString(_cursorIndexOfOtaVersion);
        }
        final String _tmpRemoteFun;
        if (_cursor.isNull(_cursorIndexOfRemoteFun)) {
          _tmpRemoteFun = null;
        } else {
          _tmpRemoteFun = _cursor.getString(_cursorIndexOfRemoteFun);
        }
        final int _tmpFunVersion;
        _tmpFunVersion = _cursor.getInt(_cursorIndexOfFunVersion);
        // Argument order must match the TwsEntity constructor, which mirrors the column order used
        // by the insert.
        _result = new TwsEntity(_tmpDeviceAddress,_tmpPid,_tmpName,_tmpShowSetDialog,_tmpShowDialogPermission,_tmpShowDialogBg,_tmpAnimationEntity,_tmpMd5Entity,_tmpEffect,_tmpDialogBgUri,_tmpOtaVersion,_tmpRemoteFun,_tmpFunVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor before handing the query object back to the pool, and does so whether
      // mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every TwsEntity row in the order SQLite yields them; an empty table gives an empty
   * list, never null.
   */
  @Override
  public List<TwsEntity> getTwsEntityList() {
    // Each column is named explicitly with an alias, so its position in the result is fixed and
    // the indexes below can be constants with no name lookups.
    final String _sql = "SELECT `TwsEntity`.`deviceAddress` AS `deviceAddress`, `TwsEntity`.`pid` AS `pid`, `TwsEntity`.`name` AS `name`, `TwsEntity`.`showSetDialog` AS `showSetDialog`, `TwsEntity`.`showDialogPermission` AS `showDialogPermission`, `TwsEntity`.`showDialogBg` AS `showDialogBg`, `TwsEntity`.`animationEntity` AS `animationEntity`, `TwsEntity`.`md5Entity` AS `md5Entity`, `TwsEntity`.`effect` AS `effect`, `TwsEntity`.`dialogBgUri` AS `dialogBgUri`, `TwsEntity`.`otaVersion` AS `otaVersion`, `TwsEntity`.`remoteFun` AS `remoteFun`, `TwsEntity`.`funVersion` AS `funVersion` FROM TwsEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These constants follow the SELECT list order: deviceAddress is 0 and funVersion is 12.
      final int _cursorIndexOfDeviceAddress = 0;
      final int _cursorIndexOfPid = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfShowSetDialog = 3;
      final int _cursorIndexOfShowDialogPermission = 4;
      final int _cursorIndexOfShowDialogBg = 5;
      final int _cursorIndexOfAnimationEntity = 6;
      final int _cursorIndexOfMd5Entity = 7;
      final int _cursorIndexOfEffect = 8;
      final int _cursorIndexOfDialogBgUri = 9;
      final int _cursorIndexOfOtaVersion = 10;
      final int _cursorIndexOfRemoteFun = 11;
      final int _cursorIndexOfFunVersion = 12;
      // The list is presized to the cursor's row count, so adding items does not grow the backing
      // array.
      final List<TwsEntity> _result = new ArrayList<TwsEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TwsEntity _item;
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final String _tmpPid;
        if (_cursor.isNull(_cursorIndexOfPid)) {
          _tmpPid = null;
        } else {
          _tmpPid = _cursor.getString(_cursorIndexOfPid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpShowSetDialog;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShowSetDialog);
        _tmpShowSetDialog = _tmp != 0;
        final boolean _tmpShowDialogPermission;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShowDialogPermission);
        _tmpShowDialogPermission = _tmp_1 != 0;
        final boolean _tmpShowDialogBg;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfShowDialogBg);
        _tmpShowDialogBg = _tmp_2 != 0;
        final String _tmpAnimationEntity;
        if (_cursor.isNull(_cursorIndexOfAnimationEntity)) {
          _tmpAnimationEntity = null;
        } else {
          _tmpAnimationEntity = _cursor.getString(_cursorIndexOfAnimationEntity);
        }
        final String _tmpMd5Entity;
        if (_cursor.isNull(_cursorIndexOfMd5Entity)) {
          _tmpMd5Entity = null;
        } else {
          _tmpMd5Entity = _cursor.getString(_cursorIndexOfMd5Entity);
        }
        final String _tmpEffect;
        if (_cursor.isNull(_cursorIndexOfEffect)) {
          _tmpEffect = null;
        } else {
          _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
        }
        final String _tmpDialogBgUri;
        if (_cursor.isNull(_cursorIndexOfDialogBgUri)) {
          _tmpDialogBgUri = null;
        } else {
          _tmpDialogBgUri = _cursor.getString(_cursorIndexOfDialogBgUri);
        }
        final String _tmpOtaVersion;
        if (_cursor.isNull(_cursorIndexOfOtaVersion)) {
          _tmpOtaVersion = null;
        } else {
          _tmpOtaVersion = _cursor.getString(_cursorIndexOfOtaVersion);
        }
        final String _tmpRemoteFun;
        if (_cursor.isNull(_cursorIndexOfRemoteFun)) {
          _tmpRemoteFun = null;
        } else {
          _tmpRemoteFun = _cursor.getString(_cursorIndexOfRemoteFun);
        }
        final int _tmpFunVersion;
        _tmpFunVersion = _cursor.getInt(_cursorIndexOfFunVersion);
        _item = new TwsEntity(_tmpDeviceAddress,_tmpPid,_tmpName,_tmpShowSetDialog,_tmpShowDialogPermission,_tmpShowDialogBg,_tmpAnimationEntity,_tmpMd5Entity,_tmpEffect,_tmpDialogBgUri,_tmpOtaVersion,_tmpRemoteFun,_tmpFunVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads just the dialogBgUri column, which is the only result column and so sits at index 0.
   * Null is returned both when no row matches and when the stored URI is NULL, so callers cannot
   * tell the two apart.
   */
  @Override
  public String getTwsBgUri(final String deviceAddress) {
    final String _sql = "SELECT dialogBgUri FROM TwsEntity WHERE deviceAddress=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (deviceAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, deviceAddress);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
