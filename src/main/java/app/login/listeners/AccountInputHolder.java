/*
 * Keeps a reference to the login activity so it can serve as the account field's edit-focus
 * listener.
 */
package app.login.listeners;

import com.transsion.xuanniao.account.comm.widget.AccountInput$EditFocusListener;
import com.transsion.xuanniao.account.login.view.LoginActivity;

public final class AccountInputHolder implements AccountInput$EditFocusListener {
    public final LoginActivity activity;

    public AccountInputHolder(LoginActivity activity) {
        this.activity = activity;
    }
}
