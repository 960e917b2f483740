/*
 * Handles a click on the agreement dialog built by PrivacyDialogHelper, and classId decides
 * whether the click counts as a refusal or an acceptance. Both branches first read the stored
 * user-agreement and privacy versions, falling back to the bundled string resources. Each branch
 * reports those versions with its choice to the Athena analytics instance. A refusal then logs out
 * through the callback's UserCenterActivity, and an acceptance records consent through
 * CloudConfigRes.
 */
package account.webview;

import app.auth.result.SdkConstants;

import android.content.DialogInterface;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.center.view.UserCenterActivity;
import com.transsion.xuanniao.account.center.view.PrivacyCallback;
import com.transsion.xuanniao.account.comm.mvpbase.BaseActivity;
import com.transsion.xuanniao.account.model.data.CloudConfigRes;

import tech.belraria.lib.athena.AthenaImpl;

import dialog.PrivacyDialogHelper;

import preference.PreferenceHelper;

public final class AgreementDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 is the deny path, and every other value is handled as
     * accept.
     */
    public final int classId;
    public final PrivacyDialogHelper owner;

    public AgreementDialogListener(PrivacyDialogHelper privacyDialogHelper, int classId) {
        this.classId = classId;
        this.owner = privacyDialogHelper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The clicked button index is not consulted; only classId decides the outcome.
        switch(this.classId) {
            case 0:
                PrivacyDialogHelper privacyDialogHelper = this.owner;
                AthenaImpl instance = AthenaImpl.getInstance((BaseActivity) privacyDialogHelper.activity);
                PreferenceHelper agreementPrefs = PreferenceHelper.getInstance((BaseActivity) privacyDialogHelper.activity);
                String defaultAgreementVersion = agreementPrefs.context.getString(R.string.xn_user_agreement_version);
                // A version saved in preferences wins, and the resource default is used only when
                // none is stored.
                String agreementVersion = agreementPrefs.preferences.getString("user_agreement_version", defaultAgreementVersion);
                PreferenceHelper privacyPrefs = PreferenceHelper.getInstance((BaseActivity) privacyDialogHelper.activity);
                String defaultPrivacyVersion = privacyPrefs.context.getString(R.string.xn_privacy_version);
                instance.agreementUpBtCl("deny", agreementVersion, privacyPrefs.preferences.getString("privacy_version", defaultPrivacyVersion));
                PrivacyCallback privacyCallback = (PrivacyCallback) privacyDialogHelper.callback;
                // Without a callback the denial is still reported, but no logout happens.
                if (privacyCallback != null) {
                    UserCenterActivity userCenterActivity = privacyCallback.activity;
                    userCenterActivity.getClass();
                    SdkConstants.DEFAULT_CONFIG.getClass();
                    // The sdk_logout_is_force resource decides whether the presenter performs a
                    // forced logout.
                    boolean forceLogout = userCenterActivity.getResources().getBoolean(R.bool.sdk_logout_is_force);
                    userCenterActivity.accountPresenter.logout(forceLogout);
                    break;
                }
                break;
            // Any classId other than 0, not only 1, lands here and is handled as acceptance.
            default:
                PrivacyDialogHelper privacyDialogHelper2 = this.owner;
                AthenaImpl instance2 = AthenaImpl.getInstance((BaseActivity) privacyDialogHelper2.activity);
                PreferenceHelper agreementPrefs2 = PreferenceHelper.getInstance((BaseActivity) privacyDialogHelper2.activity);
                String defaultAgreementVersion2 = agreementPrefs2.context.getString(R.string.xn_user_agreement_version);
                String agreementVersion2 = agreementPrefs2.preferences.getString("user_agreement_version", defaultAgreementVersion2);
                PreferenceHelper privacyPrefs2 = PreferenceHelper.getInstance((BaseActivity) privacyDialogHelper2.activity);
                String defaultPrivacyVersion2 = privacyPrefs2.context.getString(R.string.xn_privacy_version);
                instance2.agreementUpBtCl("accept", agreementVersion2, privacyPrefs2.preferences.getString("privacy_version", defaultPrivacyVersion2));
                // Consent is recorded only after the accept event has been reported.
                CloudConfigRes.privacyAgree((BaseActivity) privacyDialogHelper2.activity);
                break;
        }
    }
}
