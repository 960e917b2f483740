/*
 * Dialog button handler whose classId picks the action. Id 0 logs a cancel event for the name
 * dialog, id 1 opens the system wireless settings, and any other id logs a cancel event for the id
 * dialog.
 */
package app.account.ui;

import app.support.ValueHelpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import tech.belraria.lib.athena.AthenaImpl;

public final class OptionClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Context context;

    public OptionClickListener(Context context, int classId) {
        this.classId = classId;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int classId = this.classId;
        Context context = this.context;
        switch (classId) {
            case 0:
                ValueHelpers.track(AthenaImpl.getInstance(context), "button", "cancel", "modify_name_cl");
                return;
            case 1:
                // If startActivity throws for the wireless settings action, the Wi-Fi settings
                // page is tried instead; an exception from that second call is not caught here.
                try {
                    context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                    return;
                } catch (Exception unused) {
                    context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    return;
                }
            default:
                ValueHelpers.track(AthenaImpl.getInstance(context), "button", "cancel", "modify_id_cl");
                return;
        }
    }
}
