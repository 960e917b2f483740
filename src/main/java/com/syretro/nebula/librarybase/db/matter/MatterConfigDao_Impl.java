/*
 * Reads and writes Matter configuration rows keyed by vendor and product id, using the Room
 * database passed to the constructor. Both inserts hand their work to CoroutinesRoom.execute
 * inside a transaction. The lookup builds a two-placeholder query, binds both ids and runs it
 * outside a transaction. Each method is a suspend call, so it returns either its result or
 * Kotlin's suspension marker and resumes through the given continuation.
 */
package com.syretro.nebula.librarybase.db.matter;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.loader.content.ModernAsyncTask$2;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.transition.Transition$1;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MatterConfigDao_Impl implements MatterConfigDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfMatterConfigEntity;

  public MatterConfigDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter is built once against the same database and kept for the lifetime of
    // this DAO.
    this.__insertionAdapterOfMatterConfigEntity = new WorkTagDao_Impl$1(this, __db, 13);
  }

  @Override
  public Object insert(final MatterConfigEntity config,
      final Continuation<? super Unit> $completion) {
    // Passing true makes Room run the write inside a transaction, so a failing insert leaves no
    // partial row.
    return CoroutinesRoom.execute(__db, true, new ModernAsyncTask$2(10, this, config), $completion);
  }

  @Override
  public Object insertList(final List<MatterConfigEntity> config,
      final Continuation<? super Unit> $completion) {
    // The whole list is written in one transaction, so either every entity is stored or none is.
    return CoroutinesRoom.execute(__db, true, new ModernAsyncTask$2(11, this, config), $completion);
  }

  @Override
  public Object getMatterConfigEntity(final String vendorId, final String productId,
      final Continuation<? super MatterConfigEntity> $completion) {
    TreeMap queryPool = RoomSQLiteQuery.queryPool;
    // SQL's "=" is never true against NULL, so a null vendorId or productId binds NULL and matches
    // no row.
    final String _sql = "SELECT * FROM MatterConfigEntity WHERE vendorId=? and productId= ?";
    // Acquired with 2 arguments, one for each placeholder in the query.
    final RoomSQLiteQuery _statement = Transition$1.acquire(2, _sql);
    // SQLite binding indexes start at 1, so vendorId goes to the first placeholder and productId
    // to the second.
    int _argIndex = 1;
    if (vendorId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, vendorId);
    }
    _argIndex = 2;
    if (productId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productId);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Passing false runs the read without a transaction, and the cancellation signal lets Room
    // abort the query if the coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ModernAsyncTask$2(12, this, _statement), $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // None of these entities needs a type converter, so the list is empty.
    return Collections.emptyList();
  }
}
