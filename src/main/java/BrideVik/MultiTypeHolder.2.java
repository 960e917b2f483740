package BrideVik;

import app.support.TypedDispatcher;

import app.ui.listeners.PerformableAction;

import app.storage.StorageChecker;

import CysaNix.PolicyPresenter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.ContentFrameLayout.OnAttachListener;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionBaseImpl;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionImpl;
import androidx.camera.camera2.internal.SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda0;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.core.impl.utils.futures.ListFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver;
import androidx.core.graphics.TypefaceCompatBaseImpl.StyleExtractor;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.util.Pools;
import androidx.core.util.Preconditions;
import androidx.core.view.SoftwareKeyboardControllerCompat;
import androidx.core.view.WindowInsetsControllerCompat.Impl23;
import androidx.core.view.WindowInsetsControllerCompat.Impl26;
import androidx.core.view.WindowInsetsControllerCompat.Impl30;

import com.bigkoo.pickerview.view.WheelOptions;
import com.bumptech.glide.load.engine.DecodeJob;
import com.bumptech.glide.load.model.ByteArrayLoader.Converter;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.util.pool.FactoryPools;
import com.contrarywind.listener.OnItemSelectedListener;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AutoValue_SchedulerConfig;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AutoValue_SchedulerConfig_ConfigValue;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks;
import com.google.android.gms.internal.auth_api_phone.zzc;
import com.google.android.gms.internal.auth_api_phone.zzh;
import com.google.android.gms.internal.auth_api_phone.zzw;
import com.google.android.gms.internal.auth_api_phone.zzz;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzfm.zza;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzlh;
import com.google.android.gms.measurement.internal.zzlo;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.api.FieldBehavior$1;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.ExitUpdateModeCmd;
import com.jieli.jl_bt_ota.model.response.ExitUpdateModeResponse;
import com.realsil.sdk.core.RtkConfigure;
import com.syretro.nebula.R;
import com.transsion.http.support.CacheProvider;
import com.transsion.security.api.hap.TranStoreManagerLite;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput.CaptchaCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

import hyperion.hap.IStoreManager;

import io.grpc.okhttp.internal.StatusLine;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Provider;

import mifi.coroutines.CoroutineBuildersKt;
import mifi.callback.AppPreconditions;

import mifi.tasks.HoverRunnable;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Each instance serves one role, chosen by classId. Each interface method casts target to the type
 * that role needs, so calling a method meant for another role throws ClassCastException.
 */
// The rest of MultiTypeHolder: the roles R8 merged in from libraries (CameraX, Glide, gms, appcompat
// and core insets controllers, pickerview, JieLi), several naming their internal or anonymous classes.
public final class MultiTypeHolder implements OnAttachListener, Resolver, StyleExtractor, OnItemSelectedListener, FactoryPools.Factory, Converter, ModelLoaderFactory, RequestManagerTreeNode, Factory, ConnectionProgressReportCallbacks, RemoteCall, zzlo, IHandleResult {
    public final int classId;
    public final Object target;

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object obj, Object obj2) {
        zzw client = (zzw) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        zzh service = (zzh) client.getService();
        zzz callback = new zzz(taskCompletionSource);
        // Both parcels come from the shared pool and are recycled in finally on success and
        // failure alike. Neither may be touched after that.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService");
        int i = zzc.$r8$clinit;
        data.writeStrongBinder(callback);
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a two-way call that blocks until the reply arrives. readException
            // then rethrows any exception the remote side wrote into the reply.
            service.zza.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final String attachCompleter(Completer completer) {
        // Only one completer may ever be attached; a second call throws IllegalStateException.
        Preconditions.checkState(((ListFuture) this.target).mResultNotifier == null, "The result can only set once!");
        ((ListFuture) this.target).mResultNotifier = completer;
        return "ListFuture[" + this + "]";
    }

    @Override // com.bumptech.glide.load.model.ModelLoaderFactory
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        // Role 17 expects Resources as target; every other role reaching here expects a Context.
        switch (this.classId) {
            case 17:
                return new ResourceLoader((Resources) this.target, multiModelLoaderFactory.build(Uri.class, InputStream.class));
            default:
                return new MediaStoreFileLoader((Context) this.target, 2);
        }
    }

    @Override // com.bumptech.glide.load.model.ByteArrayLoader.Converter
    public final Object convert(byte[] bytes) {
        // ByteArrayInputStream reads the given array directly, so later changes to bytes show
        // through the stream.
        return new ByteArrayInputStream(bytes);
    }

    @Override // com.bumptech.glide.util.pool.FactoryPools.Factory
    public final Object create() {
        StatusLine statusLine = (StatusLine) this.target;
        return new DecodeJob((CacheProvider) statusLine.protocol, (Pools.Pool) statusLine.message);
    }

    @Override // javax.inject.Provider
    public final Object get() {
        Clock clock = (Clock) ((Provider) this.target).get();
        HashMap hashMap = new HashMap();
        Priority priority = Priority.DEFAULT;
        Set emptySet = Collections.emptySet();
        if (emptySet == null) {
            throw new NullPointerException("Null flags");
        }
        // 86400000 is 24 × 60 × 60 × 1000, one day counted in milliseconds. DEFAULT gets 30000 (30
        // s) as its first value, and HIGHEST gets 1000 (1 s).
        hashMap.put(priority, new AutoValue_SchedulerConfig_ConfigValue(30000L, 86400000L, emptySet));
        Priority priority2 = Priority.HIGHEST;
        Set emptySet2 = Collections.emptySet();
        if (emptySet2 == null) {
            throw new NullPointerException("Null flags");
        }
        hashMap.put(priority2, new AutoValue_SchedulerConfig_ConfigValue(1000L, 86400000L, emptySet2));
        Priority priority3 = Priority.VERY_LOW;
        Set emptySet3 = Collections.emptySet();
        if (emptySet3 == null) {
            throw new NullPointerException("Null flags");
        }
        // VERY_LOW uses one day for both values and requires both an unmetered network and an idle
        // device.
        Flag[] flags = {Flag.NETWORK_UNMETERED, Flag.DEVICE_IDLE};
        Set unmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(flags)));
        if (unmodifiableSet == null) {
            throw new NullPointerException("Null flags");
        }
        hashMap.put(priority3, new AutoValue_SchedulerConfig_ConfigValue(86400000L, 86400000L, unmodifiableSet));
        // The clock is checked only after the map is built, so a null clock still fails with
        // NullPointerException before any config is returned.
        if (clock == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Every Priority constant needs an entry. Only DEFAULT, HIGHEST and VERY_LOW are put
        // above, so any further constant makes this throw IllegalStateException.
        if (hashMap.keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap();
        return new AutoValue_SchedulerConfig(clock, hashMap);
    }

    @Override // com.bumptech.glide.load.model.ByteArrayLoader.Converter
    public final Class getDataClass() {
        return InputStream.class;
    }

    @Override // androidx.core.graphics.TypefaceCompatBaseImpl.StyleExtractor
    public final int getWeight(Object obj) {
        return ((FontInfo) obj).mWeight;
    }

    @Override // com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult
    public final Object handleResult(CommandBase commandBase) {
        // Commands other than ExitUpdateModeCmd yield 1. For that command, the response must be an
        // ExitUpdateModeResponse, and its result is boxed and returned.
        return !(commandBase instanceof ExitUpdateModeCmd) ? 1 : Integer.valueOf(((ExitUpdateModeResponse) ((ExitUpdateModeCmd) commandBase).response).result);
    }

    @Override // androidx.core.graphics.TypefaceCompatBaseImpl.StyleExtractor
    public final boolean isItalic(Object obj) {
        return ((FontInfo) obj).mItalic;
    }

    @Override // com.contrarywind.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        Object obj = this.target;
        ((WheelOptions) obj).getClass();
        ((WheelOptions) obj).wv_option1.getCurrentItem();
        ((WheelOptions) this.target).wv_option2.getCurrentItem();
        throw null;
    }

    @Override // com.google.android.gms.common.internal.BaseGmsClient.ConnectionProgressReportCallbacks
    public final void onReportServiceBinding(ConnectionResult connectionResult) {
        // On success, the remote service is requested with the client's own scopes. On failure the
        // result goes to the listener if one is set, and is dropped otherwise.
        if (connectionResult.isSuccess()) {
            BaseGmsClient baseGmsClient = (BaseGmsClient) this.target;
            Set scopes = baseGmsClient.getScopes();
            baseGmsClient.getRemoteService(null, scopes);
            return;
        }
        BaseOnConnectionFailedListener baseOnConnectionFailedListener = ((BaseGmsClient) this.target).zzx;
        if (baseOnConnectionFailedListener != null) {
            baseOnConnectionFailedListener.onConnectionFailed(connectionResult);
        }
    }

    public final void onSessionConfigured(SynchronizedCaptureSessionBaseImpl synchronizedCaptureSessionBaseImpl, ArrayList list, ArrayList list2, SynchronizedCaptureSessionImpl$$ExternalSyntheticLambda0 synchronizedCaptureSessionImpl$$ExternalSyntheticLambda0) {
        SynchronizedCaptureSessionImpl.$r8$lambda$7FmigKLqcppUnnZr7rWRjG5mzpg(synchronizedCaptureSessionImpl$$ExternalSyntheticLambda0.f$0, synchronizedCaptureSessionBaseImpl);
    }

    public final void setAppearanceLightNavigationBars(boolean z) {
        ((FieldBehavior$1) this.target).setAppearanceLightNavigationBars(z);
    }

    public final void setAppearanceLightStatusBars(boolean z) {
        ((FieldBehavior$1) this.target).setAppearanceLightStatusBars(z);
    }

    @Override // java.lang.Object
    public final String toString() {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            case 19:
                // Only role 19 adds the fragment to the text; all others use the default Object
                // form.
                return super.toString() + "{fragment=" + ((RequestManagerFragment) obj) + "}";
            default:
                return super.toString();
        }
    }

    @Override // com.google.android.gms.measurement.internal.zzlo
    public final void zza(Bundle bundle, String str) {
        Object obj = this.target;
        // A non-empty str has its work posted through zzaB().zzp. A null or empty one is only
        // reported under "_err", and only when zzn is present.
        if (!TextUtils.isEmpty(str)) {
            ((zzlh) obj).zzaB().zzp(new HoverRunnable(this, str, bundle));
            return;
        }
        zzgd service = ((zzlh) obj).zzn;
        if (service != null) {
            zzet logger = service.zzm;
            zzgd.zzR(logger);
            logger.zzd.zzb("_err", "AppId not known when logging event");
        }
    }

    public MultiTypeHolder(zza source) {
        // The role is fixed at 23 whatever the source.
        this.classId = 23;
        AppPreconditions.checkNotNull(source);
        this.target = source;
    }

    /**
     * Id 13 gets an empty HashSet, id 29 gets an RtkConfigure(0), and every other id gets a
     * Handler on the main looper. The final target is assigned exactly once on each path.
     */
    public MultiTypeHolder(int i) {
        this.classId = i;
        if (i != 13) {
            if (i != 29) {
                this.target = new Handler(Looper.getMainLooper());
                return;
            } else {
                this.target = new RtkConfigure(0);
                return;
            }
        }
        this.target = new HashSet();
    }

    public MultiTypeHolder(TypedDispatcher typedDispatcher) {
        // Role 8 stores whatever the dispatcher returns for the quirk class.
        this.classId = 8;
        this.target = (CaptureSessionOnClosedNotCalledQuirk) typedDispatcher.get(CaptureSessionOnClosedNotCalledQuirk.class);
    }

    public MultiTypeHolder(Window window, View view) {
        this.classId = 11;
        if (Build.VERSION.SDK_INT >= 30) {
            new SoftwareKeyboardControllerCompat.Impl30(view).mView = view;
        }
        int i = Build.VERSION.SDK_INT;
        // SDK 30 and above uses Impl30, SDK 26 to 29 uses Impl26, and anything lower uses Impl23.
        if (i >= 30) {
            this.target = new Impl30(window);
        } else if (i >= 26) {
            this.target = new Impl26(window);
        } else {
            this.target = new Impl23(window);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased at runtime, so the checked exception escapes as itself,
        // unwrapped. The RuntimeException return type lets callers write "throw sneakyThrow(e)" so
        // the compiler treats the call site as ending there.
        throw (T) thrown;
    }}
