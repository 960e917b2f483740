/*
 * Stores Matter light rows and looks one up by its numeric device id, using the Room database
 * passed to the constructor. The insert runs inside a transaction. The lookup binds a single long
 * argument and runs outside a transaction, where it can be cancelled. Both are suspend calls that
 * resume through the given continuation.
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

public final class MatterLightDao_Impl implements MatterLightDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter __insertionAdapterOfMatterLightEntity;

  public MatterLightDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMatterLightEntity = new WorkTagDao_Impl$1(this, __db, 14);
  }

  @Override
  public Object insert(final MatterLightEntity light,
      final Continuation<? super Unit> $completion) {
    // Passing true wraps the single insert in a transaction.
    return CoroutinesRoom.execute(__db, true, new ModernAsyncTask$2(13, this, light), $completion);
  }

  @Override
  public Object getMatterConfigEntity(final long deviceId,
      final Continuation<? super MatterLightEntity> $completion) {
    TreeMap queryPool = RoomSQLiteQuery.queryPool;
    final String _sql = "SELECT * FROM MatterLightEntity WHERE deviceId=?";
    // Acquired with 1 argument for the single deviceId placeholder.
    final RoomSQLiteQuery _statement = Transition$1.acquire(1, _sql);
    int _argIndex = 1;
    // deviceId is a primitive long, so unlike a String id it can never bind NULL and is always
    // bound as an integer.
    _statement.bindLong(_argIndex, deviceId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The read runs without a transaction, and the signal lets coroutine cancellation stop the
    // query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new ModernAsyncTask$2(14, this, _statement), $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
