/*
 * Routes callbacks from several interfaces to one wrapped object, picking the behaviour by an
 * integer id. The two-argument constructor wraps an existing screen, presenter, fragment or
 * context, and the one-argument constructor creates a fresh container or camera options bundle.
 * Countdown and SMS callbacks then cast that object to the type that id implies. The camera
 * builder methods expect the id-8 options bundle. The storage helpers expect a Context.
 */
package app.holder;

import android.view.View;
import app.palm.util.AccountStore;

import app.palm.bind.BindPhonePresenter;
import app.palm.bind.BindPhoneView;

import addressState.ActivityHolder;

import app.ui.listeners.CountdownCallback;
import app.ui.listeners.PerformableAction;

import app.storage.StorageChecker;

import CysaNix.PolicyPresenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CaptureRequest;
import android.text.TextUtils;
import android.util.Base64;

import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.core.ExtendableBuilder;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.MutableConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.OptionsBundle;

import com.bumptech.glide.manager.SupportRequestManagerFragment;
import com.google.common.collect.ImmutableMap;
import com.syretro.nebula.R;
import com.transsion.security.api.hap.TranStoreManagerLite;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.bind.phone.view.BindingPhoneActivity;
import com.transsion.xuanniao.account.comm.widget.SmsCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.model.data.AccountRes;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

import hyperion.hap.IStoreManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import mifi.config.UrlConfig;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * Each method casts the target to the type its classId implies, so a mismatched id and target
 * fails at the cast with a ClassCastException rather than earlier.
 */
public class TypedHolder
        implements CountdownCallback, SmsCodeListener, ExtendableBuilder, PerformableAction {
    public static volatile TypedHolder INSTANCE;
    /**
     * Both constructors overwrite this initial value; the switches below treat any unlisted id as
     * their default branch.
     */
    public int classId = 28;
    /**
     * Whatever object the current classId expects; it is never reassigned after construction.
     */
    public final Object target;

    /**
     * For "data:image/png;base64,..." the prefix passes, the header before the first comma ends
     * with ";base64", and only the text after that comma is decoded. A header such as
     * "data:image/png,..." is rejected.
     */
    public static ByteArrayInputStream decode(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        // Flag 0 is Base64.DEFAULT; badly formed base64 makes Android's decoder throw
        // IllegalArgumentException, as the checks above do.
        byte[] bytes = Base64.decode(dataUrl.substring(commaIndex + 1), 0);
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public final void onFinish() {
        // Id 0 re-enables the email-binding code button, 2 clears the phone-binding wait message,
        // 4 opens the privacy policy, and any other id updates the email-verify code state.
        switch (this.classId) {
            case 0:
                BindingEmailActivity.updateGetCodeButton((BindingEmailActivity) this.target);
                return;
            case 2:
                ((BindingPhoneActivity) (BindPhoneView) (ActivityHolder) ((BindPhonePresenter) this.target).view).showFrequentError(0L, false);
                return;
            case 4:
                PolicyPresenter policyPresenter = (PolicyPresenter) this.target;
                // The stored field holds the last tap time and is updated on every tap, ignored
                // ones included. Taps at 0, 600 and 1200 ms therefore open the policy only once,
                // because each gap is under 1000 ms.
                long elapsed = Math.abs(System.currentTimeMillis() - policyPresenter.selectedCountry);
                policyPresenter.selectedCountry = System.currentTimeMillis();
                // ignore repeated clicks within a second
                if (elapsed >= 1000) {
                    AthenaImpl.getInstance(policyPresenter.activity).trackAccountEvent(null, "privacy_policy_cl");
                    String privacyUrl = UrlConfig.getPrivacyUrl(((PolicyPresenter) this.target).activity);
                    // With no configured privacy URL, the presenter fetches the "Policy" content
                    // instead of opening a web page.
                    if (TextUtils.isEmpty(privacyUrl)) {
                        ((PolicyPresenter) this.target).fetchPolicy("Policy");
                        return;
                    } else {
                        PolicyPresenter presenter = (PolicyPresenter) this.target;
                        String url = StorageChecker.wrapUrl(privacyUrl);
                        WebViewActivity.start(presenter.activity, R.string.xn_privacy_policy, url);
                        return;
                    }
                }
                return;
            default:
                VerifyEmailActivity.updateGetCodeState((VerifyEmailActivity) this.target);
                return;
        }
    }

    @Override
    public final void onCountDownFinished() {
        // Id 0 requests a new email code; every other id treats the target as the email-verify
        // screen and tries to submit.
        switch (this.classId) {
            case 0:
                ((BindingEmailActivity) this.target).presenter.requestEmailCode();
                return;
            default:
                Context context = (VerifyEmailActivity) this.target;
                SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                // The email check only applies when logged in. With no
                // stored account, the flow continues.
                if (sharedPreferences.getBoolean("is_logged_in", false)) {
                    AccountRes accountInfo = AccountStore.client.getAccountInfo((VerifyEmailActivity) this.target);
                    // The error appears only when stored account info exists and its email differs
                    // from the typed one. A null account lets submission go ahead.
                    if (!(accountInfo == null || TextUtils.equals(((VerifyEmailActivity) this.target).getEmail(), accountInfo.email))) {
                        ((VerifyEmailActivity) this.target).errorView.setErrorText(((VerifyEmailActivity) this.target).getString(R.string.xn_email_not_exist));
                        ((VerifyEmailActivity) this.target).errorView.setVisibility(View.VISIBLE);
                        ((VerifyEmailActivity) this.target).errorView.setTag(R.id.accountInput, ((VerifyEmailActivity) this.target).getEmail());
                        return;
                    }
                }
                // The event is tracked only on the path that reaches submit, never when the
                // mismatch error returns early.
                AthenaImpl.getInstance((VerifyEmailActivity) this.target).trackAccountEvent(null, "reset_by_email_verify_next_cl");
                ((VerifyEmailActivity) this.target).presenter.submit();
                return;
        }
    }

    /**
     * Only valid for the classId 8 holder, whose target is a MutableOptionsBundle. Set options
     * before calling build so they are included.
     */
    public final void setCaptureRequestOption(CaptureRequest.Key key, Object value) {
        Config.Option<Object> option = Camera2ImplConfig.createCaptureRequestOption(key);
        ((MutableOptionsBundle) this.target).insertOption(option, value);
    }

    @Override
    public final MutableConfig getMutableConfig() {
        throw null;
    }

    @Override
    public final String toString() {
        // Only id 19 shows its target, as a request-manager fragment; every other id prints the
        // default object string.
        switch (this.classId) {
            case 19:
                return super.toString() + "{fragment=" + ((SupportRequestManagerFragment) this.target) + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Reads the options gathered by setCaptureRequestOption into a Camera2ImplConfig; the target
     * must be the id-8 bundle.
     */
    public final Camera2ImplConfig build() {
        return new Camera2ImplConfig(OptionsBundle.from((MutableOptionsBundle) this.target));
    }

    /**
     * The target must be a Context; its application context is passed so the store manager does
     * not depend on an activity.
     */
    public final void saveString2(String name, String value) {
        ((IStoreManager) TranStoreManagerLite.Companion.getInstance(((Context) this.target).getApplicationContext())).saveString(name, value);
    }

    public final String loadString2(String name) {
        return ((IStoreManager) TranStoreManagerLite.Companion.getInstance(((Context) this.target).getApplicationContext())).loadString(name);
    }

    /**
     * Called on each countdown step of phone binding (target is the presenter), showing the
     * remaining time with the flag true.
     */
    @Override
    public final void onTick(long tick) {
        ((BindingPhoneActivity) (BindPhoneView) (ActivityHolder) ((BindPhonePresenter) this.target).view).showFrequentError(tick, true);
    }

    /**
     * Wraps an existing object; the caller must pair the id with the target type the switches
     * expect.
     */
    public TypedHolder(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    /**
     * Creates its own target. For example, TypedHolder(8) holds an empty options bundle ready for
     * setCaptureRequestOption and build, while any unlisted id, 28 included, gets an empty
     * HashSet.
     */
    public TypedHolder(int classId) {
        this.classId = classId;
        switch (classId) {
            case 8:
                this.target = MutableOptionsBundle.create();
                return;
            case 9:
                this.classId = 9;
                this.target = DeviceQuirks.get(ExtraCroppingQuirk.class);
                return;
            case 14:
                this.target = new ArrayList();
                return;
            case 24:
                this.target = ImmutableMap.of();
                return;
            case 26:
                this.target = new HashMap();
                return;
            case 29:
                this.target = new byte[16];
                return;
            default:
                this.target = new HashSet();
                return;
        }
    }

    /** The privacy link of the policy dialogs (case 4): the same as a tap handled by onFinish. */
    @Override
    public final void performAction() {
        onFinish();
    }
}
