package mifi.config;

import android.content.Context;

/**
 * Addresses of the account's legal pages that the host app stores in its own preferences (the file
 * named after its package, as the login screen reads them). An empty string means none is
 * configured; the callers then fetch the policy from the server instead.
 */
public final class UrlConfig {
    private UrlConfig() {
    }

    public static String getPrivacyUrl(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("ext_privacy_policy_url", "");
    }

    public static String getAgreementUrl(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getString("ext_user_agreement_url", "");
    }
}
