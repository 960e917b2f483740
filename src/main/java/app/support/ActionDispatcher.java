/*
 * Bundles several unrelated callback behaviours into one class, choosing among them by the integer
 * kind and applying them to the object stored in target. Countdown and input callbacks from the
 * phone-binding, emergency-contact, login and phone-verification screens arrive through onFinish,
 * onCountDownFinished, onTick and performAction, which cast target to the screen or presenter that
 * kind implies. Other constructors make instances whose target is an ArrayDeque, an AndroidCanvas
 * or, once a dialog is shown, a weak reference to a no-network dialog. A static helper reports
 * whether an active network with a common transport exists. Every instance method relies on target
 * holding the type its caller expects.
 */
package app.support;

import android.view.View;
import app.palm.util.AccountStore;

import events.EventLogger;

import addressState.ActivityHolder;

import account.login.LoginPresenter;

import app.ui.listeners.CountdownCallback;
import app.ui.listeners.PerformableAction;

import app.storage.StorageChecker;

import Elvotor.VerifyPhonePresenter;

import account.helper.PasswordHelper;
import account.helper.ResultNotifier;

import app.account.ui.OptionClickListener;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;

import androidx.compose.ui.graphics.AndroidCanvas;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.BaseGmsClient.BaseOnConnectionFailedListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;
import com.transsion.widgetslib.dialog.PromptDialog.Builder;
import com.transsion.widgetslib.dialog.PromptParams;
import com.transsion.xuanniao.account.bind.contact.view.BindingEmergencyContactActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.widget.InputListener;
import com.transsion.xuanniao.account.comm.widget.SmsCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.verify.view.VerifyPhoneActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Objects;

import mifi.config.UrlConfig;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * onFinish handles kinds 0, 2, 4 and 5 explicitly and sends every other kind to its default
 * branch; onCountDownFinished handles kind 2 and sends every other kind to its default branch.
 */
public final class ActionDispatcher
        implements InputListener, SmsCodeListener, PerformableAction, CountdownCallback, BaseOnConnectionFailedListener {
    // Selects which of the merged behaviours this instance provides.
    public final int kind;
    /**
     * Its type depends on the kind and on the method called, and a cast to the wrong type throws
     * ClassCastException, so an instance must only receive the callbacks its target fits;
     * showNoNetworkDialog reassigns it, so it is not final.
     */
    public Object target;

    /**
     * Kind 3 routes both onFinish and onCountDownFinished into their default branches, which
     * expect a VerifyPhoneActivity target.
     */
    public ActionDispatcher(ValueHelpers ia) {
        this.kind = 3;
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                // Opens the country picker seeded with the contact's current code and display
                // name; the choice comes back to the activity under its contactRequestCode.
                Intent intent = new Intent((BindingEmergencyContactActivity) this.target, (Class<?>) CountrySelectActivity.class);
                intent.putExtra("countryCode", ((BindingEmergencyContactActivity) this.target).contactModel.getCountryCode());
                intent.putExtra("countryName", ((BindingEmergencyContactActivity) this.target).contactModel.countryCodeText);
                BindingEmergencyContactActivity bindingEmergencyContactActivity = (BindingEmergencyContactActivity) this.target;
                bindingEmergencyContactActivity.startActivityForResult(intent, bindingEmergencyContactActivity.contactRequestCode);
                return;
            case 2:
                // Kind 2 hands the phone-binding screen to its static updateGetCodeEnable check.
                BindingPhoneActivity.updateGetCodeEnable((BindingPhoneActivity) this.target);
                return;
            case 4:
                LoginActivity loginActivity = (LoginActivity) this.target;
                loginActivity.getClass();
                // Records the agreement click before deciding where to send the user.
                AthenaImpl.getInstance(loginActivity).trackAccountEvent(null, "user_agreement_cl");
                LoginActivity loginActivity2 = (LoginActivity) this.target;
                loginActivity2.getClass();
                String agreementUrl = UrlConfig.getAgreementUrl(loginActivity2);
                // With no configured agreement URL the presenter is asked for the "usage" policy
                // instead; otherwise the URL, passed through StorageChecker.wrapUrl, opens in
                // WebViewActivity titled with the user-agreement string.
                if (TextUtils.isEmpty(agreementUrl)) {
                    LoginPresenter loginPresenter = ((LoginActivity) this.target).presenter;
                    Objects.requireNonNull(loginPresenter);
                    loginPresenter.fetchPolicy("usage");
                    return;
                } else {
                    WebViewActivity.start((LoginActivity) this.target, R.string.xn_user_agreement, StorageChecker.wrapUrl(agreementUrl));
                    return;
                }
            case 5:
                // The view hears of the ended countdown only when the presenter has a delegate,
                // with 0 remaining and the flag false; onTick makes the same call with the live
                // tick and true.
                if (((VerifyPhonePresenter) this.target).hasDelegate()) {
                    ((VerifyPhoneActivity) (Elvotor.AccountView) ((ActivityHolder) ((VerifyPhonePresenter) this.target).view)).showCountdownError(0L, false);
                    return;
                }
                return;
            default:
                // Kind 1, kind 3 and any other kind not listed land here with a
                // VerifyPhoneActivity target.
                VerifyPhoneActivity.updateGetCodeEnable((VerifyPhoneActivity) this.target);
                return;
        }
    }

    @Override
    public final void onCountDownFinished() {
        switch (this.kind) {
            case 1:
            case 3:
            // Every kind except 2 treats target as VerifyPhoneActivity.
            default:
                VerifyPhoneActivity verifyPhoneActivity = (VerifyPhoneActivity) this.target;
                verifyPhoneActivity.getClass();
                // For a user marked logged in by the "is_logged_in" flag in AccountPrefs, the
                // entered number must match the account's stored phone; a logged-out user skips
                // the check.
                if (verifyPhoneActivity.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getBoolean("is_logged_in", false)) {
                    AccountRes accountInfo = AccountStore.client.getAccountInfo((VerifyPhoneActivity) this.target);
                    // The compared string is country code, hyphen, phone text, so code 86 and
                    // number 5551234 give "86-5551234"; null account info lets the flow continue.
                    if (accountInfo != null && !TextUtils.equals(((VerifyPhoneActivity) this.target).presenter.getCountryCode() + "-" + ((VerifyPhoneActivity) this.target).getPhoneText(), accountInfo.phone)) {
                        VerifyPhoneActivity verifyPhoneActivity4 = (VerifyPhoneActivity) this.target;
                        verifyPhoneActivity4.errorView.setErrorText(verifyPhoneActivity4.getString(R.string.xn_phone_not_exist));
                        verifyPhoneActivity4.errorView.setVisibility(View.VISIBLE);
                        // On a mismatch the error is shown, the checked number is tagged on the
                        // error view under accountInput, and no code is sent.
                        verifyPhoneActivity4.errorView.setTag(R.id.accountInput, verifyPhoneActivity4.getPhoneText());
                        return;
                    }
                }
                VerifyPhoneActivity verifyPhoneActivity2 = (VerifyPhoneActivity) this.target;
                verifyPhoneActivity2.getClass();
                AthenaImpl.getInstance(verifyPhoneActivity2).trackAccountEvent(null, "reset_by_phone_verify_next_cl");
                VerifyPhoneActivity verifyPhoneActivity3 = (VerifyPhoneActivity) this.target;
                verifyPhoneActivity3.getClass();
                // The SMS Retriever is started before the code request so the incoming message can
                // be captured; success is handled on the main thread by EventLogger and failure by
                // PasswordHelper(0).
                Task<Void> zzw = SmsRetriever.getClient(verifyPhoneActivity3).startSmsRetriever();
                EventLogger eventLogger = new EventLogger();
                zzw.getClass();
                zzw.addOnSuccessListener(TaskExecutors.MAIN_THREAD, eventLogger);
                zzw.addOnFailureListener(new PasswordHelper(0));
                ((VerifyPhoneActivity) this.target).presenter.sendSmsCode();
                return;
            case 2:
                // Kind 2 starts the retriever for the phone-binding screen and then asks its
                // presenter for a verification code, with no account check.
                BindingPhoneActivity bindingPhoneActivity = (BindingPhoneActivity) this.target;
                bindingPhoneActivity.getClass();
                Task<Void> zzw2 = SmsRetriever.getClient(bindingPhoneActivity).startSmsRetriever();
                zzw2.getClass();
                // EventLogger logs the start and ResultNotifier a failure to start.
                zzw2.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new EventLogger());
                zzw2.addOnFailureListener(new ResultNotifier());
                ((BindingPhoneActivity) this.target).presenter.sendVerificationCode();
                return;
        }
    }

    /**
     * The click of a PerformableAction (kind 4, the user-agreement link) runs the same branch as
     * onFinish.
     */
    @Override
    public final void performAction() {
        onFinish();
    }

    public final AndroidCanvas getAndroidCanvas() {
        // Only meaningful for the instance built by the single-Object constructor, whose target is
        // an AndroidCanvas.
        return (AndroidCanvas) this.target;
    }

    /**
     * Passes the failure straight to target, which must implement OnConnectionFailedListener.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        ((OnConnectionFailedListener) this.target).onConnectionFailed(connectionResult);
    }

    public ActionDispatcher(Object target, int kind) {
        // General constructor; the caller must pair each kind with a target of the matching type.
        this.kind = kind;
        this.target = target;
    }

    public ActionDispatcher(int i) {
        this.kind = 29;
        // Kind 29 gets a fresh empty ArrayDeque as its target.
        this.target = new ArrayDeque();
    }

    public ActionDispatcher(Object obj) {
        // Kind 11 gets a new AndroidCanvas as target, which getAndroidCanvas later returns.
        this.kind = 11;
        this.target = new AndroidCanvas();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities networkCapabilities;
        // A null context, a missing ConnectivityManager, no active network or no capabilities all
        // yield false.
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
            // Any exception from the connectivity queries is printed and treated as no network.
            e.printStackTrace();
            return false;
        }
    }

    public final void showNoNetworkDialog(Context context) {
        PromptDialog promptDialog;
        // Target here is a WeakReference to the last dialog built, or null on first use; the weak
        // reference lets a closed dialog be collected instead of being held by this object.
        Reference reference = (WeakReference) this.target;
        PromptDialog promptDialog2 = null;
        if (reference != null) {
            promptDialog = (PromptDialog) reference.get();
        } else {
            promptDialog = null;
        }
        // A dialog still showing is reused so repeated calls do not stack dialogs; otherwise a
        // fresh one is built and remembered.
        if (promptDialog == null || !promptDialog.isShowing()) {
            Builder builder = new Builder(context, R.style.dialog_soft_input);
            String string = context.getString(R.string.xn_no_net);
            PromptParams promptParams = builder.P;
            promptParams.mTitle = string;
            promptParams.mMessage = context.getString(R.string.xn_set_net_note);
            builder.setPositiveButton(context.getString(R.string.xn_set_net), new OptionClickListener(context, 1));
            builder.setNegativeButton(context.getString(R.string.xn_cancel), null);
            promptDialog2 = builder.create();
            this.target = new WeakReference(promptDialog2);
        } else {
            promptDialog2 = promptDialog;
        }
        // The reuse branch only reaches here with a showing dialog, so show runs only for a newly
        // built one.
        if (!promptDialog2.isShowing()) {
            promptDialog2.show();
        }
    }

    @Override
    public final void onTick(long tick) {
        // Each tick is passed on with the flag true only while the presenter has a delegate; the
        // final zero update comes from onFinish with kind 5.
        if (((VerifyPhonePresenter) this.target).hasDelegate()) {
            ((VerifyPhoneActivity) (Elvotor.AccountView) ((ActivityHolder) ((VerifyPhonePresenter) this.target).view)).showCountdownError(tick, true);
        }
    }
}
