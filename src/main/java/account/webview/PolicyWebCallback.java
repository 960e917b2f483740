/*
 * Handles the response to a policy-URL request made on behalf of PrivacyDialogHelper. On success
 * it closes the loading prompt and opens the matching page in WebViewActivity, and on retry it
 * asks the helper to load the policy again.
 */
package account.webview;

import dialog.PrivacyDialogHelper;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.model.data.PolicyRes;

import account.network.ApiCallback;

public final class PolicyWebCallback extends ApiCallback {

    public final PrivacyDialogHelper dialogHelper;
    /**
     * Kept apart from the request type passed to the superclass, so onRetry can resend with its
     * own value.
     */
    public final String retryType;

    public PolicyWebCallback(PrivacyDialogHelper privacyDialogHelper, BaseActivity baseActivity, String type, String retryType) {
        super(baseActivity, PolicyRes.class, type);
        this.dialogHelper = privacyDialogHelper;
        this.retryType = retryType;
    }

    @Override
    public final void onSuccess(Object response, String type) {
        PolicyRes policyRes = (PolicyRes) response;
        PrivacyDialogHelper privacyDialogHelper = this.dialogHelper;
        ((BaseActivity) privacyDialogHelper.activity).dismissPromptDialog();
        // Only the exact type usage opens the user agreement; anything else, including null, opens
        // the privacy policy URL.
        if ("usage".equals(type)) {
            WebViewActivity.start((BaseActivity) privacyDialogHelper.activity, R.string.xn_user_agreement, policyRes.usageUrl);
        } else {
            WebViewActivity.start((BaseActivity) privacyDialogHelper.activity, R.string.xn_privacy_policy, policyRes.privacyUrl);
        }
    }

    @Override
    public final void onRetry() {
        this.dialogHelper.loadPolicy(this.retryType);
    }
}
