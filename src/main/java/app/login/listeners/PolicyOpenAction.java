/*
 * Opens the privacy policy (classId 0) or the user agreement (any other id) from the login screen
 * and records the tap. The privacy path logs through AthenaImpl and takes its URL from PolicyUrls.
 * The agreement path reads its URL and version from the package-named preferences and submits an
 * AthenaCust "user_agreement_cl" event with id 7710.
 */
package app.login.listeners;

import android.content.Context;
import app.storage.StorageChecker;
import app.ui.listeners.PerformableAction;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syretro.nebula.R;
import com.transsion.athenacust.AthenaCust;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import mifi.policy.PolicyUrls;

import tech.belraria.lib.athena.AthenaImpl;

public final class PolicyOpenAction implements PerformableAction {
    public final int classId;
    public final LoginActivity activity;

    @Override
    public final void performAction() {
        LoginActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                AthenaImpl.getInstance(activity).trackAccountEvent(null, "privacy_policy_cl");
                String privacyUrl = PolicyUrls.getPrivacyUrl(activity);
                // With no privacy URL known yet, the presenter is asked to fetch the policy
                // ("Policy") instead of opening a page. So on that path the tap is logged but no
                // page opens here.
                if (TextUtils.isEmpty(privacyUrl)) {
                    activity.presenter.fetchPolicy("Policy");
                } else {
                    // The URL passes through StorageChecker.wrapUrl before it reaches the web
                    // view.
                    WebViewActivity.start(activity, R.string.xn_privacy_policy, StorageChecker.wrapUrl(privacyUrl));
                }
                return;
            }
            default:
                try {
                    SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                    String userAgreementUrl = sharedPreferences.getString("ext_user_agreement_url", "");
                    // An empty stored agreement URL falls back to the sConfig.agreementUrlRes
                    // string, so the page always gets a URL.
                    WebViewActivity.start(activity, activity.sConfig.agreementRes, TextUtils.isEmpty(userAgreementUrl) ? activity.getString(activity.sConfig.agreementUrlRes) : userAgreementUrl);
                    String userAgreementVersion = sharedPreferences.getString("ext_user_agreement_version", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("ext_uav", userAgreementVersion);
                    AthenaCust cust = new AthenaCust("user_agreement_cl", 7710);
                    cust.trackCommon(bundle);
                    cust.submit();
                } catch (Exception e) {
                    Log.d("com.palm.id.log", Log.getStackTraceString(e));
                }
                return;
        }
    }

    public PolicyOpenAction(LoginActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }
}
