package mifi.policy;

import android.content.Context;

import com.transsion.xuanniao.account.model.data.CloudConfigRes;

/**
 * The privacy policy and user agreement addresses of the remote config (item type 15, beside their
 * versions); null when none is stored, and the pages then fetch the policy instead.
 */
public final class PolicyUrls {
    private PolicyUrls() {
    }

    public static String getPrivacyUrl(Context context) {
        Object url = CloudConfigRes.find(CloudConfigRes.load(context), 15, "privacyUrl");
        return url == null ? null : String.valueOf(url);
    }

    public static String getAgreementUrl(Context context) {
        Object url = CloudConfigRes.find(CloudConfigRes.load(context), 15, "userAgreementUrl");
        return url == null ? null : String.valueOf(url);
    }
}
