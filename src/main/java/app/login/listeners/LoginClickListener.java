/*
 * Login-screen click handler. Id 0 opens the privacy center outside the out-of-box flow ("is_oobe"
 * false). Any other id cancels authorisation by calling cancelAuth(true).
 */
package app.login.listeners;

import android.content.Intent;
import android.view.View;

import com.transsion.xuanniao.account.help.view.PrivacyCenterActivity;
import com.transsion.xuanniao.account.login.view.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final int classId;
    public final LoginActivity activity;

    @Override
    public final void onClick(View v) {
        switch (this.classId) {
            case 0: {
                Intent intent = new Intent(this.activity, PrivacyCenterActivity.class);
                intent.putExtra("is_oobe", false);
                this.activity.startActivity(intent);
                return;
            }
            default:
                this.activity.cancelAuth(true);
                return;
        }
    }

    public LoginClickListener(LoginActivity activity, int classId) {
        this.classId = classId;
        this.activity = activity;
    }
}
