/*
 * Handles the "open" button of the third-party login prompt. It logs the tap with the account
 * under the same event name that DialogClickListener id 0 uses for "cancel". It then asks the
 * presenter to apply the token for the stored tpType.
 */
package app.login.listeners;

import android.content.DialogInterface;
import android.os.Bundle;

import com.transsion.xuanniao.account.login.view.LoginActivity;

import tech.belraria.lib.athena.AthenaImpl;

public final class LoginTpOpenListener implements DialogInterface.OnClickListener {
    public final String account;
    public final LoginActivity activity;
    public final int tpType;

    public LoginTpOpenListener(LoginActivity activity, String account, int tpType) {
        this.activity = activity;
        this.account = account;
        this.tpType = tpType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AthenaImpl instance = AthenaImpl.getInstance(this.activity);
        Bundle bundle = new Bundle();
        bundle.putString("button", "open");
        bundle.putString("account", this.account);
        instance.trackAccountEvent(bundle, "login_by_tp_button_cl");
        this.activity.presenter.applyToken(this.tpType);
    }
}
