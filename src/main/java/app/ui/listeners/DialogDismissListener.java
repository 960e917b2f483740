package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import app.account.verify.AccountSecurityController;

import com.transsion.dorrezo.Upgrade.FirmwareUpgradeActivity;
import com.transsion.widgetslib.dialog.InputDialog;
import com.transsion.xuanniao.account.comm.widget.NickNameInput;

/**
 * Dismiss listener of several dialogs; kind picks the owner that target holds: 0 the profile page's
 * nickname dialog (NickNameHolder), 1 the verify-password dialog's AccountSecurityController, 3 the
 * low-battery dialog's FirmwareUpgradeActivity, 4 an InputDialog.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DialogDismissListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                // The keyboard that the dialog raised on show (FocusOnShowListener) goes with it.
                NickNameInput input = (NickNameInput) ((NickNameHolder) target).input;
                if (input != null) {
                    ((InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(input.getEdit().getWindowToken(), 0);
                }
                return;
            }
            case 1: {
                // The lock countdown only updates the dialog; showing it again restarts it.
                CountdownHelper lockTimer = (CountdownHelper) ((AccountSecurityController) target).lockTimer;
                if (lockTimer != null) {
                    lockTimer.cancel();
                }
                return;
            }
            case 3:
                // Not shown any more, so a restored activity does not bring it back.
                ((FirmwareUpgradeActivity) target).batteryDialogShown = false;
                return;
            default: {
                InputDialog inputDialog = (InputDialog) target;
                if (inputDialog.mGlobalListener != null && inputDialog.mEditText != null) {
                    inputDialog.mEditText.getViewTreeObserver().removeOnGlobalLayoutListener(inputDialog.mGlobalListener);
                    inputDialog.mGlobalListener = null;
                }
                if (inputDialog.mDismissListener != null) {
                    inputDialog.mDismissListener.onDismiss(dialog);
                }
            }
        }
    }
}
