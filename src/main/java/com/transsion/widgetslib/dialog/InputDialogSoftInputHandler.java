/*
 * Main-looper handler that holds the edit text only through a weak reference, so the handler
 * itself does not keep the view reachable.
 */
package com.transsion.widgetslib.dialog;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class InputDialogSoftInputHandler extends Handler {

    public WeakReference<EditText> mEditTextWR;

    public final WeakReference<EditText> getEditTextWR() {
        return mEditTextWR;
    }

    public InputDialogSoftInputHandler(Looper looper) {
        super(looper);
    }
}
