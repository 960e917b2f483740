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
 * One object serves many unrelated callback interfaces. `kind` selects the behaviour, and `target`
 * holds the object that behaviour acts on; each method casts `target` to the type it expects, so
 * pairing a kind with the wrong target fails with ClassCastException at call time.
 */
public final class ActionDispatcher
        implements InputListener, SmsCodeListener, PerformableAction, CountdownCallback, MenuBuilder.Callback, GestureDetectorCompatImpl,
        ObservableReference, DiagnosticsCallback, WebViewProviderFactory, Factory, ModelLoaderFactory, LocalUriFetcherFactory,
        BaseOnConnectionFailedListener, zzlo, ApplyFont, IActionCallback, IHandleResult {
    // Selects which of the merged behaviours this instance provides.
    public final int kind;
    public Object target;

    /**
     * The argument is ignored, and `target` stays null until assigned.
     */
    public ActionDispatcher(ValueHelpers ia) {
        this.kind = 3;
    }

    @Override
    public final void onFinish() {
        // Kinds 1, 3 and any unlisted kind fall to the default branch, so their target must be a
        // VerifyPhoneActivity.
        switch (this.kind) {
            case 0:
                Intent intent = new Intent((BindingEmergencyContactActivity) this.target, (Class<?>) CountrySelectActivity.class);
                intent.putExtra("countryCode", ((BindingEmergencyContactActivity) this.target).contactModel.getCountryCode());
                intent.putExtra("countryName", ((BindingEmergencyContactActivity) this.target).contactModel.countryName);
                BindingEmergencyContactActivity bindingEmergencyContactActivity = (BindingEmergencyContactActivity) this.target;
                // The chosen country comes back in onActivityResult under contactRequestCode.
                bindingEmergencyContactActivity.startActivityForResult(intent, bindingEmergencyContactActivity.contactRequestCode);
                return;
            case 2:
                BindingPhoneActivity.updateGetCodeEnable((BindingPhoneActivity) this.target);
                return;
            case 4:
                LoginActivity loginActivity = (LoginActivity) this.target;
                loginActivity.getClass();
                AthenaImpl.getInstance(loginActivity).trackAccountEvent(null, "user_agreement_cl");
                LoginActivity loginActivity2 = (LoginActivity) this.target;
                loginActivity2.getClass();
                String agreementUrl = AgreementUtils.getAgreementUrl(loginActivity2);
                // With no agreement URL available, the presenter fetches the "usage" policy
                // instead of opening a web page.
                if (TextUtils.isEmpty(agreementUrl)) {
                    LoginPresenter loginPresenter = ((LoginActivity) this.target).presenter;
                    // A missing presenter fails here rather than inside fetchPolicy.
                    Objects.requireNonNull(loginPresenter);
                    loginPresenter.fetchPolicy("usage");
                    return;
                } else {
                    WebViewActivity.start((LoginActivity) this.target, R.string.xn_user_agreement, StorageChecker.wrapUrl(agreementUrl));
                    return;
                }
            case 5:
                // The view may already be detached when the timer ends. A finish is reported as
                // zero remaining time with the countdown flag off.
                if (((VerifyPhonePresenter) this.target).isViewAttached()) {
                    ((VerifyPhoneActivity) (verify.AccountView) ((ActivityHolder) ((VerifyPhonePresenter) this.target).view)).showCountdownError(0L, false);
                    return;
                }
                return;
            default:
                VerifyPhoneActivity.updateGetCodeEnable((VerifyPhoneActivity) this.target);
                return;
        }
    }

    @Override
    public final void onCountDownFinished() {
        // Kinds 1, 3 and any unlisted kind run the phone-verification flow; kind 2 runs the
        // binding flow.
        switch (this.kind) {
            case 1:
            case 3:
            default:
                VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) this.target;
                verifyPhoneActivity.getClass();
                // The number check applies only to a logged-in user. The entered number is joined
                // as "countryCode-phone", for example "91" and "9876543210" give "91-9876543210",
                // and compared with the stored account phone. On a mismatch the error is shown and
                // no SMS is requested; a null account skips the check.
                if (verifyPhoneActivity.getApplicationContext().getSharedPreferences("AccountPrefs", 0).getBoolean("is_logged_in", false)) {
                    AccountRes accountInfo = AccountStore.deviceClient.getAccountInfo((VerifyPhoneActivity) this.target);
                    if (accountInfo != null && !TextUtils.equals(((VerifyPhoneActivity) this.target).presenter.getCountryCode() + "-" + ((VerifyPhoneActivity) this.target).getPhoneText(), accountInfo.phone)) {
                        VerifyPhoneActivity verifyPhoneActivity4 = (VerifyPhoneActivity) this.target;
                        verifyPhoneActivity4.errorView.setErrorText(verifyPhoneActivity4.getString(R.string.xn_phone_not_exist));
                        verifyPhoneActivity4.errorView.setVisibility(0);
                        // Tags the error with the phone text it was raised for.
                        verifyPhoneActivity4.errorView.setTag(R.id.accountInput, verifyPhoneActivity4.getPhoneText());
                        return;
                    }
                }
                VerifyPhoneActivity verifyPhoneActivity2 = (VerifyPhoneActivity) this.target;
                verifyPhoneActivity2.getClass();
                AthenaImpl.getInstance(verifyPhoneActivity2).trackAccountEvent(null, "reset_by_phone_verify_next_cl");
                VerifyPhoneActivity verifyPhoneActivity3 = (VerifyPhoneActivity) this.target;
                verifyPhoneActivity3.getClass();
                // The SMS retriever starts before the code is requested, so a message that arrives
                // quickly is not missed. Its success listener runs on the main thread.
                zzw zzw = AccountStore.getClient(verifyPhoneActivity3).startSmsRetriever();
                EventLogger eventLogger = new EventLogger();
                zzw.getClass();
                zzw.addOnSuccessListener(TaskExecutors.MAIN_THREAD, eventLogger);
                zzw.addOnFailureListener(new PasswordHelper(0));
                ((VerifyPhoneActivity) this.target).presenter.sendSmsCode();
                return;
            // The binding flow skips the account check and always requests a code.
            case 2:
                BindingPhoneActivity bindingPhoneActivity = (BindingPhoneActivity) this.target;
                int i = BindingPhoneActivity.clinitFlag;
                bindingPhoneActivity.getClass();
                zzw zzw2 = AccountStore.getClient(bindingPhoneActivity).startSmsRetriever();
                ResultNotifier resultNotifier = new ResultNotifier();
                zzw2.getClass();
                zzw2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, resultNotifier);
                zzw2.addOnFailureListener(new EventLogger());
                ((BindingPhoneActivity) this.target).presenter.sendSmsCode();
                return;
        }
    }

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

    public final AndroidCanvas getAndroidCanvas() {
        return (AndroidCanvas) this.target;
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
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ((OnConnectionFailedListener) this.target).onConnectionFailed(connectionResult);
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

    public ActionDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiModelLoaderFactory) {
        return new UriLoader(this);
    }

    /**
     * The argument is ignored; the target is an empty deque.
     */
    public ActionDispatcher(int i) {
        this.kind = 29;
        this.target = new ArrayDeque();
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

    public ActionDispatcher(Object obj) {
        this.kind = 11;
        this.target = new AndroidCanvas();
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

    /**
     * Returns false for a null context, a missing service, no active network, or any exception
     * while querying.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities networkCapabilities;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        try {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null || (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) == null) {
                return false;
            }
            // Wi-Fi, cellular, VPN or ethernet
            return networkCapabilities.hasTransport(1) || networkCapabilities.hasTransport(0) || networkCapabilities.hasTransport(4) || networkCapabilities.hasTransport(3);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A dialog that is still showing is reused, so repeated calls never stack dialogs. A dismissed
     * or collected one is rebuilt. `target` must be null or a WeakReference here.
     */
    public final void showNoNetworkDialog(Context context) {
        PromptDialog promptDialog;
        Reference reference = (WeakReference) this.target;
        PromptDialog promptDialog2 = null;
        if (reference != null) {
            promptDialog = (PromptDialog) reference.get();
        } else {
            promptDialog = null;
        }
        if (promptDialog == null || !promptDialog.isShowing()) {
            Builder builder = new Builder(context, R.style.dialog_soft_input);
            String string = context.getString(R.string.xn_no_net);
            PromptParams promptParams = builder.P;
            promptParams.mTitle = string;
            promptParams.mMessage = context.getString(R.string.xn_set_net_note);
            builder.setPositiveButton(context.getString(R.string.xn_set_net), new OptionClickListener(context, 1));
            builder.setNegativeButton(context.getString(R.string.xn_cancel), null);
            promptDialog2 = builder.create();
            // A weak reference, so keeping this instance does not keep the dialog and its context
            // alive.
            this.target = new WeakReference(promptDialog2);
        } else {
            promptDialog2 = promptDialog;
        }
        if (!promptDialog2.isShowing()) {
            promptDialog2.show();
        }
    }

    @Override
    public final void onTick(long j) {
        // Each tick forwards the remaining time with the countdown flag on, and does nothing once
        // the view is detached.
        if (((VerifyPhonePresenter) this.target).isViewAttached()) {
            ((VerifyPhoneActivity) (verify.AccountView) ((ActivityHolder) ((VerifyPhonePresenter) this.target).view)).showCountdownError(j, true);
        }
    }
}
