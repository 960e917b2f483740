package app.support;

import app.palm.util.AccountStore;

import events.EventLogger;

import views.ActivityHolder;

import presenter.LoginPresenter;

import listener.CountDown.CountdownCallback;
import listener.ClickAction.PerformableAction;

import app.storage.StorageChecker;

import Elvotor.VerifyPhonePresenter;

import BrideVik.MultiTypeDelegate;

import account.helper.PasswordHelper;
import account.helper.ResultNotifier;

import app.account.ui.OptionClickListener;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.core.ImageCapture;
import androidx.compose.ui.graphics.AndroidCanvas;
import androidx.core.view.GestureDetectorCompat.GestureDetectorCompatImpl;
import androidx.databinding.ObservableReference;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.WeakListener;
import androidx.lifecycle.LifecycleOwner;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback;
import androidx.recyclerview.widget.ItemTouchHelper.ItemTouchHelperGestureListener;
import androidx.webkit.internal.WebViewProviderFactory;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator.PoolableDigestContainer;
import com.bumptech.glide.load.model.ModelCache$1;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.load.model.UriLoader.LocalUriFetcherFactory;
import com.bumptech.glide.util.pool.FactoryPools.Factory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener;
import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzik;
import com.google.android.gms.measurement.internal.zzlo;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.zzw;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.resources.CancelableFontCallback;
import com.google.android.material.resources.CancelableFontCallback.ApplyFont;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;
import com.google.firebase.encoders.json.JsonValueObjectEncoderContext;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;
import com.jieli.jl_bt_ota.interfaces.IActionCallback;
import com.jieli.jl_bt_ota.interfaces.rcsp.IHandleResult;
import com.jieli.jl_bt_ota.model.base.CommandBase;
import com.jieli.jl_bt_ota.model.command.NotifyCommunicationWayCmd;
import com.jieli.jl_bt_ota.model.command.RebootDeviceCmd;
import com.jieli.jl_bt_ota.model.parameter.RebootDeviceParam;
import com.jieli.jl_bt_ota.model.response.NotifyCommunicationWayResponse;
import com.jieli.jl_bt_ota.model.response.TargetInfoResponse;
import com.jieli.jl_bt_ota.tool.CmdBooleanCallback;
import com.jieli.jl_bt_ota.tool.RcspOTA;
import com.jieli.jl_bt_ota.util.JL_Log;
import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptDialog.Builder;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.widget.PhoneInput.InputListener;
import com.transsion.xuanniao.account.comm.widget.SmsCodeInput.SmsCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import java.io.IOException;
import java.io.Writer;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import mifi.agreement.AgreementUtils;
import mifi.logging.DisplayUtils;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import org.beldetec.android.ota.BaseError;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * The roles R8 merged into ActionDispatcher from library internals: data binding's weak listener,
 * material's collapsing-text font callback, glide's loader factories and digest pool, the firebase
 * JSON encoder, the webkit provider factory, the JieLi OTA step callbacks, the appcompat menu
 * callback, the profile installer's diagnostics, ImageCapture's flash lock, the measurement event
 * logger (zz*), camera2's AE FPS quirk and ItemTouchHelper's gesture detector. They read members
 * those libraries keep private or package-private, and no code of the app uses them;
 * ActionDispatcher keeps the rest.
 */
public final class ActionDispatcher
        implements MenuBuilder.Callback, GestureDetectorCompatImpl,
        ObservableReference, DiagnosticsCallback, WebViewProviderFactory, Factory, ModelLoaderFactory, LocalUriFetcherFactory,
        zzlo, ApplyFont, IActionCallback, IHandleResult {

    public int kind;

    public Object target;

    @Override
    public final void addListener(Object obj) {
        ValueHelpers.check(obj);
        throw null;
    }

    @Override
    public final void apply(Typeface typeface) {
        // The pending collapsed-font load is cancelled so a late asynchronous result cannot
        // replace this typeface. Recalculation runs only on an actual change.
        CollapsingTextHelper collapsingTextHelper = (CollapsingTextHelper) this.target;
        CancelableFontCallback cancelableFontCallback = collapsingTextHelper.collapsedFontCallback;
        if (cancelableFontCallback != null) {
            cancelableFontCallback.cancelled = true;
        }
        if (collapsingTextHelper.collapsedTypeface != typeface) {
            collapsingTextHelper.collapsedTypeface = typeface;
            collapsingTextHelper.recalculate(false);
        }
    }

    @Override
    public final DataFetcher build(Uri uri) {
        return new FileDescriptorLocalUriFetcher(0, (ContentResolver) this.target, uri);
    }

    @Override
    public final Object create() {
        try {
            // SHA-256 is available on every Android runtime. The checked exception is wrapped
            // because create() cannot declare it.
            return new PoolableDigestContainer(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public final void encode(Writer writer, Object obj) throws IOException {
        JsonDataEncoderBuilder jsonDataEncoderBuilder = (JsonDataEncoderBuilder) this.target;
        // A fresh context is built for each call from the builder's current encoders and its
        // null-value setting.
        JsonValueObjectEncoderContext jsonValueObjectEncoderContext = new JsonValueObjectEncoderContext(writer, jsonDataEncoderBuilder.objectEncoders, jsonDataEncoderBuilder.valueEncoders, jsonDataEncoderBuilder.fallbackEncoder, jsonDataEncoderBuilder.ignoreNullValues);
        jsonValueObjectEncoderContext.add(obj);
        jsonValueObjectEncoderContext.maybeUnNest();
        // Flushes so all output has reached `writer` before returning.
        jsonValueObjectEncoderContext.jsonWriter.flush();
    }

    @Override
    public final String[] getWebViewFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        // The provider's converter object is proxied as the boundary interface through reflection.
        return (WebkitToCompatConverterBoundaryInterface) BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }

    @Override
    public final Object handleResult(CommandBase commandBase) {
        // Any other command yields 7. For NotifyCommunicationWayCmd, its response must be a
        // NotifyCommunicationWayResponse; a null response throws.
        return !(commandBase instanceof NotifyCommunicationWayCmd) ? 7 : Integer.valueOf(((NotifyCommunicationWayResponse) ((NotifyCommunicationWayCmd) commandBase).response).flag);
    }

    @Override
    public final void onDiagnosticReceived() {
        // Only logs; no state changes.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Errors are reported to the manager under the step name "upgradeStep05".
     */
    @Override
    public final void onError(BaseError baseError) {
        ((BluetoothOTAManager) this.target).a("upgradeStep05", baseError);
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        TypedDispatcher typedDispatcher;
        Object obj = this.target;
        // The listener must be a TypedDispatcher wrapping a Toolbar. Menu providers get the item
        // first, then the toolbar's own listener. The result is false only when neither handles
        // it.
        if (((ActionMenuView) obj).mOnMenuItemClickListener != null && (typedDispatcher = (TypedDispatcher) ((ActionMenuView) obj).mOnMenuItemClickListener) != null) {
            if (!((Toolbar) typedDispatcher.target).mMenuHostHelper.onMenuItemSelected(menuItem)) {
                Toolbar.OnMenuItemClickListener onMenuItemClickListener = ((Toolbar) typedDispatcher.target).mOnMenuItemClickListener;
                if (!(onMenuItemClickListener != null && onMenuItemClickListener.onMenuItemClick(menuItem))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onMenuModeChange(MenuBuilder menuBuilder) {
        MenuBuilder.Callback callback = ((ActionMenuView) this.target).mMenuBuilderCallback;
        if (callback != null) {
            callback.onMenuModeChange(menuBuilder);
        }
    }

    /**
     * Maps an install result code to a label; 9 and unknown codes give an empty label. For 6, 7
     * and 8, obj is logged as the Throwable, so it must be a Throwable or null for those codes.
     */
    @Override
    public final void onResultReceived(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public final void onSuccess(Object obj) {
        // Step-5 status handling for an OTA upgrade. 0 leads to a device reboot, and 128 leads to
        // a device-info check. Every other code becomes an error that is reported through onError.
        // A null result throws on unboxing.
        Integer num = (Integer) obj;
        JL_Log.i(((BluetoothOTAManager) this.target).TAG, "Step05.询问升级状态, 结果码: " + num);
        BaseError buildError = null;
        if (num.intValue() != 0) {
            if (num.intValue() != 128) {
                switch (num.intValue()) {
                    case 1:
                        buildError = DisplayUtils.buildError(16389);
                        break;
                    case 2:
                        buildError = DisplayUtils.buildError(16385, "Device return update failed.");
                        break;
                    case 3:
                        buildError = DisplayUtils.buildError(16390);
                        break;
                    case 4:
                        buildError = DisplayUtils.buildError(16387);
                        break;
                    case 5:
                        buildError = DisplayUtils.buildError(16391);
                        break;
                    case 6:
                        buildError = DisplayUtils.buildError(16393);
                        break;
                    case 7:
                        buildError = DisplayUtils.buildError(16394);
                        break;
                    case 8:
                        buildError = DisplayUtils.buildError(16395);
                        break;
                    case 9:
                        buildError = DisplayUtils.buildError(16399);
                        break;
                    default:
                        buildError = DisplayUtils.buildError(16400, num.intValue(), "Device returned to an unknown code : " + num);
                        break;
                }
                onError(buildError);
                return;
            }
            BluetoothOTAManager bluetoothOTAManager = (BluetoothOTAManager) this.target;
            bluetoothOTAManager.H = 0;
            bluetoothOTAManager.G = 0;
            TargetInfoResponse deviceInfo$1 = ((BluetoothOTAManager) this.target).getDeviceInfo$1();
            JL_Log.i(((BluetoothOTAManager) this.target).TAG, "upgradeStep05 :: check device info.\n" + deviceInfo$1);
            // When the device supports double backup, 128 is treated as a failure. Otherwise the
            // currently connected device is handed to k.
            if (deviceInfo$1 != null && deviceInfo$1.isSupportDoubleBackup) {
                ((BluetoothOTAManager) this.target).a("upgradeStep05", DisplayUtils.buildError(16385, num.intValue(), "Double ota, but get a bad code: " + num));
                return;
            }
            BluetoothOTAManager bluetoothOTAManager2 = (BluetoothOTAManager) this.target;
            bluetoothOTAManager2.k(bluetoothOTAManager2.getConnectedBtDevice());
            return;
        }
        ((BluetoothOTAManager) this.target).A = false;
        ((BluetoothOTAManager) this.target).J.removeMessages(4672);
        ((BluetoothOTAManager) this.target).J.sendEmptyMessageDelayed(4672, 500L);
        RcspOTA rcspOTA = ((BluetoothOTAManager) this.target).v;
        MultiTypeDelegate multiTypeDelegate = new MultiTypeDelegate(this, 23);
        rcspOTA.getClass();
        // The reboot result is delivered asynchronously to a MultiTypeDelegate that wraps this
        // instance.
        rcspOTA.a.sendCommandAsync(new RebootDeviceCmd(new RebootDeviceParam(0, 0)), new CmdBooleanCallback("rebootDevice", multiTypeDelegate));
    }

    @Override
    public final void removeListener(Object obj) {
        ValueHelpers.check(obj);
        throw null;
    }

    /**
     * The lifecycle owner is not kept; this call has no effect.
     */
    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    }

    public final void unlockFlashMode() {
        ImageCapture imageCapture = (ImageCapture) this.target;
        AtomicReference mLockedFlashMode = imageCapture.mLockedFlashMode;
        // getAndSet(null) releases the lock inside the monitor. Flash mode is pushed to the camera
        // only when a locked value existed and differs from the current mode.
        synchronized (mLockedFlashMode) {
            Integer num = (Integer) imageCapture.mLockedFlashMode.getAndSet(null);
            if (num != null && num.intValue() != imageCapture.getFlashMode()) {
                imageCapture.trySetFlashModeToCameraControl();
            }
        }
    }

    @Override
    public final void zza(Bundle bundle, String str) {
        // A non-empty origin is rejected. An empty one is logged as an "_err" event with origin
        // "auto", stamped with the current wall-clock time.
        if (!TextUtils.isEmpty(str)) {
            ((zzik) this.target).getClass();
            throw new IllegalStateException("Unexpected call on client side");
        }
        zzik zzikVar = (zzik) this.target;
        ((zzgd) zzikVar.a_5).zzr.getClass();
        zzikVar.zzE("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new UriLoader(this);
    }

    public ActionDispatcher(Set set) {
        this.kind = 1;
        this.target = new HashMap();
        new HashMap();
        Iterator it = set.iterator();
        if (it.hasNext()) {
            ValueHelpers.check(it.next());
            throw null;
        }
    }

    public ActionDispatcher() {
        this.kind = 18;
        // Model cache with a capacity of 500.
        this.target = new ModelCache$1(500L);
    }

    public ActionDispatcher(TypedDispatcher typedDispatcher) {
        this.kind = 9;
        // `target` stays null when the quirk is absent.
        AeFpsRangeLegacyQuirk aeFpsRangeLegacyQuirk = (AeFpsRangeLegacyQuirk) typedDispatcher.get(AeFpsRangeLegacyQuirk.class);
        if (aeFpsRangeLegacyQuirk == null) {
            this.target = null;
        } else {
            this.target = aeFpsRangeLegacyQuirk.mAeFpsRange;
        }
    }

    public ActionDispatcher(Context context, ItemTouchHelperGestureListener itemTouchHelperGestureListener) {
        this.kind = 12;
        // A null handler makes GestureDetector use the calling thread's Looper, so this must be
        // built on a thread that has one.
        this.target = new GestureDetector(context, itemTouchHelperGestureListener, null);
    }

    public ActionDispatcher(ViewDataBinding viewDataBinding, int i, ReferenceQueue referenceQueue) {
        this.kind = 13;
        // This instance is the observable side of the listener; the queue receives its reference
        // once the binding is collected.
        this.target = new WeakListener(viewDataBinding, i, this, referenceQueue);
    }
}
