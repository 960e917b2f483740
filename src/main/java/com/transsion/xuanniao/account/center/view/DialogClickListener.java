/*
 * Handles the two buttons of the brand-upgrade dialog. Either button records in the "AccountPrefs"
 * preferences that the brand note was agreed to. The cancel type also logs the account out through
 * the host's presenter, forced or not according to a boolean resource.
 */
package com.transsion.xuanniao.account.center.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.syretro.nebula.R;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static final int TYPE_CANCEL = 1;
    public static final int TYPE_CONFIRM = 0;
    /**
     * Picks the branch in onClick: TYPE_CONFIRM only saves the agreement, and any other value also
     * logs out.
     */
    public final int type;
    public final UserCenterActivity host;

    public DialogClickListener(UserCenterActivity host, int type) {
        this.type = type;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case TYPE_CONFIRM:
                SharedPreferences preference = host.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                editor.putBoolean("have_agree_brand", true);
                editor.apply();
                break;
            // Every type other than TYPE_CONFIRM lands here, so an unexpected type value logs out
            // as well.
            default:
                SharedPreferences preferences = host.getApplicationContext().getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = preferences.edit();
                prefsEditor.putBoolean("have_agree_brand", true);
                prefsEditor.apply();
                // This resource decides whether the presenter's logout is forced.
                boolean forceLogout = host.getResources().getBoolean(R.bool.sdk_logout_is_force);
                host.accountPresenter.logout(forceLogout);
                break;
        }
    }
}
