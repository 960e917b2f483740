/*
 * Dismiss listener whose callback does nothing, so dismissing the dialog has no side effect.
 */
package app.account.ui;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
    }
}
