/*
 * Handles country data for the login screen. It stores the data on LoginPresenter and sets the
 * dial code on the account field. If that field is empty, it restores the last login from the
 * "last_login_req" JSON in the "AccountPrefs" preferences. It reports a show type through
 * AthenaImpl.loginShow, marks the last third-party button and prefills the account. When the saved
 * credential type is 1 and usePassword is true, it also switches the login mode.
 */
package account.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import account.network.ApiCallback;

import com.syretro.nebula.R;
import com.transsion.xuanniao.account.login.view.LoginActivity;
import com.transsion.xuanniao.account.model.data.CountryData;
import com.transsion.xuanniao.account.model.data.LoginThird;

import org.json.JSONObject;

import tech.belraria.lib.athena.AthenaImpl;

public final class LoginPrefillCallback extends ApiCallback {
    public final LoginPresenter presenter;

    public LoginPrefillCallback(LoginPresenter presenter, LoginActivity activity) {
        super(activity, CountryData.class);
        this.presenter = presenter;
    }

    @Override // account.network.ApiCallback
    public final void onSuccess(Object response, String cache) {
        CountryData data = (CountryData) response;
        LoginPresenter presenter = this.presenter;
        if (!presenter.hasDelegate()) {
            return;
        }
        presenter.countryData = data;
        if (data == null) {
            return;
        }
        LoginActivity repository = (LoginActivity) ((CountryRepository) presenter.view);
        String savedAccount = "";
        // Runs before the empty check, so the dial code updates even when the user has already
        // typed something.
        repository.accountInput.setCc(repository.presenter.getDialCode());
        // Prefill happens only on an empty field, so typed input is never overwritten.
        if (TextUtils.isEmpty(repository.accountInput.getText())) {
            int i;
            int credentialType;
            try {
                String string = repository.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).getString("last_login_req", "");
                if (string.length() > 0) {
                    JSONObject jSONObject = new JSONObject(string);
                    i = jSONObject.getInt("lt");
                    String account;
                    // "ac" and "ct" are read only when "lt" is 0; other login types leave the
                    // account empty and the credential type at 0.
                    if (i == 0) {
                        account = jSONObject.getString("ac");
                        credentialType = jSONObject.getInt("ct");
                    } else {
                        account = "";
                        credentialType = 0;
                    }
                    AthenaImpl athenaImpl = AthenaImpl.getInstance(repository);
                    String pageName = repository.getSource();
                    String showType = "";
                    // Examples: ct 0 with "a@b" gives "EV"; ct 1 with "86-123" gives "PP"; ct 1
                    // with neither '@' nor '-' gives "IP"; lt 1 gives "FB", lt 2 gives "GO", and
                    // any other lt gives "".
                    if (i == 0) {
                        if (credentialType == 0) {
                            showType = account.contains("@") ? "EV" : account.contains("-") ? "PV" : "";
                        } else {
                            showType = account.contains("@") ? "EP" : account.contains("-") ? "PP" : "IP";
                        }
                    } else if (i == 1) {
                        showType = "FB";
                    } else if (i == 2) {
                        showType = "GO";
                    }
                    athenaImpl.loginShow(pageName, showType);
                    savedAccount = account;
                } else {
                    AthenaImpl.getInstance(repository).loginShow(repository.getSource(), null);
                    // With no saved login, i of -1 skips both the button marks and the account
                    // fill below.
                    i = -1;
                    credentialType = 0;
                }
            } catch (Exception unused) {
                return;
            }
            // Mark the third-party login used last time
            if (i > 0) {
                // googleH is shown only when lt is 2, and facebookH only when lt is 1.
                View findViewById = repository.findViewById(R.id.googleH);
                int otherVisibility = View.INVISIBLE;
                if (findViewById != null) {
                    findViewById.setVisibility(i == 2 ? View.VISIBLE : View.INVISIBLE);
                }
                View findViewById2 = repository.findViewById(R.id.facebookH);
                if (findViewById2 != null) {
                    // When Facebook is unsupported, its marker is removed from the layout with
                    // GONE rather than just hidden.
                    if (LoginThird.isFbSupport(repository)) {
                        findViewById2.setVisibility(i == 1 ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        findViewById2.setVisibility(View.GONE);
                    }
                }
                View findViewById3 = repository.findViewById(R.id.otherH);
                if (findViewById3 != null) {
                    // otherH is shown only when the saved type equals the activity's
                    // loginThirdType; otherwise it keeps INVISIBLE.
                    if (i == repository.loginThirdType) {
                        otherVisibility = View.VISIBLE;
                    }
                    findViewById3.setVisibility(otherVisibility);
                }
            }
            // Only a saved password-style login (lt 0) with a non-empty account goes on to fill
            // the field.
            if (i != 0 || savedAccount.length() <= 0) {
                return;
            }
            // An account with '-' and no '@' is read as code-number, so "86-12345" sets
            // countryCode "86" and the text "12345". Other accounts are filled as they are, but
            // only while usePassword is true.
            if (!savedAccount.contains("-") || savedAccount.contains("@")) {
                if (repository.presenter.usePassword) {
                    repository.accountInput.setText(savedAccount);
                }
            } else {
                String[] split = savedAccount.split("-");
                repository.presenter.countryCode = split[0];
                repository.accountInput.setCc(repository.presenter.getDialCode());
                repository.accountInput.setText(split[1]);
            }
            if (credentialType != 1 || !repository.presenter.usePassword) {
                return;
            }
            // The guard requires usePassword to be true, so the XOR sets it to false and
            // switchLoginMode receives false.
            repository.switchLoginMode(repository.presenter.usePassword ^= true);
        }
    }

    @Override // account.network.ApiCallback
    public final void onRetry() {
    }
}
