/*
 * Shared dialog-button handler whose behaviour and field types are chosen by classId. Id 0 records
 * a "cancel" tap on the third-party login prompt together with the account. Every other id
 * confirms a birthday edit: it logs the tap, then hands the chosen birthday to the person-info
 * presenter. The casts in onClick rely on the constructor having received matching object types.
 */
package app.login.listeners;

import account.address.AddressHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.transsion.xuanniao.account.center.view.PersonInfoActivity;
import com.transsion.xuanniao.account.center.view.ListenerHolder;
import com.transsion.xuanniao.account.login.view.LoginActivity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;


import tech.belraria.lib.athena.AthenaImpl;

/**
 * The types of primary and secondary depend on classId. With 0 they are the login activity and an
 * account string (1, the IR input dialog's role, is in DialogClickListener.2). Any other value means
 * an AddressHolder and a WeakReference to a context.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Object primary;
    public final Object secondary;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 0: {
                LoginActivity activity = (LoginActivity) this.primary;
                AthenaImpl instance = AthenaImpl.getInstance(activity);
                String account = (String) this.secondary;
                Bundle bundle = new Bundle();
                bundle.putString("button", "cancel");
                bundle.putString("account", account);
                instance.trackAccountEvent(bundle, "login_by_tp_button_cl");
                return;
            }
            default: {
                // The context is held weakly. If it has already been collected, only the tracking
                // is skipped, and the birthday update below still runs.
                Reference context = (WeakReference) this.secondary;
                if (context.get() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("button", "confirm");
                    AthenaImpl.getInstance((Context) context.get()).trackAccountEvent(bundle, "modify_birthday_cl");
                }
                AddressHolder addressHolder = (AddressHolder) this.primary;
                ListenerHolder listenerHolder = (ListenerHolder) addressHolder.listener;
                // Without a registered listener, the confirm tap changes nothing.
                if (listenerHolder != null) {
                    String birthday = addressHolder.birthday;
                    ((PersonInfoActivity) listenerHolder.listener.target).presenter.updateBirthday(birthday);
                }
                return;
            }
        }
    }

    public DialogClickListener(int classId, Object primary, Object secondary) {
        this.classId = classId;
        this.primary = primary;
        this.secondary = secondary;
    }
}
