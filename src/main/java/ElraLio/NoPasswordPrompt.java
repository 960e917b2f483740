package ElraLio;

import android.app.Activity;

import app.account.listener.NoPasswordClickListener;
import app.support.ValueHelpers;

import com.syretro.nebula.R;
import com.transsion.widgetslib.dialog.PromptDialog;

import tech.belraria.lib.athena.AthenaImpl;

/**
 * The set-password note: an account without a password is asked to set one before the page it opened
 * ("profile", "security"). "Not now" only records the answer; "set" opens SetPwdActivity.
 */
public final class NoPasswordPrompt {

    private NoPasswordPrompt() {
    }

    public static void show(Activity activity, String message, String from) {
        PromptDialog.Builder builder = new PromptDialog.Builder(activity);
        builder.P.mMessage = message;
        builder.setPositiveButton(activity.getString(R.string.xn_set_pwd), new NoPasswordClickListener(activity, 1));
        builder.setNegativeButton(activity.getString(R.string.xn_unbound_not_now), new NoPasswordClickListener(activity, 0));
        builder.show();
        ValueHelpers.track(AthenaImpl.getInstance(activity), "from", from, "no_password_show");
    }
}
