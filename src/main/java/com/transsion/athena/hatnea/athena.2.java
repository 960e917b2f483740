package com.transsion.athena.hatnea;

import provinceInput.EventLogger;

import app.account.ui.ConfigStore;

import android.content.Context;
import android.database.Cursor;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.internal.Camera2CameraImpl$CameraAvailability;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.CameraDeviceCompat$StateCallbackExecutorWrapper;
import androidx.camera.camera2.internal.compat.CameraManagerCompat$AvailabilityCallbackExecutorWrapper;
import androidx.camera.camera2.internal.compat.CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21;
import androidx.camera.core.impl.utils.executor.SequentialExecutor;
import androidx.cardview.widget.CardView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.transition.Transition$1;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.bumptech.glide.load.data.DataFetcher$DataCallback;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.SourceGenerator;
import com.bumptech.glide.load.model.ModelLoader$LoadData;
import com.cloud.tupdate.config.ConfigResultListener;
import com.cloud.tupdate.utils.ExecutorUtils;
import com.github.mikephil.charting.utils.Transformer;
import com.google.android.gms.internal.mlkit_vision_barcode.zznp;
import com.google.android.gms.internal.mlkit_vision_common.zzan;
import com.google.android.gms.tasks.zzc;
import com.transsion.dorrezo.home.view.WifiSettingView;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import mifi.logging.SdkUtils;
import mifi.dialog.ActionListener;
import mifi.dialog.EditTextDialog;

import oneid.OtaCallbackWrapper;

import org.bouncycastle.math.ec.ECCurve$AbstractFp;

import rx.internal.util.RxThreadFactory$1;

import obrevo.CurveValue;

/**
 * The roles R8 merged into athena from library internals and the analytics SDK's own classes: its
 * task queue (anateh/hatnea tasks, not in this build), glide's source generator callback, the
 * camera2 manager compat, WorkManager's dependency queries, CardView shadows, the tupdate config
 * loader, RxJava's completable observer and others. They read members those libraries keep
 * private or package-private, and no code of the app uses them; athena keeps the Wi-Fi dialog's
 * confirm listener and the log tag role (role 6: canLog, prefixWith), which compiles there.
 */
public class athena implements DataFetcher$DataCallback, ActionListener, CompletableObserver {

    public static volatile athena sInstance;

    public int classId;

    public Object target;

    public Object delegate;

    /**
     * Role 8 gets a list plus a main-looper Handler, which callbackSppEvent posts to. Every other
     * id gets an empty task deque, and delegate stays null until enqueueTask creates the executor.
     */
    public athena(int i) {
        this.classId = i;
        if (i != 8) {
            this.target = new ArrayDeque();
        } else {
            this.target = new ArrayList();
            this.delegate = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * The flag in delegate lets loadForService schedule its work at most once per instance.
     */
    public athena(Context context) {
        this.classId = 5;
        this.target = context;
        this.delegate = new AtomicBoolean(false);
    }

    /**
     * target is the database that both query methods below run against.
     */
    public athena(RoomDatabase roomDatabase) {
        this.classId = 3;
        this.target = roomDatabase;
        this.delegate = new WorkTagDao_Impl$1(this, roomDatabase, 1);
    }

    /**
     * target is the system camera service; delegate supplies the callback handler and the wrapper
     * map.
     */
    public athena(Context context, CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21 params) {
        this.classId = 1;
        this.target = (CameraManager) context.getSystemService("camera");
        this.delegate = params;
    }

    /**
     * Only delegate is set in this role; target stays null.
     */
    public athena(CardView cardView) {
        this.classId = 2;
        this.delegate = cardView;
    }

    /**
     * Double-checked locking: the volatile field guarantees other threads never see a partly built
     * instance. The singleton is always the role-0 task queue.
     */
    public static athena getInstance() {
        if (sInstance == null) {
            synchronized (athena.class) {
                if (sInstance == null) {
                    sInstance = new athena(0);
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the same monitor as enqueueTask, so removal never interleaves with the checks and the
     * add.
     */
    public final synchronized void removeTask(anateh anatehVar) {
        ((Deque) this.target).remove(anatehVar);
    }

    /**
     * Rejects the task if any queued task has the same key, including two null keys under
     * TextUtils.equals, or if any atenha task is queued. Otherwise it queues and runs the task.
     * Tasks stay queued until removeTask takes them out. The outer lock makes the checks and the
     * add one atomic step; the inner blocks just re-enter it.
     */
    public final void enqueueTask(anateh anatehVar) {
        synchronized (this) {
            String key = anatehVar.b();
            int running;
            int sameKeyCount;
            synchronized (this) {
                running = 0;
                if (SdkUtils.isEmptyCollection((Deque) this.target)) {
                    sameKeyCount = 0;
                } else {
                    sameKeyCount = 0;
                    for (anateh next : (Deque<anateh>) this.target) {
                        if (TextUtils.equals(next.b(), key)) {
                            sameKeyCount++;
                        }
                    }
                }
            }
            // A task with the same key is already queued.
            if (sameKeyCount > 0) {
                return;
            }
            synchronized (this) {
                if (!SdkUtils.isEmptyCollection((Deque) this.target)) {
                    Iterator it = ((Deque) this.target).iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        if (it.next() instanceof atenha) {
                            i++;
                        }
                    }
                    if (i > 0) {
                        running = 1;
                    }
                }
            }
            // An atenha task is still queued.
            if (running != 0) {
                return;
            }
            ((Deque) this.target).add(anatehVar);
            ThreadPoolExecutor executor;
            synchronized (this) {
                // Created on first use and reused after. Core and maximum size are both 2, and the
                // queue is unbounded, so extra tasks wait instead of being rejected.
                if (this.delegate == null) {
                    this.delegate =
                            new ThreadPoolExecutor(2, 2, 0, TimeUnit.SECONDS,
                                    new LinkedBlockingQueue(),
                                    new RxThreadFactory$1(null));
                }
                executor = (ThreadPoolExecutor) this.delegate;
            }
            executor.execute(anatehVar);
        }
    }

    @Override
    public final synchronized void onCancel() {
        // Only role 0 reacts. It interrupts the thread of each queued hatnea task whose thread is
        // set and not already interrupted. Other roles ignore the call.
        switch (classId) {
            case 0:
                for (anateh next : (Deque<anateh>) this.target) {
                    if (next instanceof hatnea) {
                        hatnea hatneaVar = (hatnea) next;
                        if (hatneaVar.b != null && !hatneaVar.b.isInterrupted()) {
                            hatneaVar.b.interrupt();
                        }
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Runs inline when already on the main thread; otherwise it posts to the Handler in delegate.
     * That Handler exists only for role 8.
     */
    public final void callbackSppEvent(zznp zznpVar) {
        zzc runnable = new zzc(29, this, zznpVar);
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else {
            ((Handler) this.delegate).post(runnable);
        }
    }

    /**
     * Terminal events are forwarded unchanged to the observer held in delegate.
     */
    @Override
    public final void onError(Throwable th) {
        ((CompletableObserver) this.delegate).onError(th);
    }

    @Override
    public final void onComplete() {
        ((CompletableObserver) this.delegate).onComplete();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // target must be an AtomicReference. replace swaps in the new Disposable without disposing
        // the previous one.
        DisposableHelper.replace((AtomicReference<Disposable>) this.target, disposable);
    }

    /**
     * The platform exception is rethrown as the compat type, so callers handle only one exception
     * type.
     */
    public CameraCharacteristics getCameraCharacteristics(String str)
            throws CameraAccessExceptionCompat {
        try {
            return ((CameraManager) this.target).getCameraCharacteristics(str);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    /**
     * This role always reports no concurrent camera sets.
     */
    public Set getConcurrentCameraIds()
            throws CameraAccessExceptionCompat {
        return Collections.emptySet();
    }

    public void openCamera(String str, SequentialExecutor executor,
                           CameraDevice.StateCallback stateCallback)
            throws CameraAccessExceptionCompat {
        // These calls throw NullPointerException on a null executor or callback before any camera
        // is opened.
        executor.getClass();
        stateCallback.getClass();
        // The wrapper delivers device state callbacks through the given executor.
        CameraDeviceCompat$StateCallbackExecutorWrapper wrapper =
                new CameraDeviceCompat$StateCallbackExecutorWrapper(
                        executor, stateCallback);
        CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21 params =
                (CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21) this.delegate;
        try {
            ((CameraManager) this.target).openCamera(str, wrapper, params.mCompatHandler);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    public void registerAvailabilityCallback(SequentialExecutor executor,
                                             Camera2CameraImpl$CameraAvailability cameraAvailability) {
        CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21 params =
                (CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21) this.delegate;
        CameraManagerCompat$AvailabilityCallbackExecutorWrapper wrapper;
        // One wrapper is kept per availability callback, so registering the same callback twice
        // reuses it and unregister can find it. The map is only touched under its own lock.
        synchronized (params.mWrapperMap) {
            wrapper = (CameraManagerCompat$AvailabilityCallbackExecutorWrapper) params.mWrapperMap.get(cameraAvailability);
            if (wrapper == null) {
                wrapper = new CameraManagerCompat$AvailabilityCallbackExecutorWrapper(
                        executor, cameraAvailability);
                params.mWrapperMap.put(cameraAvailability, wrapper);
            }
        }
        ((CameraManager) this.target).registerAvailabilityCallback(wrapper, params.mCompatHandler);
    }

    public void unregisterAvailabilityCallback(Camera2CameraImpl$CameraAvailability cameraAvailability) {
        CameraManagerCompat$AvailabilityCallbackExecutorWrapper wrapper;
        if (cameraAvailability != null) {
            CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21 params =
                    (CameraManagerCompatBaseImpl$CameraManagerCompatParamsApi21) this.delegate;
            synchronized (params.mWrapperMap) {
                wrapper = (CameraManagerCompat$AvailabilityCallbackExecutorWrapper) params.mWrapperMap.remove(cameraAvailability);
            }
        } else {
            wrapper = null;
        }
        // The wrapper is marked disabled under its own lock before it is unregistered from the
        // platform.
        if (wrapper != null) {
            synchronized (wrapper.mLock) {
                wrapper.mDisabled = true;
            }
        }
        ((CameraManager) this.target).unregisterAvailabilityCallback(wrapper);
    }

    /**
     * Returns the ids of work that depends on the given prerequisite. A null id binds SQL NULL,
     * and "= NULL" matches no rows, so the result is an empty list.
     */
    public final ArrayList getDependentWorkIds(String str) {
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery acquire = Transition$1.acquire(1,
                "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = (RoomDatabase) this.target;
        roomDatabase.assertNotSuspendingTransaction();
        // The finally block closes the cursor and returns the statement to the pool, even when
        // reading fails.
        Cursor query = DBUtil.query(roomDatabase, acquire);
        try {
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(query.getString(0));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * COUNT(*)=0 yields 1 only when no prerequisite is in a state other than 2. So two
     * prerequisites both in state 2, or none at all, give true; one in state 1 gives false. An
     * empty cursor also gives false.
     */
    public final boolean hasCompletedAllPrerequisites(String str) {
        TreeMap treeMap = RoomSQLiteQuery.queryPool;
        RoomSQLiteQuery acquire = Transition$1.acquire(1,
                "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN " +
                        "(SELECT id FROM workspec WHERE state!=2)");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        RoomDatabase roomDatabase = (RoomDatabase) this.target;
        roomDatabase.assertNotSuspendingTransaction();
        boolean z = false;
        Cursor query = DBUtil.query(roomDatabase, acquire);
        try {
            if (query.moveToFirst()) {
                if (query.getInt(0) != 0) {
                    z = true;
                }
            }
            return z;
        } finally {
            query.close();
            acquire.release();
        }
    }

    public final void loadForService(ConfigResultListener listener) {
        // Only the first call per instance schedules the load. Later calls return without touching
        // their listener, and nothing here resets the flag.
        if (((AtomicBoolean) this.delegate).compareAndSet(false, true)) {
            ((ExecutorService) ExecutorUtils.ioE$delegate.getValue()).execute(new ConfigStore(this, listener));
        }
    }

    /**
     * Records the shadow insets, then pads the card by shadow plus content padding on each side,
     * e.g. shadow left 4 plus content left 8 gives padding left 12.
     */
    public final void setShadowPadding(int i, int i2, int i3, int i4) {
        CardView cardView = (CardView) this.delegate;
        cardView.mShadowBounds.set(i, i2, i3, i4);
        Object obj = this.delegate;
        CardView paddedView = (CardView) obj;
        CardView.access$001(paddedView,
                i + ((CardView) obj).mContentPadding.left,
                i2 + ((CardView) obj).mContentPadding.top,
                i3 + ((CardView) obj).mContentPadding.right,
                i4 + ((CardView) obj).mContentPadding.bottom);
    }

    public athena(zzan source) {
        this.classId = 7;
        this.delegate = new Transformer();
        this.target = source;
        EventLogger.zza$1();
    }

    /**
     * Same fields as the first constructor, with the arguments in a different order.
     */
    public athena(Object obj, Serializable serializable, int i) {
        this.classId = i;
        this.target = obj;
        this.delegate = serializable;
    }

    @Override
    public final void onDataReady(Object dataToCache) {
        // A callback for a load that is no longer the generator's current one is ignored; the
        // check compares identity.
        SourceGenerator sourceGenerator = (SourceGenerator) this.delegate;
        ModelLoader$LoadData expected = (ModelLoader$LoadData) this.target;
        ModelLoader$LoadData loadData = sourceGenerator.loadData;
        if (loadData == null || loadData != expected) {
            return;
        }
        SourceGenerator sourceGenerator2 = (SourceGenerator) this.delegate;
        ModelLoader$LoadData current = (ModelLoader$LoadData) this.target;
        DiskCacheStrategy diskCacheStrategy = sourceGenerator2.helper.diskCacheStrategy;
        // Cacheable data is parked and the job rescheduled, so it is written to the data cache
        // first. Null or non-cacheable data goes straight to the callback.
        if (dataToCache != null && diskCacheStrategy.isDataCacheable(current.fetcher.getDataSource())) {
            sourceGenerator2.dataToCache = dataToCache;
            sourceGenerator2.cb.reschedule();
            return;
        }
        sourceGenerator2.cb.onDataFetcherReady(current.sourceKey, dataToCache, current.fetcher,
                current.fetcher.getDataSource(), sourceGenerator2.originalKey);
    }

    @Override
    public final void onLoadFailed(Exception e) {
        SourceGenerator sourceGenerator = (SourceGenerator) this.delegate;
        ModelLoader$LoadData expected = (ModelLoader$LoadData) this.target;
        ModelLoader$LoadData loadData = sourceGenerator.loadData;
        // Failures get the same staleness check, so an old load cannot report into a newer one.
        if (loadData != null && loadData == expected) {
            SourceGenerator sourceGenerator2 = (SourceGenerator) this.delegate;
            ModelLoader$LoadData current = (ModelLoader$LoadData) this.target;
            sourceGenerator2.cb.onDataFetcherFailed(sourceGenerator2.originalKey, e, current.fetcher,
                    current.fetcher.getDataSource());
        }
    }

    public athena(ECCurve$AbstractFp abstractFp, CurveValue curveValue) {
        this.classId = 12;
        this.target = curveValue;
        // curveValue.value must be a BigInteger. delegate wraps its conversion into an element of
        // the curve's field.
        this.delegate =
                new OtaCallbackWrapper(abstractFp.fromBigInteger((BigInteger) curveValue.value));
    }
}
