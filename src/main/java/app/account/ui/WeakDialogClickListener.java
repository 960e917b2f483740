/*
 * Logs a cancel click from one of two profile edit dialogs: classId 0 for the birthday dialog and
 * any other value for the nickname dialog. The context is held through a weak reference, so
 * nothing is logged once it has been collected. The click handler does not dismiss or change the
 * dialog.
 */
package app.account.ui;

import app.support.ValueHelpers;

import android.content.Context;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import tech.belraria.lib.athena.AthenaImpl;

public final class WeakDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final WeakReference reference;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.classId) {
            case 0:
                // A cleared reference skips logging without error.
                if (this.reference.get() != null) {
                    ValueHelpers.track(AthenaImpl.getInstance((Context) this.reference.get()), "button", "cancel", "modify_birthday_cl");
                    return;
                }
                return;
            default:
                if (this.reference.get() != null) {
                    ValueHelpers.track(AthenaImpl.getInstance((Context) this.reference.get()), "button", "cancel", "modify_nickname_cl");
                    return;
                }
                return;
        }
    }

    public WeakDialogClickListener(int i, WeakReference weakReference) {
        this.classId = i;
        this.reference = weakReference;
    }
}
