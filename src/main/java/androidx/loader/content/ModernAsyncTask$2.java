/*
 * Runs either a loader's background computation or one piece of Room DAO work, depending on which
 * constructor built the object. The two-argument constructor makes the caller's callable the
 * FutureTask body, and done() passes its outcome to the owning task. The three-argument
 * constructor gives the FutureTask a body that returns null, so the DAO work runs only through
 * call(), not run(), and done() returns at once because task is null. work() casts dao and arg to
 * the types the kind requires, so a mismatched pair fails with ClassCastException.
 */
package androidx.loader.content;

import android.database.Cursor;
import android.util.Log;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syretro.nebula.librarybase.db.matter.MatterConfigDao_Impl;
import com.syretro.nebula.librarybase.db.matter.MatterConfigEntity;
import com.syretro.nebula.librarybase.db.matter.MatterLightDao_Impl;
import com.syretro.nebula.librarybase.db.matter.MatterLightEntity;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import kotlin.Unit;

/**
 * Two roles under one name (R8 merged the app's Room DAO callables into the loader library's
 * FutureTask of ModernAsyncTask, whose role it keeps): as ModernAsyncTask's task it hands the
 * result to the task when done; as a DAO callable, kind chooses the work: 10 insert a
 * MatterConfigEntity, 11 insert a list of them, 12 query one, 13 insert a MatterLightEntity,
 * 14 query one. Inserts run in a transaction; queries release their statement.
 */
public class ModernAsyncTask$2<R> extends FutureTask<Object> implements Callable<R> {
    /**
     * In the DAO role this is the FutureTask body, so running the future with run() yields null
     * and does no DAO work.
     */
    private static final Callable<Object> NOTHING = () -> null;

    /**
     * Null exactly when the three-argument constructor was used; done() relies on that to skip
     * posting a result.
     */
    private final ModernAsyncTask<Object> task;
    /**
     * 0 in the task role. In the DAO role, 10 to 14 select a branch in work(), and any other value
     * makes call() throw IllegalStateException.
     */
    private final int kind;
    /**
     * A MatterConfigDao_Impl for kinds 10 to 12 and a MatterLightDao_Impl for 13 and 14; its __db
     * and insertion adapter do the work.
     */
    private final Object dao;
    /**
     * The entity for kinds 10 and 13, a List for 11, and the RoomSQLiteQuery to run for 12 and 14.
     */
    private final Object arg;

    @SuppressWarnings("unchecked")
    ModernAsyncTask$2(ModernAsyncTask<?> task, Callable<?> callable) {
        super((Callable<Object>) callable);
        this.task = (ModernAsyncTask<Object>) task;
        this.kind = 0;
        this.dao = null;
        this.arg = null;
    }

    public ModernAsyncTask$2(int kind, Object dao, Object arg) {
        super(NOTHING);
        this.task = null;
        this.kind = kind;
        this.dao = dao;
        this.arg = arg;
    }

    @Override
    protected void done() {
        if (task == null) {
            return;
        }
        try {
            // done() runs only after the future has completed, so get() returns without waiting;
            // its result or failure is routed by the catches below.
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // Rethrows the computation's own failure, taken out of the ExecutionException, so it
            // shows as the cause.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // A cancelled computation still posts a result, with null, instead of throwing.
            task.postResultIfNotInvoked(null);
        } catch (Throwable t) {
            throw new RuntimeException("An error occurred while executing doInBackground()", t);
        }
    }

    /** The DAO work for kind; R is the type the suspending DAO method returns. */
    @Override
    @SuppressWarnings("unchecked")
    public R call() throws Exception {
        return (R) work();
    }

    private Object work() throws Exception {
        switch (kind) {
            case 10:
            case 11: {
                MatterConfigDao_Impl configDao = (MatterConfigDao_Impl) dao;
                // Only setTransactionSuccessful marks the transaction for commit, and the finally
                // always ends it, so an insert that throws is rolled back.
                configDao.__db.beginTransaction();
                try {
                    if (kind == 10) {
                        configDao.__insertionAdapterOfMatterConfigEntity.insert(arg);
                    } else {
                        // The whole list is inserted in one transaction, so an exception on any
                        // element leaves none of them written.
                        configDao.__insertionAdapterOfMatterConfigEntity.insert((List<?>) arg);
                    }
                    configDao.__db.setTransactionSuccessful();
                    // Unit.INSTANCE is the value Kotlin expects from a DAO method that returns
                    // nothing.
                    return Unit.INSTANCE;
                } finally {
                    configDao.__db.endTransaction();
                }
            }
            case 12: {
                RoomSQLiteQuery statement = (RoomSQLiteQuery) arg;
                // false tells DBUtil not to copy the cursor into memory; null means no
                // cancellation signal.
                Cursor cursor = DBUtil.query(((MatterConfigDao_Impl) dao).__db, statement, false, null);
                try {
                    // No match gives null rather than an exception. Only the first row is read,
                    // even when more rows match.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Columns are found by name, so the query must select all five, or
                    // getColumnIndexOrThrow throws.
                    return new MatterConfigEntity(
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "vendorId")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "productId")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "deviceTypeId")),
                            cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "pid")));
                } finally {
                    // The cursor is closed first and the statement is then released back to Room's
                    // pool, on the null and exception paths as well. A query object passed as arg
                    // is therefore spent after one call.
                    cursor.close();
                    statement.release();
                }
            }
            case 13: {
                MatterLightDao_Impl lightDao = (MatterLightDao_Impl) dao;
                lightDao.__db.beginTransaction();
                try {
                    lightDao.__insertionAdapterOfMatterLightEntity.insert(arg);
                    lightDao.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    lightDao.__db.endTransaction();
                }
            }
            case 14: {
                RoomSQLiteQuery statement = (RoomSQLiteQuery) arg;
                Cursor cursor = DBUtil.query(((MatterLightDao_Impl) dao).__db, statement, false, null);
                try {
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // onOff is stored as an integer, and any nonzero value reads back as true.
                    return new MatterLightEntity(
                            cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "deviceId")),
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "onOff")) != 0,
                            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "brightnessRate")),
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "scene")),
                            cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "mode")),
                            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "colorXRate")),
                            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "colorYRate")),
                            cursor.getFloat(CursorUtil.getColumnIndexOrThrow(cursor, "tempRate")));
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
            default:
                // Also reached by kind 0, so calling call() on an object built for the task role
                // throws.
                throw new IllegalStateException("No DAO work for kind " + kind);
        }
    }
}
