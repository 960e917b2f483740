/*
 * Click handler for the two buttons of EditTextDialog. With classId 0 it reports onCancel, with
 * any other id it reports onConfirm, and in both cases it then dismisses the dialog.
 */
package mifi.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final int classId;
    public final EditTextDialog dialog;

    public ButtonClickListener(EditTextDialog editTextDialog, int i) {
        this.classId = i;
        this.dialog = editTextDialog;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so a listener set after the buttons are wired still
        // gets the callback. A null listener only skips the callback, never the dismiss.
        switch (this.classId) {
            case 0:
                ActionListener actionListener = this.dialog.listener;
                if (actionListener != null) {
                    actionListener.onCancel();
                }
                this.dialog.dismiss();
                return;
            default:
                ActionListener actionListener2 = this.dialog.listener;
                if (actionListener2 != null) {
                    actionListener2.onConfirm();
                }
                this.dialog.dismiss();
                return;
        }
    }
}
