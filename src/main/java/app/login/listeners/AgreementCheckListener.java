/*
 * Keeps the login screen's two agreement checkboxes in step and records the consent event. Both
 * boxes share this class: the one built with classId 0 logs the versions on a tick and copies its
 * state to agreementCheck2, and any other id copies back to agreementCheck. The copy does not
 * loop, because CompoundButton.setChecked only calls the listener again when the state really
 * changes.
 */
package app.login.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int classId;
    public final LoginActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads agreementCheck2 only when it is non-null, so a layout without the second box still
        // works.
        LoginActivity activity = this.activity;
        switch (this.classId) {
            case 0: {
                // Only a tick is logged. Unticking skips the event but still mirrors the state to
                // the second box.
                if (isChecked) {
                    AthenaImpl.getInstance(activity);
                    SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                    // The external versions default to "" when they were never stored, so the
                    // event then carries empty strings.
                    String privacyVersion = sp.getString("ext_privacy_policy_version", "");
                    String agreementVersion = sp.getString("ext_user_agreement_version", "");
                    String developerVersion = sp.getString("ext_developer_policy_version", "");
                    Context context = activity.getApplicationContext();
                    SharedPreferences sp2 = context.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                    AthenaImpl instance = AthenaImpl.getInstance(activity);
                    // The local versions fall back to the bundled string resources when
                    // "AccountPrefs" has no saved value.
                    String localPrivacyVersion = sp2.getString("privacy_version", context.getString(R.string.xn_privacy_version));
                    String localAgreementVersion = sp2.getString("user_agreement_version", context.getString(R.string.xn_user_agreement_version));
                    Context athenaContext = (Context) instance.mContext;
                    Resources resources = athenaContext.getResources();
                    Bundle bundle = new Bundle();
                    bundle.putString("pv", localPrivacyVersion);
                    bundle.putString("uav", localAgreementVersion);
                    bundle.putString("ext_pv", privacyVersion);
                    bundle.putString("ext_uav", agreementVersion);
                    bundle.putString("ext_dpv", developerVersion);
                    bundle.putLong("dt", System.currentTimeMillis());
                    // When the Athena context has no resources, "lang" is left out. Otherwise it
                    // is the language of the first configured locale.
                    if (resources != null) {
                        bundle.putString("lang", athenaContext.getResources().getConfiguration().getLocales().get(0).getLanguage());
                    }
                    instance.trackAccountEvent(bundle, "authorize_cl");
                }
                if (activity.agreementCheck2 != null) {
                    activity.agreementCheck2.setChecked(isChecked);
                }
                return;
            }
            // Mirrors the secondary box back to the main one, which in turn syncs agreementCheck2
            // only if that changes anything.
            default:
                activity.agreementCheck.setChecked(isChecked);
                return;
        }
    }

    public AgreementCheckListener(LoginActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }
}
