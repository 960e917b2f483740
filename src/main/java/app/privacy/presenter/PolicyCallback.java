/*
 * Handles responses to the policy-URL requests sent by PrivacyPresenter.loadPolicy for the privacy
 * center screen. On success it closes the loading prompt and opens one of three pages in
 * WebViewActivity, chosen by the request type. On retry it reloads with retryType. Both paths do
 * nothing when the presenter reports no delegate, so a response that arrives then is dropped.
 */
package app.privacy.presenter;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.model.data.PolicyRes;

import java.util.Objects;

public final class PolicyCallback extends ApiCallback {

    public final PrivacyPresenter presenter;
    public final String retryType;

    public PolicyCallback(PrivacyPresenter privacyPresenter, PrivacyCenterActivity privacyCenterActivity, String type, String retryType) {
        super(privacyCenterActivity, PolicyRes.class, type);
        this.presenter = privacyPresenter;
        this.retryType = retryType;
    }

    @Override
    public final void onSuccess(Object response, String type) {
        PolicyRes policyRes = (PolicyRes) response;
        PrivacyPresenter privacyPresenter = this.presenter;
        if (privacyPresenter.hasDelegate()) {
            privacyPresenter.getActivity().dismissPromptDialog();
            // The presenter's view is the PrivacyCenterActivity that hosts the loading prompt and
            // launches the pages below.
            PrivacyCenterActivity activity = (PrivacyCenterActivity) privacyPresenter.view;
            Objects.requireNonNull(activity.presenter);
            // usage maps to the user agreement and policy maps to the privacy policy; every other
            // type falls through to the FAQ URL.
            if ("usage".equals(type)) {
                WebViewActivity.start(activity, R.string.xn_user_agreement, policyRes.usageUrl);
            } else {
                Objects.requireNonNull(activity.presenter);
                if ("policy".equals(type)) {
                    WebViewActivity.start(activity, R.string.xn_privacy_policy, policyRes.privacyUrl);
                } else {
                    WebViewActivity.start(activity, R.string.xn_faq, policyRes.faqUrl);
                }
            }
        }
    }

    @Override
    public final void onRetry() {
        PrivacyPresenter privacyPresenter = this.presenter;
        // The reload is skipped under the same delegate check as onSuccess.
        if (!privacyPresenter.hasDelegate()) {
            return;
        }
        privacyPresenter.loadPolicy(this.retryType);
    }
}
