/*
 * Two login-screen actions chosen by classId, run from performAction and from the input listener's
 * onFinish. Id 0 opens the country picker: it logs a tap with the current code, starts
 * CountrySelectActivity with the current code and name, then logs that the picker was shown. Any
 * other id opens the developer-policy page from the activity's UiConfig resources. It then submits
 * a "privacy_policy_cl" AthenaCust event (id 7710) carrying the stored developer-policy version.
 */
package app.login.listeners;

import android.content.Context;
import app.ui.listeners.PerformableAction;

import android.content.Intent;
import android.os.Bundle;

import com.transsion.athenacust.AthenaCust;
import com.transsion.xuanniao.account.comm.widget.AccountInput$InputListener;
import com.transsion.xuanniao.account.help.view.WebViewActivity;
import com.transsion.xuanniao.account.login.view.CountrySelectActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.login.view.UiConfig;

import tech.belraria.lib.athena.AthenaImpl;

public final class LoginInputAction implements AccountInput$InputListener, PerformableAction {
    public final int classId;
    public final LoginActivity activity;

    @Override
    public final void performAction() {
        LoginActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                AthenaImpl instance = AthenaImpl.getInstance(activity);
                // loadCountryCode is called again when the intent is built, so the tracked value
                // and the value sent to the picker come from two separate reads.
                String countryCode = activity.presenter.loadCountryCode();
                Bundle bundle = new Bundle();
                bundle.putString("country", countryCode);
                instance.trackAccountEvent(bundle, "modify_mcc_cl");
                Intent intent = new Intent(activity, CountrySelectActivity.class);
                intent.putExtra("countryCode", activity.presenter.loadCountryCode());
                intent.putExtra("countryName", activity.presenter.countryName);
                // The result comes back under activity.REQUEST_COUNTRY.
                activity.startActivityForResult(intent, activity.REQUEST_COUNTRY);
                // Logs the "shown" event right after the launch, with no extra parameters (null
                // bundle).
                AthenaImpl.getInstance(activity).trackAccountEvent(null, "modify_mcc_show");
                return;
            }
            default: {
                UiConfig config = activity.sConfig;
                WebViewActivity.start(activity, config.developerRes, activity.getString(config.developerUrlRes));
                Bundle bundle = new Bundle();
                // The version defaults to "" when it was never stored in the package-named
                // preferences.
                bundle.putString("ext_dpv", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("ext_developer_policy_version", ""));
                AthenaCust cust = new AthenaCust("privacy_policy_cl", 7710);
                cust.trackCommon(bundle);
                cust.submit();
                return;
            }
        }
    }

    public LoginInputAction(LoginActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }

    /** The country-code label was tapped (id 0): the same action as performAction. */
    @Override
    public final void onFinish() {
        performAction();
    }
}
