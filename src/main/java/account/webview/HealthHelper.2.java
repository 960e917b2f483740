package account.webview;

import account.address.IndexedFactory;

import app.ui.listeners.NickNameHolder;
import app.ui.listeners.PerformableAction;

import app.storage.LifecycleScopeKt;

import app.palm.auth.RequestExecutor;

import app.ota.update.OtaUtilities;

import ota.upgrade.StoreValueHolder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteFullException;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.Preview$$ExternalSyntheticLambda1;
import androidx.collection.SimpleArrayMap;
import androidx.constraintlayout.core.Cache;
import androidx.emoji2.text.ConcurrencyHelpers$$ExternalSyntheticLambda0;
import androidx.emoji2.text.EmojiCompat;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import androidx.transition.Transition$1;
import androidx.work.impl.model.WorkNameDao_Impl;

import com.bumptech.glide.integration.webp.WebpGlideModule;
import com.bumptech.glide.load.model.MediaStoreFileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.datatransport.runtime.DaggerTransportRuntimeComponent;
import com.google.android.datatransport.runtime.ExecutionModule_ExecutorFactory$InstanceHolder;
import com.google.android.datatransport.runtime.dagger.internal.DoubleCheck;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory$InstanceHolder;
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory$InstanceHolder;
import com.google.android.gms.internal.measurement.zzhh;
import com.google.android.gms.internal.measurement.zzho;
import com.google.android.gms.internal.measurement.zzib;
import com.google.android.gms.internal.measurement.zzii;
import com.google.android.gms.internal.measurement.zzim;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.api.ErrorReason$1;
import com.syretro.nebula.family.db.dao.RoomDao_Impl;
import com.transsion.athena.data.TrackData;
import com.transsion.athena.data.athena;
import com.transsion.athena.taaneh.aethna;
import com.transsion.ga.AthenaAnalytics;
import com.transsion.ga.anateh;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;

import io.grpc.Metadata$2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import app.account.verify.AccountSecurityController;

import isSubmitting.PreferenceHelper;

import mifi.callback.AppPreconditions;
import mifi.logging.AppContext;
import mifi.logging.DisplayUtils;

import oneid.Intrinsics;
import oneid.OtaCallbackWrapper;

import org.bouncycastle.math.ec.ECFieldElement;

import router.PortraitHelper;
import router.RouterHub;

import BrideVik.MultiTypeHolder;

import tech.belraria.lib.athena.AthenaImpl;

/*  HealthHelper.java  */
// The rest of HealthHelper: the roles R8 merged in from libraries (Glide modules and loaders, SQLite
// factory, gms measurement and wrappers, emoji metadata, BouncyCastle, Athena, the transport runtime
// component), several naming anonymous library classes.
// Also the watch part's step formulas (calories, distance), whose helpers (isSubmitting.PreferenceHelper,
// mifi.logging.AppContext) the watch part has not written yet; nothing calls them.
public final class HealthHelper implements SupportSQLiteOpenHelper.Factory, zzim,
        EmojiCompat.MetadataRepoLoader, ModelLoaderFactory {
    public Context context;

    public static WebpGlideModule parseModule(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module = null;

        try {
            // The class must have an accessible no-argument constructor. Every reflective failure
            // is rethrown as a RuntimeException that names the class.
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException e) {
            throwInstantiateGlideModuleException(clazz, e);
        } catch (IllegalAccessException e) {
            throwInstantiateGlideModuleException(clazz, e);
        } catch (NoSuchMethodException e) {
            throwInstantiateGlideModuleException(clazz, e);
        } catch (InvocationTargetException e) {
            throwInstantiateGlideModuleException(clazz, e);
        }
        // A class that loads but is not a WebpGlideModule is rejected here.
        if (!(module instanceof WebpGlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }

        return (WebpGlideModule) module;

    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory unused) {
        return new MediaStoreFileLoader(context, 1);
    }


    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        SupportSQLiteOpenHelper.Callback callback = configuration.callback;
        Intrinsics.checkNotNullParameter(callback, "callback");
        String name = configuration.name;
        // A null or empty name is rejected, because the no-backup directory needs a named database
        // file.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.".toString());
        }
        // The passed configuration's context and backup flag are not used. This object's context
        // is used, and the no-backup directory is always turned on.
        SupportSQLiteOpenHelper.Configuration noBackupConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, callback, true);
        boolean useNoBackupDirectory = noBackupConfiguration.useNoBackupDirectory;
        boolean allowDataLossOnRecovery = noBackupConfiguration.allowDataLossOnRecovery;
        Context helperContext = noBackupConfiguration.context;
        String helperName = noBackupConfiguration.name;
        SupportSQLiteOpenHelper.Callback helperCallback = noBackupConfiguration.callback;
        return new FrameworkSQLiteOpenHelper(helperContext, helperName, helperCallback, useNoBackupDirectory, allowDataLossOnRecovery);
    }

    public PackageInfo getPackageInfo(int packageFlags, String packageName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager =
                context.getPackageManager();
        return packageManager.getPackageInfo(packageName, packageFlags);
    }

    public boolean isCallerInstantApp() {
        // When the caller has this process's own uid, the check is about this app itself rather
        // than the caller's package.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return LifecycleScopeKt.isInstantApp(context);
        }
        // Before Android O the other-caller check is skipped, so the method returns false.
        if (AppPreconditions.isAtLeastO()) {
            PackageManager pm = context.getPackageManager();
            String packageName = pm.getNameForUid(Binder.getCallingUid());
            // getNameForUid returns null for a uid with no package, and that case also yields
            // false.
            if (packageName != null) {
                return context.getPackageManager().isInstantApp(packageName);
            }
        }
        return false;
    }

    @Override
    public void load(ECFieldElement buffer) {
        ConcurrencyHelpers$$ExternalSyntheticLambda0 threadFactory = new ConcurrencyHelpers$$ExternalSyntheticLambda0("EmojiCompatInitializer");
        // The pool has no core threads and at most one worker. Tasks queue without limit on the
        // deque.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        // This lets the single worker exit after 15 idle seconds, so no thread lingers once
        // loading is done.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new Preview$$ExternalSyntheticLambda1(this, 8, buffer, threadPoolExecutor));
    }

    @Override
    public Object zza() {
        zzii overrides;
        Context context = this.context;
        final Object defaults = zzib.zzd;
        // Everything below runs under the zzho.class lock, so concurrent callers never parse the
        // overrides file twice. Once zzho.zza is non-null, every later call returns that cached
        // value without touching the disk.
        synchronized (zzho.class) {
            overrides = zzho.zza;
            if (overrides == null) {
                final String buildType = Build.TYPE;
                final String buildTags = Build.TAGS;
                // The overrides file is consulted only on "eng" or "userdebug" builds whose tags
                // include "dev-keys" or "test-keys". Any other build, including a release build,
                // gets zzii.zzc() without reading any file.
                if ((!buildType.equals("eng") && !buildType.equals("userdebug")) || (
                        !buildTags.contains("dev-keys") &&
                                !buildTags.contains("test-keys"))) {
                    overrides = zzii.zzc();
                } else {
                    // The file is looked up in device-protected storage, which can be read before
                    // the user unlocks the device. If this context is not already
                    // device-protected, a device-protected one is created.
                    if (!context.isDeviceProtectedStorage()) {
                        context = context.createDeviceProtectedStorageContext();
                    }
                    // Disk reads and writes are allowed temporarily so this lookup does not trip
                    // StrictMode on the calling thread. The finally block always restores the
                    // previous policy, even when parsing throws.
                    StrictMode.ThreadPolicy threadPolicy = StrictMode.allowThreadDiskReads();
                    try {
                        StrictMode.allowThreadDiskWrites();
                        File dir = null;
                        try {
                            dir = new File(context.getDir("phenotype_hermetic", 0), "overrides.txt");
                        } catch (RuntimeException e) {
                            Log.e("HermeticFileOverrides", "no data dir", e);
                        }
                        zzii fileOverride = (dir == null || !dir.exists()) ? zzii.zzc() : zzii.zzd(dir);
                        if (!fileOverride.zzb()) {
                            overrides = zzii.zzc();
                        } else {
                            final Object overridesFile = fileOverride.zza();
                            zzhh parsedOverrides;
                            try (BufferedReader conversion = new BufferedReader(
                                    new InputStreamReader(new FileInputStream((File) overridesFile)))) {
                                final SimpleArrayMap<String, SimpleArrayMap<String, String>> simpleArrayMap = new SimpleArrayMap<>();
                                final HashMap<String, String> hashMap = new HashMap<String, String>();
                                while (true) {
                                    final String line = conversion.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    // Each line has the form "package flag value". The limit of 3
                                    // keeps any spaces after the second one inside the value.
                                    // Lines with fewer than three parts are logged and skipped.
                                    final String[] split = line.split(" ", 3);
                                    if (split.length != 3) {
                                        Log.e("HermeticFileOverrides", "Invalid: " + line);
                                    } else {
                                        final String packageKey = new String(split[0]);
                                        final String flagName = Uri.decode(new String(split[1]));
                                        String flagValue = hashMap.get(split[2]);
                                        if (flagValue == null) {
                                            final String rawValue = new String(split[2]);
                                            flagValue = Uri.decode(rawValue);
                                            // cache decoded values that are short or needed no decoding
                                            if (flagValue.length() < 1024 || flagValue == rawValue) {
                                                hashMap.put(rawValue, flagValue);
                                            }
                                        }
                                        if (!simpleArrayMap.containsKey(packageKey)) {
                                            simpleArrayMap.put(packageKey, new SimpleArrayMap<String, String>());
                                        }
                                        // If a package and flag pair appears twice, the later line
                                        // overwrites the earlier value.
                                        simpleArrayMap.get(packageKey).put(flagName, flagValue);
                                    }
                                }
                                Log.w("HermeticFileOverrides", "Parsed " + overridesFile.toString()
                                        + " for Android package " + context.getPackageName());
                                parsedOverrides = new zzhh(simpleArrayMap);
                            } catch (IOException ex) {
                                throw new RuntimeException(ex);
                            }
                            overrides = zzii.zzd(parsedOverrides);
                        }
                    } finally {
                        StrictMode.setThreadPolicy(threadPolicy);
                    }
                }
                zzho.zza = overrides;
            }
        }
        return overrides;
    }

    public void startMeasurementService() {
        zzet logger = zzgd.zzp(context, null, null).zzm;
        zzgd.zzR(logger);
        logger.zzl.zza("Local AppMeasurementService is starting up");
    }

    public void stopMeasurementService() {
        zzet logger = zzgd.zzp(context, null, null).zzm;
        zzgd.zzR(logger);
        logger.zzl.zza("Local AppMeasurementService is shutting down");
    }

    public zzet getMeasurementLogger() {
        zzet logger = zzgd.zzp(context, null, null).zzm;
        zzgd.zzR(logger);
        return logger;
    }

    public void trackException(anateh e) {
        String stackTrace;
        int tid = athena.a;
        // While athena.a is 0, nothing is tracked and only a log line is written.
        if (tid == 0) {
            aethna.a("trackException tid not configure or e is null");
            return;
        }
        String type = e.a();
        // Event types containing "addJSON", "updateEvents" or "cleanupEvents" are never sent.
        if (!type.contains("addJSON") && !type.contains("updateEvents") && !type.contains("cleanupEvents")) {
            TrackData data = new TrackData()
                    .add("count", 1, 1)
                    .add("eid", type)
                    .add("pid", android.os.Process.myPid(), 2)
                    .add("extra", e.b(), 2);
            Throwable ex = e.getCause();
            if (ex != null) {
                // When the disk is full, only the exception class name is recorded, not a full
                // stack trace.
                if (ex instanceof SQLiteFullException) {
                    stackTrace = ex.getClass().getName();
                } else {
                    // The trace of the nested cause is preferred over the wrapper's own trace when
                    // one exists.
                    if (ex.getCause() != null) {
                        stackTrace = Log.getStackTraceString(ex.getCause());
                    } else {
                        stackTrace = Log.getStackTraceString(ex);
                    }
                    // Traces are capped at 2048 characters. A missing cause records a null
                    // stackTrace.
                    if (stackTrace.length() > 2048) {
                        stackTrace = stackTrace.substring(0, 2048);
                    }
                }
            } else {
                stackTrace = null;
            }
            TrackData tracked = data.add("stackTrace", stackTrace);
            // Types containing "sql" also report free space. If that lookup throws, the value sent
            // is 0.
            if (type.contains("sql")) {
                long usableSpace = 0;
                try {
                    usableSpace = context.getFilesDir().getUsableSpace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                tracked.add("usableSpace", usableSpace);
            }
            AthenaAnalytics.getInstance((long) tid).track("ev_athena", tracked, (long) tid);
        }
    }

    public DaggerTransportRuntimeComponent build() {
        Context context = this.context;
        // A missing context fails right away, before any part of the component is built.
        if (context == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        final DaggerTransportRuntimeComponent daggerTransportRuntimeComponent = new DaggerTransportRuntimeComponent();
        daggerTransportRuntimeComponent.executorProvider = DoubleCheck.provider(ExecutionModule_ExecutorFactory$InstanceHolder.INSTANCE);
        final OtaCallbackWrapper applicationContextProvider = new OtaCallbackWrapper(context);
        daggerTransportRuntimeComponent.setApplicationContextProvider = applicationContextProvider;
        final Metadata$2 instance3 = TimeModule_EventClockFactory$InstanceHolder.INSTANCE;
        final ErrorReason$1 clockInstance2 = TimeModule_EventClockFactory$InstanceHolder.INSTANCE_2;
        final RequestExecutor requestExecutor = new RequestExecutor(applicationContextProvider, 12, instance3, clockInstance2);
        daggerTransportRuntimeComponent.metadataBackendRegistryProvider = DoubleCheck.provider(new WorkNameDao_Impl(applicationContextProvider, requestExecutor));
        // This reads back the context provider assigned above. setApplicationContextProvider must
        // be assigned before this line and before the later reads of the same field.
        final OtaCallbackWrapper setApplicationContextProvider = daggerTransportRuntimeComponent.setApplicationContextProvider;
        final Transition$1 instance = EventStoreModule_DbNameFactory$InstanceHolder.INSTANCE;
        final OtaUtilities instance2 = EventStoreModule_DbNameFactory$InstanceHolder.INSTANCE_2;
        final IndexedFactory indexedFactory = new IndexedFactory(setApplicationContextProvider, 13, instance, instance2);
        final StoreValueHolder storeInstance3 = EventStoreModule_DbNameFactory$InstanceHolder.INSTANCE_3;
        final Cache cache = new Cache();
        cache.optimizedArrayRowPool = instance3;
        cache.arrayRowPool = clockInstance2;
        cache.solverVariablePool = storeInstance3;
        cache.mIndexedVariables = indexedFactory;
        // DoubleCheck.provider wraps the provider so it is created at most once and then reused.
        // The same provider instance is shared by the store, scheduler and controller below.
        final Provider sqLiteEventStoreProvider = DoubleCheck.provider(cache);
        daggerTransportRuntimeComponent.sQLiteEventStoreProvider = sqLiteEventStoreProvider;
        final MultiTypeHolder multiTypeHolder = new MultiTypeHolder(instance3, 20);
        final OtaCallbackWrapper applicationContextProvider2 = daggerTransportRuntimeComponent.setApplicationContextProvider;
        final RoomDao_Impl roomDao = new RoomDao_Impl();
        roomDao.__db = applicationContextProvider2;
        roomDao.__insertionAdapterOfRoomBean = sqLiteEventStoreProvider;
        roomDao.__deletionAdapterOfRoomBean = multiTypeHolder;
        roomDao.__updateAdapterOfRoomBean = clockInstance2;
        daggerTransportRuntimeComponent.workSchedulerProvider = roomDao;
        final Provider executorProvider = daggerTransportRuntimeComponent.executorProvider;
        final Provider metadataBackendRegistryProvider = daggerTransportRuntimeComponent.metadataBackendRegistryProvider;
        // Order matters in this wiring. executorProvider, metadataBackendRegistryProvider,
        // workSchedulerProvider and sQLiteEventStoreProvider must all be set on the component
        // before this point, because their current values are read here. Moving an assignment
        // below a read would pass null.
        final RouterHub routerHub = daggerTransportRuntimeComponent.defaultSchedulerProvider = new RouterHub(executorProvider,
                metadataBackendRegistryProvider, roomDao, sqLiteEventStoreProvider, sqLiteEventStoreProvider, 4);
        final OtaCallbackWrapper applicationContextProvider3 = daggerTransportRuntimeComponent.setApplicationContextProvider;
        final Provider metadataBackendRegistryProvider2 = daggerTransportRuntimeComponent.metadataBackendRegistryProvider;
        final Provider sqLiteEventStoreProvider2 = daggerTransportRuntimeComponent.sQLiteEventStoreProvider;
        final RoomDao_Impl workSchedulerProvider = daggerTransportRuntimeComponent.workSchedulerProvider;
        final Provider executorProvider2 = daggerTransportRuntimeComponent.executorProvider;
        final AccountSecurityController accountSecurityController = new AccountSecurityController(0);
        accountSecurityController.dialog = applicationContextProvider3;
        accountSecurityController.accountIdInput = metadataBackendRegistryProvider2;
        accountSecurityController.passwordInput = sqLiteEventStoreProvider2;
        accountSecurityController.hostActivity = workSchedulerProvider;
        accountSecurityController.confirmButton = executorProvider2;
        accountSecurityController.errorView = sqLiteEventStoreProvider2;
        accountSecurityController.lockTimer = instance3;
        final NickNameHolder nickNameHolder = new NickNameHolder(executorProvider2, sqLiteEventStoreProvider2,
                workSchedulerProvider, sqLiteEventStoreProvider2);
        daggerTransportRuntimeComponent.transportRuntimeProvider = DoubleCheck.provider(new PortraitHelper(instance3,
                clockInstance2, routerHub, accountSecurityController, nickNameHolder));
        return daggerTransportRuntimeComponent;
    }

    /**
     * 计算卡路里
     * @param step
     * @param activeType
     * @return
     */
    public float calculateCalories(int step,int activeType){
        float result = 0;
        // When the 4096 function check passes, stride is derived from height and gender. Otherwise
        // the stored step_length is used, with a default of "71".
        if(AppContext.isSupportFunction_Second(4096,context)){
            if(activeType == 1) {
                String sHeight = PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                // Float.parseFloat throws NumberFormatException if the stored value is not
                // numeric. Nothing here catches it.
                float height = Float.parseFloat(sHeight);
                float weight = Float.parseFloat(PreferenceHelper.getInstance(context).getPersonageWeight());
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                double weightFactor;
                if (gender) {
                    height = height * 0.5461055f;
                    weightFactor = weight * 0.9288487;
                } else {
                    height = height * 0.5047813f;
                    weightFactor = weight * 1.23493;
                }
                // Worked example, running with gender true: height 170 gives 170 × 0.5461055 ≈
                // 92.84, and weight 60 gives 60 × 0.9288487 ≈ 55.73. For 1000 steps that is 92.84
                // × 55.73 × 1000 / 100000 ≈ 51.74.
                double calories = weightFactor * height * step / 100000.0;
                result = (float) calories;
                String msg = "跑步步数 =" + step + ",卡路里 =" + calories + ",性别 =" + gender + ",身高 =" + sHeight + ",体重 =" + weight;
                DisplayUtils.d(msg , "calculateCalories");
            }else if(activeType == 2 || activeType == 3
                    || activeType == 4){
                // Activity types 2, 3 and 4 always report 0 calories, whichever branch is taken.
                result = 0;
            }else {
                String sHeight =PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                float height = Float.parseFloat(sHeight);
                float weight = Float.parseFloat(PreferenceHelper.getInstance(context).getPersonageWeight());
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                double weightFactor;
                if (gender) {
                    height = height * 0.410267f;
                    weightFactor = weight * 0.5907296;
                } else {
                    height = height * 0.4151582f;
                    weightFactor = weight * 0.7918928;
                }
                // Same formula as running, with the walking factors. Height 170 and weight 60 with
                // gender true give about 69.75 × 35.44 × 1000 / 100000 ≈ 24.72 for 1000 steps.
                double calories = weightFactor * height * step / 100000.0;
                result = (float) calories;
                String msg = "走路步数 =" + step + ",卡路里 =" + calories + ",性别 =" + gender + ",身高 =" + sHeight + ",体重 =" + weight;
                DisplayUtils.d(msg , "calculateCalories");
            }
        }else {
            if(activeType == 1) {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                String weight = PreferenceHelper.getInstance(context).getPersonageWeight();
                float stepDis = Float.parseFloat(length);
                float weightFloat = Float.parseFloat(weight);
                // Worked example: step_length 71, weight 60 and 1000 steps give 0.708 × 60 × 71 ×
                // 1000 / 100000 ≈ 30.16.
                double calories = 0.708 * weightFloat * stepDis * step / 100000.0;
                result = (float) calories;
                String msg = "常规步数 =" + step + ",卡路里 =" + calories + ",Length =" + stepDis + ",体重 =" + weightFloat;
                DisplayUtils.d(msg , "calculateCalories");
            }else if(activeType == 2 || activeType == 3
                    || activeType == 4){
                result = 0;
            }else {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                String weight = PreferenceHelper.getInstance(context).getPersonageWeight();
                float stepDis = Float.parseFloat(length);
                float weightFloat = Float.parseFloat(weight);
                double calories = 0.708 * weightFloat * stepDis * step / 100000.0;
                result = (float) calories;
                String msg = "常规步数 =" + step + ",卡路里 =" + calories + ",Length =" + stepDis + ",体重 =" + weightFloat;
                DisplayUtils.d(msg , "calculateCalories");
            }
        }

        return result;
    }

    /**
     * 计算距离
     * @param step
     * @param activeType
     * @return
     */
    public float calculateDistance(int step,int activeType){
        float result = 0;
        if(AppContext.isSupportFunction_Second(4096,context)){
            if(activeType == 1) {
                String sHeight = PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                float height = Float.parseFloat(sHeight);
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                float stride;
                if (gender) {
                    stride = height * 0.5461055f;
                } else {
                    stride = height * 0.5047813f;
                }
                // Worked example: gender true, height 170 and 1000 running steps give 1000 × 92.84
                // / 100000 ≈ 0.928.
                result = step * stride / 100000.0f;
                String msg = "跑步步数 =" + step + ",路程=" + result + ",性别 =" + gender + ",身高 =" + height;
                DisplayUtils.d(msg , "calculateDistance");
            }else {
                String sHeight =PreferenceHelper.getInstance(context).preferences.getString("personage_height", "170");
                float height = Float.parseFloat(sHeight);
                boolean gender = PreferenceHelper.getInstance(context).preferences.getBoolean("personage_gender_sp", true);
                float stride;
                if (gender) {
                    stride = height * 0.410267f;
                } else {
                    stride = height * 0.4151582f;
                }
                result = step * stride / 100000.0f;
                String msg = "走路步数 =" + step + ",路程=" + result + ",性别 =" + gender + ",身高 =" + height;
                DisplayUtils.d(msg , "calculateDistance");
            }
        }else {
            if(activeType == 1) {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                float stepDis = Float.parseFloat(length);
                // Worked example: step_length 71 and 1000 steps give 71000 / 100000 = 0.71. Both
                // activity branches compute the same value.
                result = step * stepDis / 100000.0f;
                String msg = "常规步数 =" + step + ",路程=" + result + ",Length =" + stepDis;
                DisplayUtils.d(msg , "calculateDistance");
            }else {
                String length = PreferenceHelper.getInstance(context).preferences.getString("step_length", "71");
                float stepDis = Float.parseFloat(length);
                result = step * stepDis / 100000.0f;
                String msg = "常规步数 =" + step + ",路程=" + result + ",Length =" + stepDis ;
                DisplayUtils.d(msg , "calculateDistance");
            }
        }

        return result;
    }
}
