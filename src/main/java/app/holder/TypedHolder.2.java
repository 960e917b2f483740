package app.holder;

import app.palm.util.AccountStore;

import app.palm.bind.BindPhonePresenter;
import app.palm.bind.BindPhoneView;

import base.ActivityHolder;

import app.ui.listeners.CountdownCallback;
import app.ui.listeners.NickNameHolder;
import app.ui.listeners.PerformableAction;

import app.storage.StorageChecker;

import app.account.verify.AccountSecurityController;

import CysaNix.PolicyPresenter;

import handler.SurfaceProcessRunnable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Path;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle$Delegate;
import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.CascadingMenuPopup$CascadingMenuInfo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.Logger;
import androidx.camera.core.ProcessingException;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.impl.AutoValue_Config_Option;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.SurfaceProcessorInternal;
import androidx.collection.ArrayMap;
import androidx.core.content.res.FontResourcesParserCompat$FontFileResourceEntry;
import androidx.core.graphics.TypefaceCompatBaseImpl$StyleExtractor;
import androidx.core.util.Pools$Pool;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewpager2.widget.ViewPager2$PageAwareAccessibilityProvider;

import com.airbnb.lottie.LottieTask$$ExternalSyntheticLambda0;
import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;
import com.bumptech.glide.load.engine.EngineJob;
import com.bumptech.glide.load.engine.EngineJobListener;
import com.bumptech.glide.load.engine.EngineResource$ResourceListener;
import com.bumptech.glide.load.engine.executor.GlideExecutor;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UnitModelLoader;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.bumptech.glide.util.pool.FactoryPools$Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard$CriticalSection;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.gms.internal.measurement.zzhf;
import com.google.android.gms.measurement.internal.zzeg;
import com.google.android.gms.measurement.internal.zzet;
import com.google.android.gms.measurement.internal.zzfi;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzga;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeResolver;
import com.google.common.reflect.TypeResolver$TypeTable$1;
import com.google.common.reflect.TypeResolver$TypeVariableKey;
import com.google.common.reflect.Types;
import com.google.common.reflect.Types$NativeTypeVariableEquals;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.DeviceStatus;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.FirmwareUpdateStatusCmd;
import com.jieli.jl_bt_ota.model.response.FirmwareUpdateStatusResponse;
import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.b.a_2;
import com.realsil.sdk.core.b.c$a;
import com.realsil.sdk.core.b.c_2;
import com.realsil.sdk.core.b.d;
import com.realsil.sdk.core.b.d$a;
import com.realsil.sdk.core.bluetooth.scanner.ScannerParams;
import com.syretro.nebula.R;
import com.transsion.security.api.hap.TranStoreManagerLite;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput$SmsCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

import hyperion.hap.IStoreManager;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import mifi.config.UrlConfig;
import mifi.logging.AppLog;
import mifi.tasks.HoverRunnable;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * The roles R8 merged into TypedHolder from library internals: the Realsil LE scanners, lottie's
 * trim paths, glide's engine-job factory and resource loader factory, the datatransport event
 * store clean-up, the JieLi OTA device-status table, TypefaceCompat's style extractor, camera's
 * surface-processor callback, CascadingMenuPopup's hover handling, ViewPager2's page command,
 * guava's TypeResolver and the measurement SDK's preferences and event log (zz* classes). They
 * read members those libraries keep private or package-private, and no code of the app uses them;
 * TypedHolder keeps the rest.
 */
public class TypedHolder
        implements PerformableAction, ActionBarDrawerToggle$Delegate, MenuItemHoverListener, FutureCallback, TypefaceCompatBaseImpl$StyleExtractor, AccessibilityViewCommand, FactoryPools$Factory, ModelLoaderFactory, RequestManagerTreeNode, SynchronizationGuard$CriticalSection, IHandleResult {

    public final Object target;

    /**
     * Picks the scanner variant by SDK level. Below 18, target stays null. classId keeps its
     * default of 28.
     */
    public TypedHolder(Context context, int SDK_INT) {
        a_2 scanner;
        if (SDK_INT >= 21) {
            d scannerV21 = new d(context);
            scanner = scannerV21;
            scannerV21.h_2 = new d$a(scanner, 0);
            AppLog.v("LeScannerV21 init", false);
            BluetoothAdapter bluetoothAdapter = scanner.c;
            // Without an adapter, the LE scanner stays null and that is only logged.
            if (bluetoothAdapter != null) {
                scannerV21.g = bluetoothAdapter.getBluetoothLeScanner();
            }
            if (scannerV21.g == null) {
                AppLog.d("mBluetoothLeScanner == null");
            }
        } else if (SDK_INT >= 18) {
            c_2 scannerV19 = new c_2(context);
            scanner = scannerV19;
            scannerV19.g = new c$a(scanner, 0);
            AppLog.v("LeScannerV19 init", false);
        } else {
            scanner = null;
        }
        this.target = scanner;
    }

    /**
     * Returns false only when starting fails, either because the adapter is off or the scanner
     * rejects the params. Stopping always returns true.
     */
    public final boolean setScanEnabled(ScannerParams scannerParams, boolean z) {
        a_2 scanner = (a_2) this.target;
        if (z) {
            if (!scanner.c.isEnabled()) {
                AppLog.d("BT Adapter is not enable");
                return false;
            } else if (!scanner.a(scannerParams)) {
                return false;
            }
        } else {
            scanner.a();
        }
        return true;
    }

    /**
     * Walks the list from last to first and skips null or hidden entries. Start and end are
     * percentages and offset is degrees: 25, 75 and 90 become 0.25, 0.75 and 0.25.
     */
    public final void apply(Path path) {
        for (int size = ((List) this.target).size() - 1; size >= 0; size--) {
            TrimPathContent trimPath = (TrimPathContent) ((List) this.target).get(size);
            if (trimPath != null && !trimPath.hidden) {
                Utils.applyTrimPathIfNeeded(path, trimPath.startAnimation.getFloatValue() / 100.0f, trimPath.endAnimation.getFloatValue() / 100.0f, trimPath.offsetAnimation.getFloatValue() / 360.0f);
            }
        }
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new ResourceLoader((Resources) this.target, UnitModelLoader.INSTANCE);
    }

    /**
     * Field names aside, the casts require these fields to hold three executors, the job listener,
     * the resource listener and the pool. They are passed in the order EngineJob's constructor
     * takes them.
     */
    @Override
    public final Object create() {
        AccountSecurityController accountSecurityController = (AccountSecurityController) this.target;
        return new EngineJob((GlideExecutor) accountSecurityController.dialog, (GlideExecutor) accountSecurityController.accountIdInput, (GlideExecutor) accountSecurityController.passwordInput, (GlideExecutor) accountSecurityController.hostActivity, (EngineJobListener) accountSecurityController.confirmButton, (EngineResource$ResourceListener) accountSecurityController.errorView, (Pools$Pool) accountSecurityController.lockTimer);
    }

    /**
     * Deletes events older than now minus the clean-up age in one transaction and returns the
     * number deleted. Example: time 1000000 and age 600000 give cutoff 400000.
     */
    @Override
    public final Object execute() {
        int i;
        SQLiteEventStore store = (SQLiteEventStore) ((EventStore) this.target);
        long time = ((UptimeClock) store.wallClock).getTime() - store.config.eventCleanUpAge;
        SQLiteDatabase db = store.getDb();
        db.beginTransaction();
        try {
            // The comparison is strict, so an event stamped exactly at the cutoff survives.
            i = db.delete("events", "timestamp_ms < ?", new String[]{String.valueOf(time)});
            db.setTransactionSuccessful();
        } finally {
            // If delete throws, setTransactionSuccessful is never reached and endTransaction rolls
            // the delete back.
            db.endTransaction();
        }
        return Integer.valueOf(i);
    }

    public final TargetInfoResponse getDeviceInfo(BluetoothDevice bluetoothDevice) {
        DeviceStatus deviceStatus = getDeviceStatus(bluetoothDevice);
        if (deviceStatus != null) {
            return deviceStatus.mTargetInfo;
        }
        return null;
    }

    /**
     * Statuses are keyed by device address. A null device or an empty address gives null.
     */
    public final DeviceStatus getDeviceStatus(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            return null;
        }
        String address = bluetoothDevice.getAddress();
        return !TextUtils.isEmpty(address) ? (DeviceStatus) ((HashMap) this.target).get(address) : null;
    }

    public final int getMaxCommunicationMtu(BluetoothDevice bluetoothDevice) {
        int i;
        TargetInfoResponse deviceInfo = getDeviceInfo(bluetoothDevice);
        // Falls back to 530 when there is no target info or the reported MTU is not positive.
        return (deviceInfo == null || (i = deviceInfo.communicationMtu) <= 0) ? 530 : i;
    }

    @Override
    public final int getWeight(Object obj) {
        return ((FontResourcesParserCompat$FontFileResourceEntry) obj).mWeight;
    }

    @Override
    public final Object handleResult(CommandBase commandBase) {
        // Any command other than a firmware update status yields 1.
        return commandBase instanceof FirmwareUpdateStatusCmd ? Integer.valueOf(((FirmwareUpdateStatusResponse) ((FirmwareUpdateStatusCmd) commandBase).response).result) : Integer.valueOf(1);
    }

    @Override
    public final boolean isItalic(Object obj) {
        return ((FontResourcesParserCompat$FontFileResourceEntry) obj).mItalic;
    }

    @Override
    public final void onFailure(Throwable th) {
        Logger.w("SurfaceProcessorNode", "Downstream node failed to provide Surface.", th);
    }

    /**
     * Pending hover work is cancelled first so only the latest hovered item can open a submenu.
     * The hovered menu is looked up among the showing menus, and nothing is scheduled if it isn't
     * one of them.
     */
    @Override
    public final void onItemHoverEnter(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        ((CascadingMenuPopup) this.target).mSubMenuHoverHandler.removeCallbacksAndMessages((Object) null);
        int size = ((CascadingMenuPopup) this.target).mShowingMenus.size();
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (menuBuilder == ((CascadingMenuPopup$CascadingMenuInfo) ((CascadingMenuPopup) this.target).mShowingMenus.get(i)).menu) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            int i2 = i + 1;
            // nextMenuInfo is null when the hovered menu is the last one showing.
            CascadingMenuPopup$CascadingMenuInfo nextMenuInfo = i2 < ((CascadingMenuPopup) this.target).mShowingMenus.size() ? (CascadingMenuPopup$CascadingMenuInfo) ((CascadingMenuPopup) this.target).mShowingMenus.get(i2) : null;
            ((CascadingMenuPopup) this.target).mSubMenuHoverHandler.postAtTime(new HoverRunnable(this, nextMenuInfo, menuItemImpl, menuBuilder, 3), menuBuilder, SystemClock.uptimeMillis() + 200);
        }
    }

    @Override
    public final void onItemHoverExit(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((CascadingMenuPopup) this.target).mSubMenuHoverHandler.removeCallbacksAndMessages(menuBuilder);
    }

    /**
     * If release was already requested, the output is closed at once rather than handed to the
     * processor. Otherwise it goes through executeSafely along with a second task that also holds
     * the output.
     */
    @Override
    public final void onSuccess(Object obj) {
        SurfaceOutput surfaceOutput = (SurfaceOutput) obj;
        try {
            // keeps the catch of the checked ProcessingException legal
            if (false) {
                throw (ProcessingException) null;
            }
            DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) ((SurfaceProcessorInternal) ((NickNameHolder) this.target).surfaceProcessor);
            if (defaultSurfaceProcessor.mIsReleaseRequested.get()) {
                surfaceOutput.close();
            } else {
                defaultSurfaceProcessor.executeSafely(new SurfaceProcessRunnable(25, defaultSurfaceProcessor, surfaceOutput), new LottieTask$$ExternalSyntheticLambda0(surfaceOutput, 12));
            }
        } catch (ProcessingException e) {
            Logger.e("SurfaceProcessorNode", "Failed to send SurfaceOutput to SurfaceProcessor.", e);
        }
    }

    /**
     * Moves one page forward only while user input is enabled. It returns true even when the move
     * is skipped.
     */
    @Override
    public final boolean perform(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        int currentItem = viewPager2.getCurrentItem() + 1;
        ViewPager2 pager = ((ViewPager2$PageAwareAccessibilityProvider) this.target).this$0;
        if (pager.mUserInputEnabled) {
            pager.setCurrentItemInternal(currentItem, true);
        }
        return true;
    }

    public final Type resolve(TypeVariable typeVariable) {
        return resolveInternal(typeVariable, new TypeResolver$TypeTable$1(typeVariable, this));
    }

    /**
     * A mapped variable resolves through its mapping. An unmapped one with no bounds is returned
     * as is. Otherwise its bounds are resolved.
     */
    public Type resolveInternal(TypeVariable typeVariable, TypeResolver$TypeTable$1 typeTable) {
        ImmutableMap immutableMap = (ImmutableMap) this.target;
        TypeResolver$TypeVariableKey variableKey = new TypeResolver$TypeVariableKey(typeVariable);
        Type type = (Type) immutableMap.get(variableKey);
        if (type != null) {
            return new TypeResolver(typeTable).resolveType(type);
        }
        Type[] bounds = typeVariable.getBounds();
        if (bounds.length == 0) {
            return typeVariable;
        }
        Type[] resolveTypes = new TypeResolver(typeTable).resolveTypes(bounds);
        // When the resolved bounds equal the originals, the original variable is kept so equality
        // with the platform's own type variables still holds. Otherwise an artificial variable
        // with the same declaration and name carries the new bounds.
        return (Types$NativeTypeVariableEquals.NATIVE_TYPE_VARIABLE_ONLY && Arrays.equals(bounds, resolveTypes)) ? typeVariable : Types.newArtificialTypeVariable(typeVariable.getGenericDeclaration(), typeVariable.getName(), resolveTypes);
    }

    public final void updateDeviceIsAuth(BluetoothDevice bluetoothDevice, boolean z) {
        DeviceStatus deviceStatus = getDeviceStatus(bluetoothDevice);
        if (deviceStatus == null) {
            deviceStatus = new DeviceStatus();
        }
        deviceStatus.isAuthDevice = z;
        updateDeviceStatus(bluetoothDevice, deviceStatus);
    }

    /**
     * Only addresses that pass checkBluetoothAddress are stored. Others are dropped silently, and
     * a status created by the callers is then lost.
     */
    public final void updateDeviceStatus(BluetoothDevice bluetoothDevice, DeviceStatus deviceStatus) {
        if (bluetoothDevice != null) {
            String address = bluetoothDevice.getAddress();
            if (BluetoothAdapter.checkBluetoothAddress(address)) {
                ((HashMap) this.target).put(address, deviceStatus);
            }
        }
    }

    public final void updateDeviceTargetInfo(BluetoothDevice bluetoothDevice, TargetInfoResponse targetInfoResponse) {
        boolean z = true;
        DeviceStatus deviceStatus = getDeviceStatus(bluetoothDevice);
        // Mandatory upgrade is set only when the flag is exactly 1. A null info clears both the
        // target info and the flag.
        if (targetInfoResponse == null || targetInfoResponse.mandatoryUpgradeFlag != 1) {
            z = false;
        }
        if (deviceStatus == null) {
            deviceStatus = new DeviceStatus();
        }
        deviceStatus.mTargetInfo = targetInfoResponse;
        deviceStatus.isMandatoryUpgrade = z;
        updateDeviceStatus(bluetoothDevice, deviceStatus);
    }

    public final Object queryToMap() {
        zzhf reader = (zzhf) this.target;
        Cursor query = reader.zzc.query(reader.zzd, zzhf.zza, (String) null, (String[]) null, (String) null);
        if (query == null) {
            // A null cursor or zero rows both yield an immutable empty map. The cursor is still
            // closed in the zero-row case.
            return Collections.emptyMap();
        }
        try {
            int count = query.getCount();
            if (count == 0) {
                return Collections.emptyMap();
            }
            // Up to 256 rows use ArrayMap. Larger results use a HashMap sized to the row count
            // with load factor 1, so every row fits without a resize. Example: 300 rows give
            // capacity 512.
            Map arrayMap = count <= 256 ? new ArrayMap(count) : new HashMap(count, 1.0f);
            while (query.moveToNext()) {
                // If two rows share a key, the later row wins.
                arrayMap.put(query.getString(0), query.getString(1));
            }
            return arrayMap;
        } finally {
            query.close();
        }
    }

    /**
     * An empty bundle records nothing. An empty name becomes "auto": a bundle {a=1} with name ""
     * stores "auto?a=1". The URI is stored before its timestamp.
     */
    public final void recordEventParams(Bundle bundle, String str) {
        zzga worker = ((zzgd) this.target).zzn;
        zzgd.zzR(worker);
        worker.zzg();
        if (!((zzgd) this.target).zzJ()) {
            Uri.Builder builder = null;
            if (!bundle.isEmpty()) {
                if (true == str.isEmpty()) {
                    str = "auto";
                }
                builder = new Uri.Builder();
                builder.path(str);
                for (String str2 : bundle.keySet()) {
                    builder.appendQueryParameter(str2, bundle.getString(str2));
                }
            }
            String uri = builder != null ? builder.build().toString() : null;
            if (!TextUtils.isEmpty(uri)) {
                zzfi prefs = ((zzgd) this.target).zzl;
                zzgd.zzP(prefs);
                prefs.zzq.zzb(uri);
                zzfi timestampPrefs = ((zzgd) this.target).zzl;
                zzgd.zzP(timestampPrefs);
                timestampPrefs.zzr.zzb(System.currentTimeMillis());
            }
        }
    }

    public final boolean hasStoredTimestamp() {
        zzfi prefs = ((zzgd) this.target).zzl;
        zzgd.zzP(prefs);
        // Zero or less counts as no timestamp.
        return prefs.zzr.zza() > 0;
    }

    /**
     * With no stored timestamp this never reports a timeout. Otherwise the age must exceed the
     * limit strictly: stored 1000, now 5000 and limit 3000 give 4000 > 3000.
     */
    public final boolean isTimedOut() {
        if (!hasStoredTimestamp()) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        zzfi prefs = ((zzgd) this.target).zzl;
        zzgd.zzP(prefs);
        return currentTimeMillis - prefs.zzr.zza() > ((zzgd) this.target).zzk.zzi(null, zzeg.zzS);
    }

    /**
     * i is 1-based, so i - 1 selects the case. For i = 2 and i = 5, z is checked first and then
     * z2. i = 3 and unlisted values fall to the default.
     */
    public final void logEvent(int i, String str, List list, boolean z, boolean z2) {
        RtkConfigure level;
        switch (i - 1) {
            case 0: {
                zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                zzgd.zzR(eventLog);
                level = eventLog.zzk;
                break;
            }
            case 1:
                if (z) {
                    zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                    zzgd.zzR(eventLog);
                    level = eventLog.zze;
                } else if (!z2) {
                    zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                    zzgd.zzR(eventLog);
                    level = eventLog.zzf;
                } else {
                    zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                    zzgd.zzR(eventLog);
                    level = eventLog.zzd;
                }
                break;
            case 3: {
                zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                zzgd.zzR(eventLog);
                level = eventLog.zzl;
                break;
            }
            case 4:
                if (z) {
                    zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                    zzgd.zzR(eventLog);
                    level = eventLog.zzh;
                } else if (!z2) {
                    zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                    zzgd.zzR(eventLog);
                    level = eventLog.zzi;
                } else {
                    zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                    zzgd.zzR(eventLog);
                    level = eventLog.zzg;
                }
                break;
            default: {
                zzet eventLog = ((zzgd) ((zzfu) this.target).a_5).zzm;
                zzgd.zzR(eventLog);
                level = eventLog.zzj;
                break;
            }
        }
        // Lists of one to three items go to the matching overload. An empty list or more than
        // three items logs only str and drops the list.
        int size = list.size();
        if (size == 1) {
            level.zzb(str, list.get(0));
        } else if (size == 2) {
            level.zzc(str, list.get(0), list.get(1));
        } else if (size != 3) {
            level.zza(str);
        } else {
            level.zzd(str, list.get(0), list.get(1), list.get(2));
        }
    }
}
