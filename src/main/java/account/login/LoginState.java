package account.login;

import android.content.Context;

import app.palm.util.AccountStore;

/** The signed-in state kept on the device. */
public final class LoginState {
    private LoginState() {
    }

    /** Forgets the signed-in account: the stored account and the logged-in flag. */
    public static void clear(Context context) {
        AccountStore.client.clearAccount(context);
        context.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("is_logged_in", false).apply();
    }
}
