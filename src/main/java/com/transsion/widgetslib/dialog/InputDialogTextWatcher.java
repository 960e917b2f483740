/*
 * Text watcher attached by InputDialog. After each edit it enables the positive button only for
 * non-empty text, when the dialog asks for that rule, and resets the material edit text's error.
 */
package com.transsion.widgetslib.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

public final class InputDialogTextWatcher implements TextWatcher {

    public WeakReference<InputDialog> mInputDialogWeakReference;

    public InputDialogTextWatcher(InputDialog dialog, int i) {
        if (dialog != null) {
            this.mInputDialogWeakReference = new WeakReference<>(dialog);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // If the dialog has been collected, the edit is ignored and nothing is touched.
        InputDialog dialog = mInputDialogWeakReference.get();
        if (dialog == null) {
            return;
        }
        if (dialog.mBuilder.getDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null && dialog.getNeedEmptyUnable()) {
            // Uses the edited text itself, so typing "a" enables the button and deleting back to
            // "" disables it.
            dialog.mBuilder.getDialog().getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.toString().length() > 0);
        }
        if (dialog.getmOSMaterialEditText() != null) {
            // Runs on every edit, so an error set earlier does not outlive the next keystroke.
            dialog.getmOSMaterialEditText().setError("");
        }
    }
}
