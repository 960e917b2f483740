package router;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.LocaleList;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.camera.core.internal.SupportedOutputSizesSorterLegacy;
import androidx.paging.HintHandler;
import androidx.paging.HintHandler$HintFlow;
import androidx.paging.ViewportHint$Access;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.transition.Transition$1;
import androidx.work.impl.model.SystemIdInfoDao_Impl$2;
import androidx.work.impl.model.WorkTagDao_Impl$1;

import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;
import com.google.android.gms.common.moduleinstall.internal.zaf;
import com.google.android.gms.common.moduleinstall.internal.zau;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.common.moduleinstall.internal.zaz;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.base.Ascii;
import com.realsil.sdk.dfu.DfuService;
import com.realsil.sdk.dfu.DfuService$c;
import com.syretro.nebula.R;
import com.syretro.nebula.family.bean.FamilyDeviceBean;
import com.syretro.nebula.family.db.dao.FamilyDeviceDao_Impl$2;
import com.transsion.ga.AidlServiceConnection;
import com.transsion.sort.IContactLocale;
import com.transsion.sort.SortUtil$NameComparator;
import com.transsion.sort24.ContactLocaleUtils;
import com.transsion.sort24.LocaleSet;
import com.transsion.widgetslib.dialog.PromptDialog$Builder;
import com.transsion.widgetslib.widget.timepicker.wheel.WheelView;

import io.grpc.InternalChannelz$ChannelTrace$Event;
import io.grpc.InternalChannelz$ChannelTrace$Event$Severity;
import io.grpc.InternalInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.inject.Provider;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function2;

import mifi.callback.CollectionsHelper;
import mifi.logging.AppLog;

import org.koin.core.Koin;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.error.NoScopeDefFoundException;
import org.koin.core.error.ScopeAlreadyCreatedException;
import org.koin.core.logger.Level;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import org.koin.core.scope.ScopeDefinition;

import app.palm.auth.RequestExecutor;

/**
 * The rest of router.RouterHub (left out of the build): the roles R8 merged in from library
 * internals (the gRPC channel-trace event builder, the GMS module-install remote call, the
 * datatransport scheduler factory, paging hint flows, realsil DFU service binding, the Koin scope
 * registry). The app's wheel dialog, family device table (role 1) and country label roles are in
 * RouterHub.java.
 *
 * The classId set by each constructor picks which role an instance plays, and the same five Object
 * fields hold different types per role: 0 wheel dialog, 1 device table access, 2 hint flows, 6 DFU
 * binding, 7 locale labels, 8 no-arg, 9 scope registry. Each method casts fields for one role, so
 * calling it on another role fails with ClassCastException.
 */
public final class RouterHub implements Factory, RemoteCall {
    public final int classId;
    public Object context;
    public Object dialogBuilder;
    public Object state;
    public Object dialogView;
    public Object serviceConnection;

    @Override // com.google.android.gms.common.api.internal.RemoteCall
    public final void accept(Object client, Object result) throws RemoteException {
        // Fields are read as the owner, the shared reference and the feature request; they must be
        // set through the six-argument constructor before this runs.
        zay owner = (zay) this.context;
        AtomicReference atomicReference = (AtomicReference) this.dialogBuilder;
        ApiFeatureRequest apiFeatureRequest = (ApiFeatureRequest) this.dialogView;
        BaseGmsClient gmsClient = (zaz) client;
        TaskCompletionSource source = (TaskCompletionSource) result;
        zau callback = new zau(owner, atomicReference, source);
        zaa service = (zaf) gmsClient.getService();
        // Binder call: callback, request and no status listener
        Parcel parcel = Parcel.obtain();
        // Values must be written in the order the remote side reads them: token, callback,
        // request, then the null listener.
        parcel.writeInterfaceToken(service.zab);
        zac.zae(parcel, callback);
        zac.zad(parcel, apiFeatureRequest);
        zac.zae(parcel, null);
        // The parcel is sent with code 2; the transaction code and argument order must change
        // together with the remote interface.
        service.zac(parcel, 2);
    }

    /**
     * Requires context as description, dialogBuilder as severity and state as timestamp, all
     * non-null.
     */
    public final InternalChannelz$ChannelTrace$Event build() {
        Ascii.checkNotNull((String) this.context, "description");
        Ascii.checkNotNull((InternalChannelz$ChannelTrace$Event$Severity) this.dialogBuilder, "severity");
        Ascii.checkNotNull((Long) this.state, "timestampNanos");
        // Either reference may be set, but not both.
        Ascii.checkState("at least one of channelRef and subchannelRef must be null", (InternalInstrumented) this.dialogView == null || (InternalInstrumented) this.serviceConnection == null);
        return new InternalChannelz$ChannelTrace$Event((String) this.context, (InternalChannelz$ChannelTrace$Event$Severity) this.dialogBuilder, (Long) this.state, (InternalInstrumented) this.dialogView, (InternalInstrumented) this.serviceConnection);
    }

    /**
     * Every field stays null until assigned, so methods that cast fields need them filled first.
     */
    public RouterHub() {
        this.classId = 8;
    }

    /**
     * The caller picks the role through i and must pass field values matching that role's casts.
     */
    public RouterHub(Object context, Object dialogBuilder, Object state, Object dialogView, Object serviceConnection, int i) {
        this.classId = i;
        this.context = context;
        this.dialogBuilder = dialogBuilder;
        this.state = state;
        this.dialogView = dialogView;
        this.serviceConnection = serviceConnection;
    }

    @Override
    public final void finalize() throws Throwable {
        // Only role 6 releases anything here; every other role goes straight to the default
        // finalizer.
        switch (this.classId) {
            case 6:
                // The callback is dropped first so nothing is reported to it during teardown.
                this.dialogBuilder = null;
                com.realsil.sdk.dfu.a.a_2 proxy = (com.realsil.sdk.dfu.a.a_2) this.state;
                if (proxy == null) {
                    AppLog.w("Proxy not attached to service");
                } else {
                    try {
                        proxy.b();
                    } catch (RemoteException unused) {
                        AppLog.e("Stack:" + Log.getStackTraceString(new Throwable()));
                    }
                }
                // With classId 6 this takes dispatch()'s default branch, which unregisters and
                // unbinds.
                dispatch();
                return;
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Role 6: state holds the bound proxy and stays null until set elsewhere, so dispatch() and
     * finalize() do nothing to the proxy until then.
     */
    public RouterHub(Context context, DfuService$c dfuCallback) {
        this.classId = 6;
        this.dialogView = new com.realsil.sdk.dfu.r.a$a(this);
        this.serviceConnection = new AidlServiceConnection(this, 3);
        this.context = context;
        this.dialogBuilder = dfuCallback;
        BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Role 2: both flows wrap the same hint handler, and dialogView is the lock that modify()
     * holds.
     */
    public RouterHub(HintHandler hintHandler) {
        this.classId = 2;
        oneid.Intrinsics.checkNotNullParameter(hintHandler, "this$0");
        this.serviceConnection = hintHandler;
        this.context = new HintHandler$HintFlow(hintHandler);
        this.dialogBuilder = new HintHandler$HintFlow((HintHandler) this.serviceConnection);
        this.dialogView = new ReentrantLock();
    }

    /**
     * Role 9 only: state maps scope id to scope and dialogBuilder maps qualifier value to
     * definition.
     */
    public final Scope createScope(String scopeId, Qualifier scopeQualifier, Object source) {
        try {
            oneid.Intrinsics.checkNotNullParameter(scopeId, "scopeId");
            oneid.Intrinsics.checkNotNullParameter(scopeQualifier, "qualifier");

            // A duplicate id throws before anything is built, so the existing scope is left as it
            // was.
            if (((HashMap) this.state).containsKey(scopeId)) {
                throw new ScopeAlreadyCreatedException("Scope with id '" + scopeId + "' is already created");
            }

            ScopeDefinition scopeDefinition = (ScopeDefinition) ((HashMap) this.dialogBuilder).get(scopeQualifier.getValue());
            if (scopeDefinition == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("No Scope Definition found for qualifer '");
                sb.append(scopeQualifier.getValue());
                sb.append("'");
                throw new NoScopeDefFoundException(sb.toString());
            }
            Scope scope = new Scope(scopeId, scopeDefinition, (Koin) this.context);
            scope._source = source;
            Scope rootScope = (Scope) this.serviceConnection;
            // The root scope is the only link, or there are no links when no root scope is set.
            List links = rootScope == null ? null : CollectionsHelper.listOf(rootScope);
            if (links == null) {
                links = EmptyList.INSTANCE;
            }
            oneid.Intrinsics.checkNotNullParameter(links, "links");
            HashSet definitions = scope._scopeDefinition.definitions;
            RequestExecutor requestExecutor = scope.instanceRegistry;
            requestExecutor.getClass();
            oneid.Intrinsics.checkNotNullParameter(definitions, "definitions");
            Iterator it = definitions.iterator();
            while (it.hasNext()) {
                BeanDefinition beanDefinition = (BeanDefinition) it.next();
                // Each definition is logged only at DEBUG level; root scopes log the bare
                // definition, others prefix the scope.
                if (((Koin) requestExecutor.koin).logger.isAt(Level.DEBUG)) {
                    if (((Scope) requestExecutor.scope)._scopeDefinition.isRoot) {
                        ((Koin) requestExecutor.koin).logger.debug("- " + beanDefinition);
                    } else {
                        ((Koin) requestExecutor.koin).logger.debug((Scope) requestExecutor.scope + " -> " + beanDefinition);
                    }
                }
                requestExecutor.saveDefinition(beanDefinition, false);
            }
            // The scope is linked and registered only after every definition is saved, so a
            // failure part way leaves it unregistered.
            scope.linkedScopes.addAll(links);
            ((HashMap) this.state).put(scopeId, scope);
            return scope;
        } catch (Throwable e) {
            // Any throwable, checked or not, propagates unchanged.
            throw sneakyThrow(e);
        }
    }

    public final void dispatch() {
        switch (this.classId) {
            default:
                ServiceConnection serviceConnection = (ServiceConnection) this.serviceConnection;
                synchronized (serviceConnection) {
                    // The connection object is the lock, so concurrent unbinds run one at a time.
                    if (((com.realsil.sdk.dfu.a.a_2) this.state) != null) {
                        AppLog.d("doUnbind");
                        try {
                            ((com.realsil.sdk.dfu.a.a_2) this.state).a("DfuProxy", (com.realsil.sdk.dfu.r.a$a)this.dialogView);
                            // Cleared after unregistering and before unbinding, so a second call
                            // skips the proxy; if unregistering throws, state stays set and a
                            // later call tries again.
                            this.state = null;
                            ((Context) this.context).unbindService((ServiceConnection)this.serviceConnection);
                        } catch (Exception e) {
                            // Failures are only logged; the caller is never told.
                            AppLog.e("Unable to unbind DfuService: " + e.toString());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final Object get() {
        // Each call builds a new scheduler from the five providers, which must sit in the fields
        // in this order.
        Executor executor = (Executor) ((Provider) this.context).get();
        MetadataBackendRegistry metadataBackendRegistry = (MetadataBackendRegistry) ((Provider) this.dialogBuilder).get();
        WorkScheduler workScheduler = (WorkScheduler) ((Provider) this.state).get();
        EventStore eventStore = (EventStore) ((Provider) this.dialogView).get();
        SynchronizationGuard synchronizationGuard = (SynchronizationGuard) ((Provider) this.serviceConnection).get();
        return new DefaultScheduler(executor, metadataBackendRegistry, workScheduler, eventStore, synchronizationGuard);
    }

    public final Scope getRootScope() {
        Scope scope = (Scope) this.serviceConnection;
        if (scope == null) {
            // Thrown whenever serviceConnection was never given a root scope.
            throw new IllegalStateException("No root scope".toString());
        }
        return scope;
    }

    public final void modify(ViewportHint$Access access, Function2 function) {
        Lock lock = (ReentrantLock) this.dialogView;
        lock.lock();
        try {
            // A null access keeps the previous hint.
            if (access != null) {
                this.state = access;
            }
            // The function runs while the lock is held; the same thread may re-enter because the
            // lock is reentrant.
            function.invoke((HintHandler$HintFlow) this.context, (HintHandler$HintFlow) this.dialogBuilder);
        } finally {
            lock.unlock();
        }
    }

    public final boolean bindDfuService() {
        try {
            AppLog.v("bindService DfuService ...");
            Intent intent = new Intent((Context) this.context, DfuService.class);
            // The action names the proxy interface the service is asked to return.
            intent.setAction(com.realsil.sdk.dfu.a.a_2.class.getName());
            // Flag 1 is Context.BIND_AUTO_CREATE; false comes back when binding is refused or
            // throws.
            return ((Context) this.context).bindService(intent, (ServiceConnection) this.serviceConnection, 1);
        } catch (Exception e) {
            AppLog.e("Unable to bind DfuService " + e.toString());
            return false;
        }
    }

    public RouterHub(Koin koin) {
        // Role 9: both maps start empty; serviceConnection stays null, so there is no root scope
        // until one is assigned.
        this.classId = 9;
        oneid.Intrinsics.checkNotNullParameter(koin, "_koin");
        this.context = koin;
        this.dialogBuilder = new HashMap();
        this.state = new HashMap();
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)", though this
        // method never returns.
        throw (T) thrown;
    }
}
