/*
 * Receives the policy lookup started by PolicyPresenter.fetchPolicy and opens the chosen page in
 * the presenter's activity. When onSuccess gets the type "usage" it opens usageUrl under the
 * user-agreement title. Any other type opens privacyUrl under the privacy-policy title, and the
 * loading prompt is then dismissed. onRetry runs fetchPolicy again with the stored policy type.
 * Both handlers return early once the presenter's activity is null.
 */
package CysaNix;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.model.data.PolicyRes;

public final class PolicyCallback extends ApiCallback {
    public final PolicyPresenter presenter;
    public final String policyType;

    @Override
    public final void onSuccess(Object response, String type) {
        PolicyRes policyRes = (PolicyRes) response;
        PolicyPresenter policyPresenter = this.presenter;
        if (policyPresenter.activity == null) {
            return;
        }
        if ("usage".equals(type)) {
            BaseActivity baseActivity = policyPresenter.activity;
            String url = policyRes.usageUrl;
            int titleRes = R.string.xn_user_agreement;
            WebViewActivity.start(baseActivity, titleRes, url);
        } else {
            BaseActivity baseActivity = policyPresenter.activity;
            String url = policyRes.privacyUrl;
            int titleRes = R.string.xn_privacy_policy;
            WebViewActivity.start(baseActivity, titleRes, url);
        }
        policyPresenter.activity.dismissPromptDialog();
    }

    @Override
    public final void onRetry() {
        PolicyPresenter policyPresenter = this.presenter;
        if (policyPresenter.activity == null) {
            return;
        }
        policyPresenter.fetchPolicy(policyType);
    }

    /**
     * fetchPolicy passes the same policy type as both requestTag and policyType, so the retry asks
     * for the same page as the first request.
     */
    public PolicyCallback(PolicyPresenter policyPresenter, BaseActivity baseActivity, String requestTag, String policyType) {
        super(baseActivity, PolicyRes.class, requestTag);
        this.presenter = policyPresenter;
        this.policyType = policyType;
    }
}
