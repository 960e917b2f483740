/*
 * Negative-button handler: id 0 leaves the click to the dialog's own handling, and any other id
 * dismisses the dialog explicitly.
 */
package app.login.listeners;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int classId;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.classId) {
            case 0:
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    public DialogDismissListener(int classId) {
        this.classId = classId;
    }
}
