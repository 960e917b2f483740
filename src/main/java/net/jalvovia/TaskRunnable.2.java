package net.jalvovia;

import insets.AnimationBounds;
import app.ui.listeners.NickNameHolder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.PreviewConfig;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.mlkit.vision.MlKitAnalyzer;
import androidx.camera.view.PreviewView;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsAnimationCompat$Impl21;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo$State;
import androidx.work.impl.Processor;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.WorkForegroundUpdater;
import androidx.work.impl.utils.futures.AbstractFuture$Cancellation;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.android.gms.internal.measurement.zzcf;
import com.google.android.gms.measurement.internal.zzej;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzjz;
import com.google.android.gms.measurement.internal.zzlp;
import com.google.android.gms.measurement.internal.zzq;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.internal.BarcodeScannerImpl;
import com.syretro.nebula.devices.matter.utils.LogUtil;
import com.syretro.nebula.devices.matter.view.page.ScanPageKt$startCamera$2$1$imageAnalyzer$1$1;
import com.transsion.palmsdk.exception.PalmServerException;

import io.grpc.Status;
import io.grpc.internal.ManagedChannelImpl;
import io.grpc.internal.ManagedChannelImpl$ChannelStreamProvider$1RetryStream;
import io.grpc.internal.RetriableStream$Substream;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;

import mifi.callback.AppPreconditions;
import mifi.callback.CollectionsHelper;
import mifi.coroutines.CallbackHandler;
import mifi.coroutines.JsonUtils;

import oneid.Intrinsics;

import org.beldetec.android.ota.internal.HandleUpgrade;

/**
 * A single Runnable whose work is chosen by classId. The five Object slots hold different types in
 * each case, and each case casts them, so a mismatched constructor call fails only at run time
 * with ClassCastException.
 */
// The rest of TaskRunnable: the task bodies R8 merged in from libraries (WindowInsets animation,
// WorkManager, gms measurement, gRPC retry streams, CameraX/ML Kit, the OTA upgrade).
public final class TaskRunnable implements Runnable {
    public final int classId;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object context;

    /**
     * Parameter order is context, first, third, second, fourth. The value for secondArg comes
     * fourth in the list, not third.
     */
    public TaskRunnable(Object context, Object first, Object third, Object second, Object fourth, int classId) {
        this.classId = classId;
        this.firstArg = first;
        this.thirdArg = third;
        this.secondArg = second;
        this.fourthArg = fourth;
        this.context = context;
    }

    /**
     * The order here is first, third, second, fourth, context. overloadTag is never read; it only
     * keeps this signature apart from the six-argument constructor.
     */
    public TaskRunnable(Object first, Object third, Object second, Object fourth, Object context, int classId, int overloadTag) {
        this.classId = classId;
        this.firstArg = first;
        this.thirdArg = third;
        this.secondArg = second;
        this.fourthArg = fourth;
        this.context = context;
    }

    /**
     * For case 4, primary is stored in secondArg and secondary in firstArg, the reverse of their
     * parameter order.
     */
    public TaskRunnable(zzjz serviceClient, String primary, String secondary, zzq details, zzcf receiver) {
        this.classId = 4;
        this.context = serviceClient;
        this.firstArg = secondary;
        this.secondArg = primary;
        this.thirdArg = details;
        this.fourthArg = receiver;
    }

    /**
     * For case 3, firstArg is the reference a waiting caller reads once notify() fires.
     */
    public TaskRunnable(zzjz serviceClient, AtomicReference atomicReference, String primary, String secondary, zzq details) {
        this.classId = 3;
        this.context = serviceClient;
        this.firstArg = atomicReference;
        this.secondArg = primary;
        this.thirdArg = secondary;
        this.fourthArg = details;
    }

    @Override
    public final void run() {
        Status status;
        try {
            switch (classId) {
                case 1:
                    // Listeners get the start dispatch before the animator is started.
                    WindowInsetsAnimationCompat$Impl21.dispatchOnStart((View) firstArg, (WindowInsetsAnimationCompat) thirdArg, (AnimationBounds) secondArg);
                    ((ValueAnimator) fourthArg).start();
                    return;
                case 2:
                    try {
                        // On a cancelled future the foreground promotion is skipped, and set(null)
                        // below then has no effect, because a completed future keeps its first
                        // outcome.
                        if (!(((SettableFuture) firstArg).value instanceof AbstractFuture$Cancellation)) {
                            String uuid = ((UUID) thirdArg).toString();
                            WorkInfo$State state = ((WorkForegroundUpdater) context).mWorkSpecDao.getState(uuid);
                            // A missing or finished state means the worker has already completed.
                            // The exception is caught below and fails the future.
                            if (state == null || state.isFinished()) {
                                throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                            }
                            // The processor promotes the work first; then the notify intent for
                            // the same id goes to the foreground service.
                            ForegroundProcessor foregroundProcessor = ((WorkForegroundUpdater) context).mForegroundProcessor;
                            ForegroundInfo foregroundInfo = (ForegroundInfo) secondArg;
                            ((Processor) foregroundProcessor).startForeground(uuid, foregroundInfo);
                            ((Context) fourthArg).startService(SystemForegroundDispatcher.createNotifyIntent((Context) fourthArg, uuid, (ForegroundInfo) secondArg));
                        }
                        ((SettableFuture) firstArg).set(null);
                        return;
                    } catch (Throwable th) {
                        ((SettableFuture) firstArg).setException(th);
                        return;
                    }
                case 3:
                    AtomicReference atomicReference = (AtomicReference) firstArg;
                    // notify() needs this monitor, and the waiting caller blocks on it. The
                    // not-connected and RemoteException paths store an empty list before notify()
                    // in finally wakes the waiter.
                    synchronized (atomicReference) {
                        try {
                            try {
                                zzej service = ((zzjz) context).zzb;
                                if (service == null) {
                                    zzgd measurement = (zzgd) ((zzjz) context).a_5;
                                    zzgd.zzR(measurement.zzm);
                                    measurement.zzm.zzd.zzd("(legacy) Failed to get conditional properties; not connected to service", null, (String) secondArg, (String) thirdArg);
                                    ((AtomicReference) firstArg).set(Collections.emptyList());
                                } else {
                                    if (TextUtils.isEmpty(null)) {
                                        AppPreconditions.checkNotNull((zzq) fourthArg);
                                        ((AtomicReference) firstArg).set(service.zzf((String) secondArg, (String) thirdArg, (zzq) fourthArg));
                                    } else {
                                        ((AtomicReference) firstArg).set(service.zzg(null, (String) secondArg, (String) thirdArg));
                                    }
                                    ((zzjz) context).zzQ();
                                }
                            } catch (RemoteException ex) {
                                zzgd measurement = (zzgd) ((zzjz) context).a_5;
                                zzgd.zzR(measurement.zzm);
                                measurement.zzm.zzd.zzd("(legacy) Failed to get conditional properties; remote exception", null, (String) secondArg, ex);
                                ((AtomicReference) firstArg).set(Collections.emptyList());
                            }
                        } finally {
                            ((AtomicReference) firstArg).notify();
                        }
                    }
                    return;
                case 4:
                    // The list starts empty, so the receiver gets an empty list when there is no
                    // service or a RemoteException occurs.
                    ArrayList list = new ArrayList();
                    try {
                        try {
                            zzej service = ((zzjz) context).zzb;
                            if (service == null) {
                                zzgd measurement = (zzgd) ((zzjz) context).a_5;
                                zzgd.zzR(measurement.zzm);
                                measurement.zzm.zzd.zzc((String) secondArg, "Failed to get conditional properties; not connected to service", (String) firstArg);
                            } else {
                                AppPreconditions.checkNotNull((zzq) thirdArg);
                                list = zzlp.zzH(service.zzf((String) secondArg, (String) firstArg, (zzq) thirdArg));
                                ((zzjz) context).zzQ();
                            }
                        } catch (RemoteException ex2) {
                            zzgd measurement = (zzgd) ((zzjz) context).a_5;
                            zzgd.zzR(measurement.zzm);
                            measurement.zzm.zzd.zzd("Failed to get conditional properties; remote exception", (String) secondArg, (String) firstArg, ex2);
                        }
                    } finally {
                        // Runs on every path, so the receiver always gets a list.
                        zzlp utils = ((zzgd) ((zzjz) context).a_5).zzp;
                        zzgd.zzP(utils);
                        utils.zzR((zzcf) fourthArg, list);
                    }
                    return;
                case 5:
                    HandleUpgrade handleUpgrade = (HandleUpgrade) firstArg;
                    CallbackHandler callbackHandler = (CallbackHandler) thirdArg;
                    CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) secondArg;
                    Callable callable = (Callable) fourthArg;
                    TaskCompletionSource taskCompletionSource = (TaskCompletionSource) context;
                    // Throws NullPointerException on a null handleUpgrade before any other step.
                    handleUpgrade.getClass();
                    // Cancellation is checked before loading, before the call, after it, and on
                    // error. Once cancelled, the token source is cancelled and the task never gets
                    // a result or exception.
                    if (callbackHandler.isCancellationRequested()) {
                        cancellationTokenSource.cancel();
                        return;
                    }
                    try {
                        Object call;
                        try {
                            // The flag is set only after load() returns, so a failed load is tried
                            // again on the next run.
                            if (!((AtomicBoolean) handleUpgrade.taskCounter).get()) {
                                handleUpgrade.load();
                                ((AtomicBoolean) handleUpgrade.taskCounter).set(true);
                            }
                            if (callbackHandler.isCancellationRequested()) {
                                cancellationTokenSource.cancel();
                                return;
                            }
                            call = callable.call();
                        } catch (RuntimeException e) {
                            // A RuntimeException is wrapped as MlKitException with code 13.
                            // Checked exceptions from call() pass through unwrapped. Both reach
                            // the outer catch and become the task's exception unless cancelled.
                            throw new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e);
                        }
                        if (callbackHandler.isCancellationRequested()) {
                            cancellationTokenSource.cancel();
                            return;
                        } else {
                            taskCompletionSource.setResult(call);
                            return;
                        }
                    } catch (Exception e2) {
                        if (callbackHandler.isCancellationRequested()) {
                            cancellationTokenSource.cancel();
                            return;
                        } else {
                            taskCompletionSource.setException(e2);
                            return;
                        }
                    }
                case 6:
                    // Blocks until the provider is ready. Checked exceptions from get() leave
                    // through sneakyThrow below.
                    Object obj = ((ListenableFuture) firstArg).get();
                    Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                    ProcessCameraProvider processCameraProvider = (ProcessCameraProvider) obj;
                    Preview.Builder builder = new Preview.Builder();
                    PreviewConfig previewConfig = new PreviewConfig(OptionsBundle.from(builder.mMutableConfig));
                    ImageOutputConfig.validateConfig(previewConfig);
                    Preview build = new Preview(previewConfig);
                    build.mSurfaceProviderExecutor = Preview.DEFAULT_SURFACE_PROVIDER_EXECUTOR;
                    build.setSurfaceProvider(((PreviewView) fourthArg).getSurfaceProvider());
                    CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
                    Intrinsics.checkNotNullExpressionValue(cameraSelector, "DEFAULT_BACK_CAMERA");
                    try {
                        // Existing use cases are unbound before the new pair is bound. A failure
                        // here or in binding is logged, and the caller gets null (no camera).
                        processCameraProvider.unbindAll();
                        ImageAnalysis.Builder builder2 = new ImageAnalysis.Builder();
                        builder2.mMutableConfig.insertOption(ImageAnalysisConfig.OPTION_BACKPRESSURE_STRATEGY, 0);
                        ImageAnalysisConfig imageAnalysisConfig = new ImageAnalysisConfig(OptionsBundle.from(builder2.mMutableConfig));
                        ImageOutputConfig.validateConfig(imageAnalysisConfig);
                        ImageAnalysis build2 = new ImageAnalysis(imageAnalysisConfig);
                        Function1 function1 = (Function1) context;
                        BarcodeScannerImpl client = JsonUtils.getClient(new BarcodeScannerOptions(256, false, null));
                        // The analyzer and MlKitAnalyzer share one single-thread executor, so
                        // frames are analysed one at a time, in order.
                        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
                        build2.setAnalyzer(newSingleThreadExecutor, new MlKitAnalyzer(CollectionsHelper.listOf(client), newSingleThreadExecutor, new ScanPageKt$startCamera$2$1$imageAnalyzer$1$1(client, function1)));
                        Camera bindToLifecycle = processCameraProvider.bindToLifecycle((LifecycleOwner) thirdArg, cameraSelector, build, build2);
                        ((CancellableContinuation) secondArg).resumeWith(Result.constructor_impl(bindToLifecycle));
                        return;
                    } catch (Exception e3) {
                        LogUtil.INSTANCE.e("Use case binding failed:" + e3.getMessage());
                        ((CancellableContinuation) secondArg).resumeWith(Result.constructor_impl(null));
                        return;
                    }
                default:
                    // Cancels every substream except thirdArg, the one that was kept.
                    for (RetriableStream$Substream substream : (Collection<RetriableStream$Substream>) firstArg) {
                        if (substream != ((RetriableStream$Substream) thirdArg)) {
                            substream.stream.cancel(ManagedChannelImpl$ChannelStreamProvider$1RetryStream.CANCELLED_BECAUSE_COMMITTED);
                        }
                    }
                    // Either future may be null. cancel(false) does not interrupt a running task.
                    Future future = (Future) secondArg;
                    if (future != null) {
                        future.cancel(false);
                    }
                    Future future2 = (Future) fourthArg;
                    if (future2 != null) {
                        future2.cancel(false);
                    }
                    ManagedChannelImpl$ChannelStreamProvider$1RetryStream stream = (ManagedChannelImpl$ChannelStreamProvider$1RetryStream) context;
                    NickNameHolder uncommittedRetriableStreamsRegistry = ((ManagedChannelImpl) stream.this$1.b).uncommittedRetriableStreamsRegistry;
                    // When the last uncommitted stream is removed, any pending status is taken and
                    // the set is replaced with a fresh one.
                    synchronized (uncommittedRetriableStreamsRegistry.lock) {
                        ((Collection) uncommittedRetriableStreamsRegistry.streams).remove(stream);
                        status = null;
                        if (((Collection) uncommittedRetriableStreamsRegistry.streams).isEmpty()) {
                            status = (Status) uncommittedRetriableStreamsRegistry.pendingStatus;
                            uncommittedRetriableStreamsRegistry.streams = new HashSet();
                        }
                    }
                    // Shutdown happens outside the lock and only when a status was pending at the
                    // moment the set emptied.
                    if (status != null) {
                        ((ManagedChannelImpl) uncommittedRetriableStreamsRegistry.managedChannel).delayedTransport.shutdown(status);
                        return;
                    }
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
