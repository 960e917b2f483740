package mifi.callback;

import app.auth.result.LogHelper;
import BrideVik.MultiTypeDelegate;
import android.content.Context;
import android.media.Image;
import android.media.ImageReader;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import androidx.camera.core.AndroidImageProxy;
import androidx.camera.core.AndroidImageReaderProxy$$ExternalSyntheticLambda0;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.ImageReaderProxy;
import androidx.camera.core.impl.ImageReaderProxy$OnImageAvailableListener;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView$LayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.bumptech.glide.manager.SingletonConnectivityReceiver$1;
import com.bumptech.glide.manager.SingletonConnectivityReceiver$2;
import com.bumptech.glide.manager.SingletonConnectivityReceiver$FrameworkConnectivityMonitor;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.GlideSuppliers$GlideSupplier;
import com.bumptech.glide.util.Util;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.zzq;
import com.transsion.effectengine.bounceeffect.adapters.RecyclerViewOverScrollDecorAdapter$EdgeChecker;
import com.transsion.http.support.ConnectivityHelper$NetworkMonitor;
import com.transsion.tslrouter.home.network.NetworkSettingsFragment;
import io.grpc.internal.ApplicationThreadDeframer;
import io.grpc.internal.ApplicationThreadDeframerListener;
import io.grpc.internal.StreamListener$MessageProducer;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import oneid.DispatchWrapper;
import bounce.effect.core.overscroll.adapter.OverScrollViewAdapter;

/*
 * Piece of ProxyHolder (the rest is in ProxyHolder.java). Not compiled: the roles R8 merged in
 * from library classes; they implement or reach package-private, nested '$' or synthetic classes of
 * CameraX (ImageReaderProxy, AndroidImageReaderProxy, CallbackToFutureAdapter$Completer), Glide
 * (SingletonConnectivityReceiver), gms tasks (zzq), gRPC (ApplicationThreadDeframer) and the
 * overscroll effect library.
 */
public class ProxyHolder
        implements ImageReaderProxy,
        FutureCallback,
        OverScrollViewAdapter,
        StreamListener$MessageProducer {

    /**
     * Volatile so the unlocked first check in get sees a fully built instance.
     */
    public static volatile ProxyHolder instance;

    /**
     * Built from the application context, so the shared instance retains no Activity.
     */
    public static ProxyHolder get(Context context) {
        if (instance == null) {
            synchronized (ProxyHolder.class) {
                // Checked again under the lock so racing threads cannot both construct.
                if (instance == null)
                    instance = new ProxyHolder(context.getApplicationContext());
            }
        }
        return instance;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final ImageProxy acquireLatestImage() {
        // ImageReader role: pending is a plain lock object, and every reader call is serialized on
        // it.
        synchronized (pending) {
            Image image;
            try {
                image = ((ImageReader) target).acquireLatestImage();
            } catch (RuntimeException e) {
                // Only this one message is treated as "no image"; any other runtime exception is
                // rethrown.
                if (!"ImageReaderContext is not initialized".equals(e.getMessage()))
                    throw e;
                image = null;
            }
            if (image != null) {
                return new AndroidImageProxy(image);
            }
            return null;
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final ImageProxy acquireNextImage() {
        synchronized (pending) {
            Image image;
            try {
                image = ((ImageReader) target).acquireNextImage();
            } catch (RuntimeException e) {
                if (!"ImageReaderContext is not initialized".equals(e.getMessage()))
                    throw e;
                image = null;
            }
            if (image != null) {
                return new AndroidImageProxy(image);
            }
            return null;
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final void clearOnImageAvailableListener() {
        synchronized (pending) {
            // Marks the listener as detached, and setOnImageAvailableListener resets it.
            paused = true;
            ((ImageReader) target).setOnImageAvailableListener(null, null);
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public void close() {
        synchronized (pending) {
            ((ImageReader) target).close();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final int getHeight() {
        synchronized (pending) {
            return ((ImageReader) target).getHeight();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final int getImageFormat() {
        synchronized (pending) {
            return ((ImageReader) target).getImageFormat();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final int getMaxImages() {
        synchronized (pending) {
            return ((ImageReader) target).getMaxImages();
        }
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final Surface getSurface() {
        synchronized (pending) {
            return ((ImageReader) target).getSurface();
        }
    }

    /**
     * paused marks a drain in progress, so a concurrent caller returns at once.
     */
    public final void drainQueue(Task task) {
        synchronized (target) {
            if ((Queue) pending == null || paused) {
                return;
            }
            // Claimed under the lock, so only one thread drains at a time.
            paused = true;
        }
        while (true) {
            zzq listener;
            synchronized (target) {
                listener = (zzq) ((Queue) pending).poll();
                if (listener == null) {
                    // Reset under the same lock as the empty poll, so no listener added before
                    // this point is left unseen.
                    paused = false;
                    return;
                }
            }
            // Run outside the lock so a listener can add listeners without blocking. Any it adds
            // are taken by this same loop.
            listener.zzd(task);
        }
    }

    @Override // bounce.effect.core.overscroll.adapter.OverScrollViewAdapter
    public final View getView() {
        return (RecyclerView) target;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final int getWidth() {
        synchronized (pending) {
            return ((ImageReader) target).getWidth();
        }
    }

    @Override // bounce.effect.core.overscroll.adapter.OverScrollViewAdapter
    public final boolean isInAbsoluteEnd() {
        // While paused, neither edge is reported, which disables the overscroll effect.
        return !paused && ((RecyclerViewOverScrollDecorAdapter$EdgeChecker) pending).isInAbsoluteEnd();
    }

    @Override // bounce.effect.core.overscroll.adapter.OverScrollViewAdapter
    public final boolean isInAbsoluteStart() {
        return !paused && ((RecyclerViewOverScrollDecorAdapter$EdgeChecker) pending).isInAbsoluteStart();
    }

    /**
     * Connectivity role: paused means the callback is registered. It registers only when listeners
     * exist and it is not yet registered.
     */
    public final void maybeRegisterReceiver() {
        if (paused || ((Set) pending).isEmpty()) {
            return;
        }
        ConnectivityHelper$NetworkMonitor monitor =
                (ConnectivityHelper$NetworkMonitor) (SingletonConnectivityReceiver$FrameworkConnectivityMonitor) target;
        ConnectivityManager manager =
                (ConnectivityManager) ((GlideSuppliers$GlideSupplier) monitor.connectivityManagerSupplier).get();
        boolean connected = true;
        // The initial state comes from the active network before any callback fires.
        if (manager.getActiveNetwork() == null) {
            connected = false;
        }
        monitor.isConnected = connected;
        boolean registered = false;
        try {
            ((ConnectivityManager) ((GlideSuppliers$GlideSupplier) monitor.connectivityManagerSupplier).get())
                    .registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback) monitor.networkCallback);
            registered = true;
        } catch (RuntimeException e) {
            // Level 5 is Log.WARN.
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
        }

        // Set only on success, so a failed registration leaves it unregistered and a later call
        // tries again.
        paused = registered;
    }

    /**
     * Unregisters only when registered and the last listener is gone.
     */
    public final void maybeUnregisterReceiver() {
        if (!paused || !((Set) pending).isEmpty()) {
            return;
        }

        ConnectivityHelper$NetworkMonitor monitor =
                (ConnectivityHelper$NetworkMonitor) (SingletonConnectivityReceiver$FrameworkConnectivityMonitor) target;
        ConnectivityManager manager =
                (ConnectivityManager) ((GlideSuppliers$GlideSupplier) monitor.connectivityManagerSupplier).get();
        ConnectivityManager.NetworkCallback callback = (ConnectivityManager.NetworkCallback) monitor.networkCallback;
        manager.unregisterNetworkCallback(callback);
        paused = false;
    }

    @Override // io.grpc.internal.StreamListener$MessageProducer
    public final InputStream next() {
        // The runnable runs once, on the first call; paused records that it ran. The poll returns
        // null when no message is queued.
        if (!paused) {
            ((Runnable) target).run();
            paused = true;
        }
        ApplicationThreadDeframer c = (ApplicationThreadDeframer) pending;
        ApplicationThreadDeframerListener deframerListener = (ApplicationThreadDeframerListener) c.appListener;
        return (InputStream) deframerListener.messageReadQueue.poll();
    }

    /**
     * A failure completes with an empty list rather than an error. The scheduled future is then
     * cancelled because a result has been delivered.
     */
    @Override // androidx.camera.core.impl.utils.futures.FutureCallback
    public final void onFailure(Throwable e) {
        ((CallbackToFutureAdapter$Completer) target).set(Collections.unmodifiableList(Collections.emptyList()));
        ((ScheduledFuture) pending).cancel(true);
    }

    @Override // androidx.camera.core.impl.utils.futures.FutureCallback
    public final void onSuccess(Object v) {
        List result = (List) v;
        // Copied so the caller's list is never changed. Null entries are dropped only when the
        // constructor flag was true.
        ArrayList resultCopy = new ArrayList(result);
        if (paused)
            resultCopy.removeAll(Collections.singleton(null));

        ((CallbackToFutureAdapter$Completer) target).set(resultCopy);
        ((ScheduledFuture) pending).cancel(true);
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy
    public final void setOnImageAvailableListener(
            ImageReaderProxy$OnImageAvailableListener listener, Executor executor) {
        synchronized (pending) {
            paused = false;
            AndroidImageReaderProxy$$ExternalSyntheticLambda0 lambda =
                    new AndroidImageReaderProxy$$ExternalSyntheticLambda0(
                            this, executor, listener);
            ((ImageReader) target).setOnImageAvailableListener(lambda,
                    LogHelper.getInstance());
        }
    }

    /**
     * The queue is created on first use.
     */
    public final void addListener(zzq listener) {
        synchronized (target) {
            if ((Queue) pending == null) {
                pending = new ArrayDeque<>();
            }
            ((Queue) pending).add(listener);
        }
    }

    /**
     * Connectivity role: pending holds the listeners, and target is the monitor whose callback is
     * registered.
     */
    public ProxyHolder(Context context) {
        classId = 1;
        pending = new HashSet();
        SingletonConnectivityReceiver$1 singletonConnectivityReceiver$1 = new SingletonConnectivityReceiver$1(this, context);
        com.transsion.http.support.CachingSupplier cachingSupplier =
                new com.transsion.http.support.CachingSupplier(singletonConnectivityReceiver$1);
        SingletonConnectivityReceiver$2 singletonConnectivityReceiver$2 = new SingletonConnectivityReceiver$2(this);
        target = new ConnectivityHelper$NetworkMonitor(cachingSupplier, singletonConnectivityReceiver$2);
    }

    public ProxyHolder(RecyclerView recyclerView) {
        classId = 7;
        paused = false;
        target = recyclerView;
        RecyclerView$LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only linear and staggered grid layouts are accepted. Orientation 0 (horizontal) picks
        // one edge checker, and any other orientation picks the other.
        if (!(layoutManager instanceof LinearLayoutManager) && !(layoutManager instanceof StaggeredGridLayoutManager)) {
            throw new IllegalArgumentException("Set a valid layout managers first, and custom layout manager is not support.");
        }
        boolean isLinear = layoutManager instanceof LinearLayoutManager;
        int orientation = isLinear ? ((LinearLayoutManager) layoutManager).getOrientation() : ((StaggeredGridLayoutManager) layoutManager).mOrientation;
        pending = (orientation == 0) ? new MultiTypeDelegate(this, 27) : new DispatchWrapper(this, 24);
    }

    /**
     * The int argument is ignored.
     */
    public ProxyHolder(ApplicationThreadDeframer c, Runnable runnable,
                       int unused) {
        this(c, runnable);
    }

    public ProxyHolder(ApplicationThreadDeframer c,
                       Runnable runnable) {
        classId = 10;
        pending = c;
        paused = false;
        target = runnable;
    }

    public ProxyHolder(ImageReader reader) {
        classId = 3;
        pending = new Object();
        // Starts paused until a listener is set. pending is only a lock object here.
        paused = true;
        target = reader;
    }

    public ProxyHolder(boolean z, CallbackToFutureAdapter$Completer completer, ScheduledFuture scheduledFuture) {
        classId = 4;
        // z decides whether onSuccess drops null entries.
        paused = z;
        target = completer;
        pending = scheduledFuture;
    }
}
