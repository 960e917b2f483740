package com.transsion.http.support;

import app.palm.util.AccountStore;

import app.support.ActionDispatcher;

import app.account.ui.ActionClickListener;

import account.address.ResettingPool;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.Surface;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.SafeCloseImageReaderProxy$$ExternalSyntheticLambda0;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequestWorker;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Pools;
import androidx.core.util.Preconditions;

import com.bumptech.glide.GlideExperiments;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.AutoValue_EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.moduleinstall.internal.zaf;
import com.google.android.gms.common.moduleinstall.internal.zar;
import com.google.android.gms.common.moduleinstall.internal.zaz;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.syretro.nebula.R;
import com.transsion.http.impl.DispatchRunnable;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.xuanniao.account.center.view.InputCallback;

import io.grpc.SynchronizationContext$1;
import io.reactivex.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import mifi.callback.ProxyHolder;

import obrevo.db.CursorFunction;

/**
 * The roles R8 merged into DelegatingHandler from library internals: camera's image reader proxy,
 * the datatransport event-store function, the gms module-install remote call (za* classes), the
 * RxJava single observers, glide's safe-key generator, FontsContractCompat's typeface result and
 * the measurement service callback. They read members those libraries keep private or
 * package-private, and no code of the app uses them; DelegatingHandler keeps the contact-permission
 * helper the account screens use.
 */
public final class DelegatingHandler implements ImageReaderProxy, SQLiteEventStore.Function, RemoteCall, SingleObserver, io.reactivex.rxjava3.core.SingleObserver {

    public int kind;
    public Object target;
    public Object extra;

    /**
     * Kind 8 stores the service in extra and the callback in target, the reverse of the parameter
     * order.
     */
    public DelegatingHandler(AppMeasurementDynamiteService service, zzci callback) {
        this.kind = 8;
        this.extra = service;
        this.target = callback;
    }

    public DelegatingHandler(ProxyHolder proxyHolder) {
        this.kind = 2;
        this.target = proxyHolder;
    }

    /**
     * Kind 5 builds what getSafeKey needs: an LRU cache of up to 1000 keys in target and a
     * synchronized pool of 10 digest containers in extra. Every kind except 5 and 13 instead gets
     * a HashMap and an ActionDispatcher.
     */
    public DelegatingHandler(int kind) {
        this.kind = kind;
        if (kind != 5) {
            if (kind != 13) {
                this.target = new HashMap();
                this.extra = new ActionDispatcher(0);
            }else {
                this.target = "";
                this.extra = "";
            }
        } else {
            this.target = new LruCache(1000L );
            ActionDispatcher factory = new ActionDispatcher(this,17);
            Pools.SynchronizedPool pool = new Pools.SynchronizedPool(10);
            extra = new ResettingPool(pool, factory, FactoryPools.EMPTY_RESETTER, 11);
        }
    }

    /**
     * Sends the module install feature request to the service on behalf of the given client.
     */
    @Override
    public final void accept(Object client, TaskCompletionSource taskSource) throws RemoteException {
        // The parcel carries the interface token, the callback, the request, then a null, in that
        // order; the receiving side reads it in the same layout, so the writes must not be
        // reordered.
        ApiFeatureRequest request = (ApiFeatureRequest) extra;
        BaseGmsClient gmsClient = (zaz) client;
        zar callback = new zar(taskSource, 1);
        zaa service = (zaf) gmsClient.getService();
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(service.zab);
        zac.zae(parcel, callback);
        zac.zad(parcel, request);
        zac.zae(parcel, null);
        service.zac(parcel, 2);
    }

    /**
     * From SingleObserver
     *
     * @param d the Disposable instance
     */
    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce keeps the first Disposable. A second one is disposed instead of replacing it.
        DisposableHelper.setOnce((AtomicReference<Disposable>) extra, d);
    }

    /**
     * From SingleObserver
     *
     * @param t the result item
     */
    @Override
    public final void onSuccess(Object t) {
        // Kind 10 delivers to an RxJava 2 observer held in extra; every other kind delivers to an
        // RxJava 3 observer held in target.
        switch (kind){
            case 10:
                ((SingleObserver) extra).onSuccess(t);
                break;
            default:
                ((io.reactivex.rxjava3.core.SingleObserver) target).onSuccess(t);
                break;
        }
    }

    /**
     * From SingleObserver
     *
     * @param d the Disposable instance
     */
    @Override
    public final void onSubscribe(io.reactivex.disposables.Disposable d) {
        // replace swaps in the new Disposable without disposing the old one. If the reference is
        // already disposed, the new one is disposed.
        io.reactivex.internal.disposables.DisposableHelper.replace((AtomicReference<io.reactivex.disposables.Disposable>) target, d);
    }

    /**
     * From SingleObserver
     *
     * @param e the error
     */
    @Override
    public final void onError(Throwable e) {
        switch (kind){
            case 10:
                ((SingleObserver) extra).onError(e);
                break;
            default:
                ((io.reactivex.rxjava3.core.SingleObserver) target).onError(e);
                break;
        }
    }

    /**
     * 获取一个key唯一标识
     * @param key
     * @return 返回key的唯一标识
     */
    public final String getSafeKey(Key key) {
        // The cache lock is held only around get and put, not while hashing. Two threads missing
        // the same key may both compute it; they produce the same string, so the second put only
        // overwrites an equal value.
        String safeKey;
        synchronized ((LruCache) target) {
            //首先从缓存中取出缓存的标识,根据Key从LruCache中获取String类型的标识
            safeKey = (String) ((LruCache) target).get(key);
        }
        if (safeKey == null) {//缓存没有缓存标识
            //从对象池中取出DigestContainer对象.
            SafeKeyGenerator.PoolableDigestContainer acquire = ((Pools.Pool<SafeKeyGenerator.PoolableDigestContainer>) extra).acquire();
            // A null from the pool fails here, before the key is hashed.
            AccountStore.checkNotNull(acquire, "Argument must not be null");

            try {
                //1.计算.更新Key.
                key.updateDiskCacheKey(acquire.messageDigest);
                //2.传入digest计算标识.
                byte[] digest = acquire.messageDigest.digest();
                // Util.SHA_256_CHARS is one shared buffer, so it stays locked from the first write
                // until the String copy is made. A 32-byte SHA-256 digest fills indices 0 to 63,
                // two hex characters per byte.
                char[] hexChars = Util.SHA_256_CHARS;
                synchronized (hexChars) {
                    for (int i = 0; i < digest.length; i++) {
                        // The mask turns the signed byte into 0..255. For example, byte -1 becomes
                        // 255, and both nibbles index entry 15.
                        int value = digest[i] & 0xFF;
                        hexChars[i * 2] = Util.HEX_CHAR_ARRAY[value >>> 4];
                        hexChars[i * 2 + 1] = Util.HEX_CHAR_ARRAY[value & 0x0F];
                    }
                    safeKey = new String(hexChars);
                }
            } finally {
                ((Pools.Pool<SafeKeyGenerator.PoolableDigestContainer>) extra).release(acquire);
            }

        }
        //3.重新标识进LruCache缓存
        synchronized (((LruCache) target)) {
            ((LruCache) target).put(key, safeKey);
            // put also runs on a cache hit, reinserting the value that was just read.
            return safeKey;
        }
    }

    /**
     * Success (result code 0) and failure are both posted to the handler, so the callback always
     * runs on that handler's thread, never on the calling one.
     */
    public final void onTypefaceResult(FontRequestWorker.TypefaceResult typefaceResult) {//代表onResult拿到了字体
        int resultCode = typefaceResult.mResult;
        final FontsContractCompat.FontRequestCallback fontRequestCallback = (FontsContractCompat.FontRequestCallback) target;
        if (resultCode == 0) {//拿到了字体
            Handler handler = (Handler) extra;
            handler.post(new SynchronizationContext$1(this, 1, fontRequestCallback, typefaceResult.mTypeface));
        } else {
            Handler handler = (Handler) extra;
            handler.post(new DispatchRunnable(this,fontRequestCallback,resultCode,6));
        }
    }

    @Override
    public final ImageProxy acquireNextImage() {
        ImageProxy image = ((ImageReaderProxy) target).acquireNextImage();
        if (image != null) {
            Preconditions.checkState(false, "Pending request should not be null");
            throw null;
        }
        return null;
    }

    @Override
    public final void clearOnImageAvailableListener() {
        ((ImageReaderProxy) target).clearOnImageAvailableListener();
    }

    @Override
    public final void close() {
        ((ImageReaderProxy) target).close();
    }

    @Override
    public final int getHeight() {
        return ((ImageReaderProxy) target).getHeight();
    }

    @Override
    public final int getImageFormat() {
        return ((ImageReaderProxy) target).getImageFormat();
    }

    @Override
    public final int getMaxImages() {
        return ((ImageReaderProxy) target).getMaxImages();
    }

    @Override
    public final Surface getSurface() {
        return ((ImageReaderProxy) target).getSurface();
    }

    @Override
    public final int getWidth() {
        return ((ImageReaderProxy) target).getWidth();
    }

    @Override
    public final ImageProxy acquireLatestImage() {
        ImageProxy latestImage = ((ImageReaderProxy) target).acquireLatestImage();
        if (latestImage != null) {
            Preconditions.checkState(false, "Pending request should not be null");
            throw null;
        }
        return null;
    }

    @Override
    public final void setOnImageAvailableListener(ImageReaderProxy.OnImageAvailableListener listener, Executor executor) {
        ((ImageReaderProxy) target).setOnImageAvailableListener(new SafeCloseImageReaderProxy$$ExternalSyntheticLambda0(this, listener, 1), executor);
    }

    /**
     * Loads the persisted events of a transport context and attaches their stored metadata.
     */
    @Override
    public final Object apply(Object o) {
        // Loads at most loadBatchSize events for the given transport context, then attaches their
        // metadata.
        SQLiteDatabase db = (SQLiteDatabase) o;

        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        SQLiteEventStore store = (SQLiteEventStore) target;
        TransportContext transportContext = (TransportContext) extra;
        List<AutoValue_PersistedEvent> result = new ArrayList();

        //给出transportContext 查询当前context下面有多少数据
        Long contextId = SQLiteEventStore.getTransportContextId(db, transportContext);
        // An unknown context leaves the result list empty.
        if (contextId != null) {
            Cursor queryEvents = db.query(
                    "events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"},
                    "context_id = ?",
                    new String[]{contextId.toString()},
                    null,
                    null,
                    null,
                    String.valueOf(store.config.loadBatchSize));

            SQLiteEventStore.tryWithCursor(queryEvents, new CursorFunction(store, result, transportContext, 12));
        }
        final HashMap<Long, Set<SQLiteEventStore.Metadata>> metadataByEvent = new HashMap<>();
        // Builds a comma-separated id list. For example, ids 4 and 7 give "event_id IN (4,7)".
        StringBuilder builder = new StringBuilder("event_id IN (");
        for (int i = 0; i < result.size(); i++) {
            builder.append(((AutoValue_PersistedEvent) result.get(i)).id);
            if (i < result.size() - 1) {
                builder.append(',');
            }
        }
        builder.append(')');
        String rawQuery = builder.toString();
        Cursor query = db.query("event_metadata", new String[]{"event_id", "name", "value"}, rawQuery, null, null, null, null);
        GlideExperiments glideExperiments = new GlideExperiments(metadataByEvent);
        SQLiteEventStore.tryWithCursor(query, glideExperiments);


        // Events without metadata stay as they are. Events with metadata are replaced in place
        // through the iterator, so the list order is kept.
        final ListIterator<AutoValue_PersistedEvent> iterator = result.listIterator();
        while (iterator.hasNext()) {
            AutoValue_PersistedEvent store_value = (AutoValue_PersistedEvent) iterator.next();
            if (metadataByEvent.containsKey(store_value.id)) {
                final AutoValue_EventInternal event = store_value.event;

                //根据旧值去构建新值
                AutoValue_EventInternal.Builder builder1 = event.toBuilder();

                for (SQLiteEventStore.Metadata metadata : (Set<SQLiteEventStore.Metadata>) metadataByEvent.get(Long.valueOf(store_value.id))) {
                    builder1.addMetadata(metadata.key, metadata.value);
                }


                // Id and transport context are copied over; only the event itself is rebuilt.
                AutoValue_PersistedEvent newData = new AutoValue_PersistedEvent(
                        store_value.id,
                        store_value.transportContext,
                        builder1.build());
                //替换旧的值
                iterator.set(newData);

            }
        }
        return result;
    }
}
