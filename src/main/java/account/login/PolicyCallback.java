/*
 * Opens the user agreement or the privacy policy in WebViewActivity once the policy URLs arrive.
 * The tag "usage" selects the agreement URL, and any other tag selects the privacy URL. Retry
 * calls presenter.fetchPolicy with the type kept at construction.
 */
package account.login;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.PolicyRes;

import account.network.ApiCallback;

public final class PolicyCallback extends ApiCallback {
    public final LoginPresenter presenter;
    /**
     * Policy type used only by onRetry; the page to open is chosen by the tag instead.
     */
    public final String policyType;

    public PolicyCallback(LoginPresenter presenter, LoginActivity activity, String tag, String type) {
        super(activity, PolicyRes.class, tag);
        this.presenter = presenter;
        this.policyType = type;
    }

    @Override
    public final void onSuccess(Object data, String tag) {
        PolicyRes res = (PolicyRes) data;
        if (!presenter.hasDelegate()) return;
        presenter.getActivity().dismissPromptDialog();
        LoginActivity loginActivity = (LoginActivity)presenter.view;
        if ("usage".equals(tag)) {
            WebViewActivity.start(loginActivity, R.string.xn_user_agreement, res.usageUrl);
        } else {
            WebViewActivity.start(loginActivity, R.string.xn_privacy_policy, res.privacyUrl);
        }
    }

    @Override
    public final void onRetry() {
        if (!presenter.hasDelegate()) return;
        presenter.fetchPolicy(policyType);
    }
}
