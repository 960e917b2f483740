/*
 * Routes a finished captcha entry or a performed action to one of several targets, chosen by
 * classId: an email-verification screen, an email-binding screen, or a policy presenter that opens
 * the user agreement. The first constructor pairs a target with its classId, onFinish casts target
 * by that id, and performAction just forwards to onFinish. A second constructor, used by
 * getInstance, builds a shared instance that holds a store manager with classId 1.
 */
package BrideVik;


import app.ui.listeners.PerformableAction;

import app.storage.StorageChecker;

import CysaNix.PolicyPresenter;

import android.content.Context;
import android.text.TextUtils;


import com.syretro.nebula.R;
import com.transsion.security.api.hap.TranStoreManagerLite;
import com.transsion.xuanniao.account.bind.email.view.BindingEmailActivity;
import com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput$CaptchaCodeListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.verify.view.VerifyEmailActivity;

import hyperion.hap.IStoreManager;




import mifi.policy.PolicyUrls;


import tech.belraria.lib.athena.AthenaImpl;

public final class MultiTypeHolder implements CaptchaCodeInput$CaptchaCodeListener, PerformableAction {
    public static MultiTypeHolder instance;
    /* Selects which of the merged behaviours this instance performs. */
    public final int classId;
    /**
     * Screen or presenter acted on; its runtime type must match what onFinish casts it to for this
     * classId.
     */
    public final Object target;

    public MultiTypeHolder(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    public static MultiTypeHolder getInstance(Context context) {
        if (instance == null) {
            // The lock and the second null check make sure that only one thread builds the shared
            // instance when several find it null at once.
            synchronized (MultiTypeHolder.class) {
                if (instance == null) {
                    instance = new MultiTypeHolder(context);
                }
            }
        }
        return instance;
    }

    @Override // com.transsion.xuanniao.account.comm.widget.CaptchaCodeInput.CaptchaCodeListener
    public final void onFinish() {
        int classId = this.classId;
        Object target = this.target;
        switch (classId) {
            // The loading prompt is shown first, so the user sees progress while the presenter
            // verifies the code.
            case 0:
                VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) target;
                verifyEmailActivity.showPrompt(verifyEmailActivity.getString(R.string.xn_loading));
                ((VerifyEmailActivity) this.target).presenter.verifyEmailCode();
                return;
            case 2:
                BindingEmailActivity bindingEmailActivity = (BindingEmailActivity) target;
                bindingEmailActivity.showPrompt(bindingEmailActivity.getString(R.string.xn_loading));
                ((BindingEmailActivity) this.target).presenter.bindEmail();
                return;
            default:
                PolicyPresenter policyPresenter = (PolicyPresenter) target;
                // selectedCountry holds the time of the previous tap, not a country; abs keeps the
                // gap positive if the clock moves backwards.
                long elapsed = Math.abs(System.currentTimeMillis() - policyPresenter.selectedCountry);
                ((PolicyPresenter) this.target).selectedCountry = System.currentTimeMillis();
                if (elapsed >= 1000) {
                    PolicyPresenter policyPresenter2 = (PolicyPresenter) this.target;
                    AthenaImpl.getInstance(policyPresenter2.activity).trackAccountEvent(null, "user_agreement_cl");
                    String agreementUrl = PolicyUrls.getAgreementUrl(((PolicyPresenter) this.target).activity);
                    // With no agreement URL known, the presenter is asked to fetch the usage
                    // policy instead of opening an empty page.
                    if (TextUtils.isEmpty(agreementUrl)) {
                        ((PolicyPresenter) this.target).fetchPolicy("usage");
                        return;
                    }
                    PolicyPresenter policyPresenter3 = (PolicyPresenter) this.target;
                    WebViewActivity.start(policyPresenter3.activity, R.string.xn_user_agreement, StorageChecker.wrapUrl(agreementUrl));
                    return;
                }
                return;
        }
    }

    public MultiTypeHolder(Context context) {
        this.classId = 1;
        // classId 1 marks this store-manager role.
        this.target = (IStoreManager) TranStoreManagerLite.Companion.getInstance(context);
    }

    /* Rethrows a checked exception without wrapping it. */
    /** The agreement link (default role): the same as a tap handled by onFinish. */
    @Override
    public final void performAction() {
        onFinish();
    }
}
