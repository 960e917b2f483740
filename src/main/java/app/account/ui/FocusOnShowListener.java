/*
 * Runs when a dialog appears, moving focus into its text field and raising the soft keyboard so
 * the user can type at once. classId picks the holder layout: 0 expects an EditDialogHolder with a
 * plain Context, and any other value expects a NickNameHolder with a WeakReference to a Context.
 * The builder and context arguments must match the chosen id, since each case casts them.
 */
package app.account.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.ui.listeners.NickNameHolder;

import com.transsion.xuanniao.account.comm.widget.NickNameInput;


import java.lang.ref.WeakReference;

public final class FocusOnShowListener implements DialogInterface.OnShowListener {
    public final int classId;
    public final Object builder;
    public final Object context;

    public FocusOnShowListener(int classId, Object builder, Object context) {
        this.classId = classId;
        this.builder = builder;
        this.context = context;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        EditDialogHolder builder;
        int classId = this.classId;
        Object context = this.context;
        Object holder = this.builder;
        switch (classId) {
            case 0:
                builder = (EditDialogHolder) holder;
                ((EditText) builder.proxyDetector).setFocusable(true);
                ((EditText) builder.proxyDetector).setFocusableInTouchMode(true);
                ((EditText) builder.proxyDetector).requestFocus();
                ((InputMethodManager) ((Context) context).getApplicationContext().getSystemService("input_method")).showSoftInput((EditText) builder.proxyDetector, 1);
                return;
            default:
                NickNameHolder nickNameHolder = (NickNameHolder) holder;
                ((NickNameInput) nickNameHolder.input).getEdit().requestFocus();
                ((NickNameInput) nickNameHolder.input).setFocusable(true);
                // Here the context is held weakly, so the screen may be gone by the time the
                // dialog shows; in that case the keyboard is not requested.
                WeakReference weakReference = (WeakReference) context;
                if (weakReference.get() != null) {
                    ((InputMethodManager) ((Context) weakReference.get()).getSystemService("input_method")).showSoftInput(((NickNameInput) nickNameHolder.input).getEdit(), 1);
                    return;
                }
                return;
        }
    }
}
