/*
 * Keeps a reference to the login activity so it can serve as the SMS-code field's edit-focus
 * listener.
 */
package app.login.listeners;

import com.transsion.xuanniao.account.comm.widget.EditFocusListener;
import com.transsion.xuanniao.account.login.view.LoginActivity;

public final class SmsCodeInputHolder implements EditFocusListener {
    public final LoginActivity activity;

    public SmsCodeInputHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
